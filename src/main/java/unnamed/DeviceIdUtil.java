/*
 * Returns the device identifier after initialising the server time clock with the context; a null
 * context gets a fixed constant string instead.
 */
package unnamed;

import android.content.Context;

public abstract class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "ffffffffffffffffffffffff";
        }
        ServerTimeClock.getInstance().init(context);
        return IdProvider.getInstance().getId(context);
    }

}
