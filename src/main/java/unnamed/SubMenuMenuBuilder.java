/*
 * Overrides addSubMenu so that each submenu is a SubMenuWrapper tied to this builder and to its
 * newly added item.
 */
package unnamed;

import android.content.Context;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public class SubMenuMenuBuilder extends MenuBuilder {
    public SubMenuMenuBuilder(Context context) {
        super(context);
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        // The item is added first so the wrapper receives an existing item, which setSubMenu then
        // links back to the wrapper.
        MenuItemImpl item = (MenuItemImpl) addInternal(groupId, itemId, order, title);
        SubMenuWrapper subMenu = new SubMenuWrapper(getContext(), this, item);
        item.setSubMenu(subMenu);
        return subMenu;
    }
}
