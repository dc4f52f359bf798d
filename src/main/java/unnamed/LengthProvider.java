package unnamed;

public interface LengthProvider {

    int getTotalLength();

    abstract class DefaultImpls {

        public static short getShortLength(
            LengthProvider provider) {

            // Total length minus 3, narrowed to short. For example, 10 gives 7, and totals above
            // 32770 wrap around.
            return (short) (provider.getTotalLength() - 3);
        }
    }
    
}
