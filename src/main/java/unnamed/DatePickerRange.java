/*
 * Holds a care type and a start and end date as separate year, month and day ints. parseData fills
 * them from a received packet and setCareRangeFromMillis fills them from two epoch-millisecond
 * timestamps. parseData lets StatusPacket consume its part first and then reads the date fields
 * from fixed offsets. The getters and setters expose each field directly.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class DatePickerRange extends StatusPacket {

    public int careType;

    public int careStartYear;

    public int careStartMonth;

    public int careStartDay;

    public int careEndYear;

    public int careEndMonth;

    public int careEndDay;


    public final int getCareStartDay() {
        return this.careStartDay;
    }

    public final int getCareStartMonth() {
        return this.careStartMonth;
    }

    public final int getCareStartYear() {
        return this.careStartYear;
    }

    public final int getCareEndDay() {
        return this.careEndDay;
    }

    public final int getCareEndMonth() {
        return this.careEndMonth;
    }

    public final int getCareEndYear() {
        return this.careEndYear;
    }

    public final int getCareType() {
        return this.careType;
    }

    public final void setCareEndDay(int careEndDay) {
        this.careEndDay = careEndDay;
    }

    public final void setCareEndMonth(int careEndMonth) {
        this.careEndMonth = careEndMonth;
    }

    public final void setCareEndYear(int careEndYear) {
        this.careEndYear = careEndYear;
    }

    public final void setCareStartDay(int careStartDay) {
        this.careStartDay = careStartDay;
    }

    public final void setCareStartMonth(int careStartMonth) {
        this.careStartMonth = careStartMonth;
    }

    public final void setCareStartYear(int careStartYear) {
        this.careStartYear = careStartYear;
    }

    public final void setCareType(int careType) {
        this.careType = careType;
    }

    @Override
    public void parseData(byte[] data, int offset, int length) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The superclass parse runs first. The fields here start at offset 4, so bytes 0 to 3 are
        // not read by this method.
        super.parseData(data, offset, length);
        // Java sign-extends single bytes, so a stored byte above 127 reads as a negative int.
        // Years are two bytes read by ByteUtils.readShort at offsets 5 and 9. Months and days are
        // single bytes at offsets 7, 8, 11 and 12.
        this.careType = data[offset + 4];
        this.careStartYear = ByteUtils.readShort(data, offset + 5);
        this.careStartMonth = data[offset + 7];
        this.careStartDay = data[offset + 8];
        this.careEndYear = ByteUtils.readShort(data, offset + 9);
        this.careEndMonth = data[offset + 11];
        this.careEndDay = data[offset + 12];
    }

    /**
     * Uses Calendar.getInstance, so the default time zone and locale decide which calendar day
     * each timestamp falls on. careType is always set to 1 here.
     */
    public final void setCareRangeFromMillis(long startDate, long endDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startDate);
        this.careType = 1;
        this.careStartYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 stores months as 1 to 12. For example, a March
        // timestamp yields 2 + 1 = 3.
        this.careStartMonth = cal.get(Calendar.MONTH) + 1;
        this.careStartDay = cal.get(Calendar.DAY_OF_MONTH);

        // The same Calendar is reused. Setting the new time recomputes its fields, and the start
        // values already copied into ints are unaffected.
        cal.setTimeInMillis(endDate);
        this.careEndYear = cal.get(Calendar.YEAR);
        this.careEndMonth = cal.get(Calendar.MONTH) + 1;
        this.careEndDay = cal.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public String toString() {
        return "FlightRevSetCareService(careType=" + this.careType + ", careStartYear=" + this.careStartYear + ", careStartMonth=" + this.careStartMonth + ", careStartDay=" + this.careStartDay + ", careEndYear=" + this.careEndYear + ", careEndMonth=" + this.careEndMonth + ", careEndDay=" + this.careEndDay + ')';
    }
}
