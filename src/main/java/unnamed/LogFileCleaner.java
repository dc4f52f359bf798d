/*
 * Prunes a log directory tree: trimOldLogs collects every file beneath the root, groups them by
 * modification day, deletes whole days outside the three newest, then trims each kept day to a
 * size limit by deleting its oldest files. collectFiles, groupByDate and formatDate feed the
 * grouping, deleteFiles removes rejected days and deleteUntilUnderLimit enforces the per-day cap;
 * failed deletions are logged and skipped.
 */
package unnamed;

import com.zenlenix.log.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LogFileCleaner {
    public static final LogFileCleaner INSTANCE = new LogFileCleaner();
    /**
     * 200 MiB (200 × 1024 × 1024), applied to each kept day separately, not to the whole tree.
     */
    private static final long MAX_TOTAL_SIZE_BYTES = 209715200;
    /**
     * A fixed-width yyyyMMdd key sorts as text in the same order as the dates it stands for, which
     * the descending sort in trimOldLogs relies on to put the newest day first.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);

    public final void trimOldLogs(File rootDir) {
        // A missing root or a plain file does nothing.
        if (rootDir.exists() && rootDir.isDirectory()) {
            List<File> listCollectFiles = collectFiles(rootDir);
            if (listCollectFiles.isEmpty()) {
                return;
            }
            Map<String, List<File>> mapGroupByDate = groupByDate(listCollectFiles);
            List<String> sortedDates = kotlin.collections.CollectionsKt.sortedDescending(mapGroupByDate.keySet());
            // Only the first three dates of the sorted order are kept.
            List<String> keptDates = sortedDates.size() > 3 ? kotlin.collections.CollectionsKt.take(sortedDates, 3) : sortedDates;
            for (Map.Entry<String, List<File>> entry : mapGroupByDate.entrySet()) {
                String key = entry.getKey();
                List<File> value = entry.getValue();
                if (!keptDates.contains(key)) {
                    deleteFiles(value);
                }
            }
            // Surviving days are capped one by one, so three full days can together reach three
            // times the limit.
            Iterator<String> it = keptDates.iterator();
            while (it.hasNext()) {
                List<File> list = mapGroupByDate.get(it.next());
                if (list != null) {
                    INSTANCE.deleteUntilUnderLimit(list);
                }
            }
        }
    }

    /**
     * Sums all sizes and returns at once when within the limit; otherwise walks files oldest
     * first, subtracting each deleted file's size, e.g. 250 MiB with a 60 MiB oldest file stops
     * after one deletion at 190 MiB.
     */
    public final void deleteUntilUnderLimit(List<File> files) {
        long jLength = 0;
        Iterator<File> it = files.iterator();
        while (it.hasNext()) {
            jLength += it.next().length();
        }
        if (jLength <= MAX_TOTAL_SIZE_BYTES) {
            return;
        }
        // Oldest files are deleted first until the total size is within the limit.
        for (File file : (List<File>) kotlin.collections.CollectionsKt.sortedWith(files, new LastModifiedComparator())) {
            if (jLength <= MAX_TOTAL_SIZE_BYTES) {
                return;
            }
            // The size is read before deleting because length() reports 0 for a file that no
            // longer exists; a failed delete leaves the total unchanged and the loop moves on to
            // the next file.
            long jLength2 = file.length();
            if (file.delete()) {
                jLength -= jLength2;
            } else {
                LogUtil.infoWithTag("A4GLogFileFilter", "删除失败: " + file.getAbsolutePath());
            }
        }
    }

    /**
     * Breadth-first walk using the linked list as a queue; only regular files are returned, and
     * directories whose listing fails (listFiles returns null) are skipped.
     */
    public final List<File> collectFiles(File rootDir) {
        ArrayList arrayList = new ArrayList();
        LinkedList linkedList = new LinkedList();
        linkedList.add(rootDir);
        while (!linkedList.isEmpty()) {
            File[] fileArrListFiles = ((File) linkedList.poll()).listFiles();
            if (fileArrListFiles != null) {
                for (File file2 : fileArrListFiles) {
                    if (file2.isFile()) {
                        arrayList.add(file2);
                    } else if (file2.isDirectory()) {
                        linkedList.add(file2);
                    }
                }
            }
        }
        return arrayList;
    }

    public final void deleteFiles(List<File> files) {
        Iterator<File> it = files.iterator();
        while (it.hasNext()) {
            File file = it.next();
            if (!file.delete()) {
                LogUtil.infoWithTag("A4GLogFileFilter", "删除失败: " + file.getAbsolutePath());
            }
        }
    }

    public final String formatDate(long time) {
        String strFormat = DATE_FORMAT.format(new Date(time));
        return strFormat;
    }

    /**
     * Keys are day strings from formatDate in the default time zone; the LinkedHashMap keeps days
     * in first-seen order and each list keeps the input order.
     */
    public final Map<String, List<File>> groupByDate(List<File> files) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (File file : files) {
            String strFormatDate = formatDate(file.lastModified());
            List listArrayList = (List) linkedHashMap.get(strFormatDate);
            if (listArrayList == null) {
                listArrayList = new ArrayList();
                linkedHashMap.put(strFormatDate, listArrayList);
            }
            listArrayList.add(file);
        }
        return linkedHashMap;
    }
}
