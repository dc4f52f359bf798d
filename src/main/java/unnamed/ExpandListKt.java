/*
 * Builds a new list in which each input item appears as many times in a row as its z() returns;
 * for example, 3 gives three copies and 0 drops the item.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ExpandListKt {
    public static final List expand(List list) {
        ArrayList expandList = new ArrayList();
        expandList.ensureCapacity(list.size());
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            gy2.e.c item = (gy2.e.c) iterator.next();
            // 每项按其计数重复添加
            for (int i = 0; i < item.z(); i++) {
                expandList.add(item);
            }
        }

        expandList.trimToSize();
        return expandList;
    }
}
