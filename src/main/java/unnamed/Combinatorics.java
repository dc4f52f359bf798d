/*
 * Integer combinatorics helpers: an exact binomial coefficient, and a counting routine that walks
 * a multiset's element counts and sums binomial terms, with corrections bounded by n.
 */
package unnamed;

public abstract class Combinatorics {

    // Binomial coefficient. n choose k.
    public static int binomial(int n, int k) {
        int nmk = n - k;
        if (nmk <= k) {
            nmk = k;
            k = n - nmk;
        }
        // Multiplies n down to nmk+1 while dividing by 1..k in step, so each division is exact.
        // binomial(5,2) goes 5, then 20/2=10. k was first swapped with n-k to keep the loop short.
        // All arithmetic is int.
        int c = 1, j = 1;
        while (n > nmk) {
            c *= n--;
            if (j <= k) {
                c /= j;
                j++;
            }
        }
        while (j <= k)
            c /= j++;
        return c;
    }

    // Sums binomial counts over the element widths of the multiset, limited by n.
    public static int countCombinations(int[] multiset, int n, boolean any) {
        int s = 0;
        for (int m: multiset)
            s += m;
        int n2 = 0;
        int skipped = 0;

        // skipped gains bit i each round and loses it after the first inner pass, so it is nonzero
        // on that first pass and stays nonzero once any earlier count was 1 or less.
        for (int i = 0, currentMax = 1; i < multiset.length - 1; currentMax <<= 1, i++) {
            skipped |= currentMax;
            int k;
            for (k = 1; k < multiset[i]; k++) {
                int x = binomial(s - k - 1, multiset.length - i - 2);
                if (any && skipped == 0 && s - k - multiset.length + i + 1 >= multiset.length - i - 1)
                    x -= binomial(s - k - multiset.length + i, multiset.length - i - 2);
                if (multiset.length - i - 1 > 1) {
                    int y = 0;
                    for (int j = s - k - multiset.length + i + 2; j > n; j--)
                        y += binomial(s - k - j - 1, multiset.length - i - 3);
                    x -= y * (multiset.length - 1 - i);
                } else if (s - k > n) x--;
                n2 += x;
                skipped &= ~currentMax;
            }
            s -= k;
        }

        return n2;
    }
}
