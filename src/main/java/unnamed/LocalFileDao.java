/*
 * Stores and queries local file records in a LitePal database through static helpers. Saving is
 * keyed on the file's absolute local path, so saving the same path again updates the stored row
 * instead of adding a new one. Deletion works on items or on row ids, and the finders return every
 * row or the rows matching a media type or main code.
 */
package unnamed;

import com.torrelin.database.entity.LocalFileItem;

import java.util.Iterator;
import java.util.List;

import org.litepal.LitePal;
import kotlin.jvm.internal.Intrinsics;

public final class LocalFileDao {
    public static final LocalFileDao INSTANCE = new LocalFileDao();

    public static void saveAll(List<LocalFileItem> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            // Each item goes through saveItem, so the same skip rules apply to every element.
            LocalFileItem item = (LocalFileItem)iterator.next();
            saveItem(item);
        }

    }

    public static void saveItem(LocalFileItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Date header entries are skipped, as are items without a local path, because the path is
        // the key for the upsert.
        if (!item.isDateHead()) {
            String localAbsPath = item.getLocalAbsPath();
            if (localAbsPath != null) {
                item.saveOrUpdate("localAbsPath = ?", localAbsPath);
            }
        }

    }

    public static void deleteAll(List<LocalFileItem> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            LocalFileItem item = (LocalFileItem)iterator.next();
            delete(item);
        }

    }

    public static void delete(LocalFileItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        item.delete();
    }

    /** Deletes the rows with these ids; ids without a row are passed over. */
    public static void deleteById(long[] ids) {
        // One delete runs per id, so a large array means as many database calls.
        for (long id : ids) {
            LitePal.deleteAll(LocalFileItem.class, "id = ?", String.valueOf(id));
        }
    }

    public static List<LocalFileItem> findAll() {
        List list = LitePal.findAll(LocalFileItem.class);
        Intrinsics.checkNotNullExpressionValue(list, "findAll(...)");
        return list;
    }

    public static List<LocalFileItem> findByMediaTypes(int first, int second) {
        // Matches either media type; passing the same value twice behaves like findByMediaType.
        List list = LitePal.where("mediaType = ? or mediaType = ?", String.valueOf(first), String.valueOf(second)).find(LocalFileItem.class);
        Intrinsics.checkNotNullExpressionValue(list, "find(...)");
        return list;
    }

    public static List<LocalFileItem> findByMainCode(int mainCode) {
        List list = LitePal.where("mainCode = ?", String.valueOf(mainCode)).find(LocalFileItem.class);
        Intrinsics.checkNotNullExpressionValue(list, "find(...)");
        return list;
    }

    public static List<LocalFileItem> findByMediaType(int mediaType) {
        List list = LitePal.where("mediaType = ?", String.valueOf(mediaType)).find(LocalFileItem.class);
        Intrinsics.checkNotNullExpressionValue(list, "find(...)");
        return list;
    }
}
