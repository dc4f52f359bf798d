/*
 * Turns the first size entries of three parallel arrays into a path that starts with $. Entries
 * typed 1 or 2 add an index in brackets. Entries typed 3, 4 or 5 add a dot and the key.
 */
package unnamed;

/**
 * Builds a path string such as $.name[0] from parallel stack arrays.
 */
public abstract class PathFormatter {

    /**
     * The numeric values, not the declaration order, select the output form: 1 and 2 give an
     * index, 3, 4 and 5 give a key.
     */
    private static final byte FIELD_START    = 1;
    private static final byte FIELD_GET      = 3;
    private static final byte FIELD_AT       = 2;
    private static final byte FIELD_UNKNOWN  = 4;
    private static final byte WILD_CARD      = 5;

    public static String  format(int size, int[] p, String[] k, int[] i) {
        StringBuilder sb = new StringBuilder();
        sb.append('$');
        // Only indexes below size are read, so each array must be at least size long. A size of 0
        // returns just $.
        for (int j = 0; j < size; j++) {
            // A type outside 1 to 5 adds nothing for that entry. For example, p = {3, 2}, k =
            // {"name", null}, i = {0, 0} produces $.name[0].
            switch (p[j]) {
                case FIELD_START:
                    sb.append('[');
                    sb.append(i[j]);
                    sb.append(']');
                    break;
                case FIELD_AT:
                    sb.append('[');
                    sb.append(i[j]);
                    sb.append(']');
                    break;
                case FIELD_GET:
                case FIELD_UNKNOWN:
                case WILD_CARD:
                    sb.append('.');
                    // A null key still adds the dot, so the result is $. followed by nothing for
                    // that entry.
                    if (k[j] != null) {
                        sb.append(k[j]);
                    }
                    break;
            }
        }
        return sb.toString();
    }
}
