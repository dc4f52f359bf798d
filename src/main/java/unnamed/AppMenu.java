/*
 * Declares a subtype of android.view.Menu that adds no members of its own.
 */
package unnamed;

import android.view.Menu;

public interface AppMenu extends Menu {
}
