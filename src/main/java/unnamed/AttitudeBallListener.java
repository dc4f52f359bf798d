/*
 * Declares a callback that takes eight attitude-ball values, plus a helper that forwards one call
 * with chosen trailing arguments replaced by null.
 */
package unnamed;

import com.zenlenix.bean.CommonLatLng;

public interface AttitudeBallListener {
    void updateAttitudeBall(Integer num, Integer num2, Integer num3, Integer num4, CommonLatLng commonLatLng, CommonLatLng commonLatLng2, Integer num5, Float f);

    public abstract class AttitudeBallListenerDefaults {
        /**
         * Each bit of i from 4 to 128 nulls one of the third through eighth arguments, so i = 12
         * (4 | 8) nulls num3 and num4; the first two always pass through, and any non-null obj
         * throws.
         */
        public static void updateAttitudeBall$default(final AttitudeBallListener attitudeBallListener, Integer num, Integer num2, Integer num3, Integer num4, CommonLatLng commonLatLng, CommonLatLng commonLatLng2, Integer num5, Float f, final int i, final Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateAttitudeBall");
            }

            attitudeBallListener.updateAttitudeBall(num, num2, (i & 4) != 0 ? null : num3, (i & 8) != 0 ? null : num4, (i & 16) != 0 ? null : commonLatLng, (i & 32) != 0 ? null : commonLatLng2, (i & 64) != 0 ? null : num5, (i & 128) != 0 ? null : f);
        }
    }
}
