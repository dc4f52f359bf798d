package unnamed;

import android.util.Log;

import com.zenlenix.log.LogUtil;

/** Logs under a tag through LogUtil (FileUtilsKt): info joins its parts with spaces, error logs the throwable's stack. */
public final class TagLogger {
    public static void info(String tag, Object... parts) {
        StringBuilder msg = new StringBuilder();
        for (Object part : parts) {
            if (msg.length() > 0) msg.append(' ');
            msg.append(part);
        }
        LogUtil.INSTANCE.info(tag, msg.toString());
    }

    public static void error(String tag, Throwable e) {
        LogUtil.error(tag, Log.getStackTraceString(e));
    }
}
