package com.torrelin.database.entity;

import org.litepal.crud.LitePalSupport;

import java.io.File;
import java.util.Objects;

/**
 * One photo or video in the phone's gallery, stored as a LitePal row keyed by its absolute path,
 * or a date head that only groups the files of one day in a list. The metadata fields hold what
 * was read from the file or taken over from the drone's record of it (fractions as numerator and
 * denominator, GPS as degrees, minutes and seconds). select, heard and file are list state only.
 */
public class LocalFileItem extends LitePalSupport implements Cloneable, java.io.Serializable {
    public long id;
    public String createTime = "";
    public boolean dateHead;
    public String localAbsPath;
    public Long filesize;
    public boolean video;
    public boolean edit;
    public boolean star;
    public String oldName;
    public Integer width;
    public Integer height;
    public String ratio;
    public Integer mainCode;
    public Integer mediaType;
    public String captureTime;
    public String makermodel;
    public String lrv_filesize;
    public Double fps;
    public String venctype;
    public Integer filetime;
    public Integer fnum_num;
    public Integer fnum_den;
    public Integer expmode;
    public Integer ev_num;
    public Integer ev_den;
    public Integer iso;
    public Integer exptime_num;
    public Integer exptime_den;
    public Integer wbmode;
    public Integer wb_cct;
    public String latitudeRef;
    public Float latitude;
    public Float latitude_min;
    public Float latitude_sec;
    public String longitudeRef;
    public Float longitude;
    public Float longitude_min;
    public Float longitude_sec;
    public Double altitude;
    public transient boolean select;
    public transient boolean heard;
    public transient File file;

    public LocalFileItem() {
    }

    public LocalFileItem(String createTime, boolean dateHead) {
        this.createTime = createTime;
        this.dateHead = dateHead;
    }

    public long getId() {
        return id;
    }

    public String getLocalAbsPath() {
        return localAbsPath;
    }

    public void setLocalAbsPath(String localAbsPath) {
        this.localAbsPath = localAbsPath;
    }

    public boolean isDateHead() {
        return dateHead;
    }

    public void setDateHead(boolean dateHead) {
        this.dateHead = dateHead;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isStar() {
        return star;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isHeard() {
        return heard;
    }

    public void setHeard(boolean heard) {
        this.heard = heard;
    }

    /** The file's name with its extension; null for a date head or an item without a path. */
    public String getFileName() {
        return dateHead || localAbsPath == null ? null : new File(localAbsPath).getName();
    }

    /** The extension after the last dot of the file's name, e.g. "jpg"; null if it has none. */
    public String getFormat() {
        String name = getFileName();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1);
    }

    /** The capture time read from the file's metadata, or the file's own time when it has none. */
    public String getRealCaptureTime() {
        return captureTime != null && !captureTime.isEmpty() ? captureTime : createTime;
    }

    /** createTime's digits as yyyyMMddHHmmss, zeros for the parts it lacks: "2024-05-01 13:45" gives 20240501134500. */
    public long getCreateTimeFormatLong() {
        String digits = digits(createTime);
        return digits.isEmpty() ? 0 : Long.parseLong((digits + "00000000000000").substring(0, 14));
    }

    /** Whole units, truncated: 1,536 bytes give "1KB"; null while the size is unknown. */
    public String getFileLengthFormatString() {
        if (filesize == null) {
            return null;
        }
        long size = filesize;
        if (size < 1024L) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            return size / 1024 + "KB";
        }
        if (size < 1024L * 1024 * 1024) {
            return size / (1024 * 1024) + "MB";
        }
        return size / (1024L * 1024 * 1024) + "GB";
    }

    /** Two items share a day when the first 8 digits (yyyyMMdd) of their createTime are equal. */
    public boolean isSameDay(LocalFileItem item) {
        return day(createTime).equals(day(item.createTime));
    }

    public boolean isSameFile(LocalFileItem item) {
        return item != null && localAbsPath != null && localAbsPath.equals(item.localAbsPath);
    }

    /** The video's length (filetime, milliseconds) as "mm:ss", "h:mm:ss" from an hour on; null when unknown. */
    public String getVideoDurationString() {
        if (filetime == null || filetime <= 0) {
            return null;
        }
        long seconds = filetime / 1000L;
        long h = seconds / 3600, m = seconds % 3600 / 60, sec = seconds % 60;
        return h > 0 ? String.format(java.util.Locale.US, "%d:%02d:%02d", h, m, sec)
                : String.format(java.util.Locale.US, "%02d:%02d", m, sec);
    }

    /** H.264 video unless the encoder name says otherwise (unknown counts as H.264). */
    public boolean isH264() {
        return venctype == null || venctype.contains("264");
    }

    /** For list diffs: the same file, or the same date head. */
    public boolean areItemsTheSame(LocalFileItem other) {
        return equals(other);
    }

    /** For list diffs: nothing that a row shows has changed. */
    public boolean areContentsTheSame(LocalFileItem other) {
        return equals(other) && select == other.select && star == other.star && edit == other.edit
                && heard == other.heard && Objects.equals(filesize, other.filesize)
                && Objects.equals(filetime, other.filetime) && Objects.equals(mediaType, other.mediaType);
    }

    private static String day(String time) {
        String digits = digits(time);
        return digits.substring(0, Math.min(8, digits.length()));
    }

    /** createTime is written as "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" (TimeFormatter): its digits. */
    private static String digits(String time) {
        return time == null ? "" : time.replaceAll("\\D", "");
    }

    /** Shallow copy; it keeps the stored row, so saving the copy updates the same row. */
    @Override
    public LocalFileItem clone() {
        try {
            return (LocalFileItem) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Copies of one file (lists hold clones of stored rows) are equal: files compare by path, date
     * heads by their time.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LocalFileItem)) {
            return false;
        }
        LocalFileItem that = (LocalFileItem) other;
        return dateHead == that.dateHead && (dateHead ? Objects.equals(createTime, that.createTime)
                : Objects.equals(localAbsPath, that.localAbsPath));
    }

    @Override
    public int hashCode() {
        return Objects.hash(dateHead, dateHead ? createTime : localAbsPath);
    }
}
