/*
 * Static map of popup windows keyed by their string form; unregister removes a window's entry and
 * passes the removed value to Checks.check.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public abstract class PopupWindowRegistry {
    public static final Map windows = new HashMap();

    public static void unregister(BasePopupWindow window) {
        Checks.check(windows.remove(keyFor(window)));
        int value = PopupConstants.VALUE;
    }

    public static String keyFor(BasePopupWindow window) {
        return String.valueOf(window);
    }
}
