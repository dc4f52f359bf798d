/*
 * Loads items once from an ItemProvider in the constructor and indexes them by key in a HashMap.
 * getItems returns a fresh list of the indexed values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemRegistry {
    public ItemProvider provider;
    public Map itemsByKey = new HashMap();
    
    public ItemRegistry(ItemProvider provider) {
        this.provider = provider;
        List<RegistryItem> items = provider.loadItems();
        for (RegistryItem item : items) {
    		Object key = item.getKey();
            // An item whose key equals an earlier one replaces it, so duplicate keys keep only the
            // last item loaded.
            itemsByKey.put(key, item);
        }
    }
    
    public List getItems() {
        List list = new ArrayList();
        // The list follows HashMap iteration order, not load order.
        for (Object value : this.itemsByKey.values()) {
            list.add(value);
        }
        return list;
    }
    
    public interface ItemProvider {
        public abstract List loadItems();
    }
}
