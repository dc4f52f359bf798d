/*
 * Builds the web page URLs and Intents for the care screens, and formats dates, durations and
 * identifiers for display. Page URLs are fixed once in the static initializer from WebUtil's base
 * URL, and the builders add the language from LocaleHelper2 as a query parameter. The fill methods
 * reuse three shared static lists and clear one on each call, so a list returned earlier changes
 * when the next call refills it. Time checks compare millisecond timestamps against
 * System.currentTimeMillis.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.lorrovia.common.model.CareInfo;
import com.lorrovia.common.model.CareReplaceInfo;
import com.lorrovia.common.utils.WebUtil;
import com.torrelin.atom.activitys.user.CareServiceWebActivity;
import com.torrelin.atom.activitys.user.CareWebActivity;
import com.torrelin.atom.model.OrderDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public final class CareWebNavigator {
  public static final CareWebNavigator instance = new CareWebNavigator();
  public static final String careInfoUrl;
  public static final String careServiceInfoUrl;
  public static final String payUrl;
  public static final String replaceInfoUrl;

  /**
   * Arrays.asList gives a fixed-size list, so adding to or removing from it throws
   * UnsupportedOperationException.
   */
  public static final List<String> monthItems;

  static {
    careInfoUrl = WebUtil.INSTANCE.getBaseUrl() + "/care/info";
    careServiceInfoUrl = WebUtil.INSTANCE.getBaseUrl() + "/careServiceInfo";
    payUrl = WebUtil.INSTANCE.getBaseUrl() + "/care/pay";
    replaceInfoUrl = WebUtil.INSTANCE.getBaseUrl() + "/care/replace/info";
    monthItems = java.util.Arrays.asList(
        new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"});
  }

  /**
   * lang is always sent, while a null serial number is left out of the query.
   */
  public static Intent buildCareIntent(Activity activity, String flightSn, String rcSn) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    HashMap<String, String> params = new HashMap<>();
    params.put("lang", LocaleHelper2.instance.getLanguage(activity));
    if (flightSn != null) {
      params.put("flightSN", flightSn);
    }
    if (rcSn != null) {
      params.put("rcSN", rcSn);
    }
    Intent intent = new Intent(activity, CareWebActivity.class);
    intent.putExtra("WEB_URL", buildUrl(careInfoUrl, params));
    return intent;
  }


  public static List<String> yearItems = new ArrayList();

  public static String buildUrl(String url, HashMap<String, String> params) {
    StringBuilder sb = new StringBuilder(url);
    // Parameters come out in HashMap iteration order, not insertion order, and values are appended
    // as given. Example: {lang=en} gives the base URL plus ?lang=en, because the trailing & is
    // deleted afterwards.
    if (params != null && !params.isEmpty()) {
      sb.append("?");
      Set<Map.Entry<String, String>> entries = params.entrySet();
      Intrinsics.checkNotNullExpressionValue(entries, "<get-entries>(...)");
      for (Map.Entry<String, String> entry : entries) {
        sb.append(entry.getKey());
        sb.append("=");
        sb.append(entry.getValue());
        sb.append("&");
      }
      sb.deleteCharAt(sb.length() - 1);
    }
    String result = sb.toString();
    Intrinsics.checkNotNullExpressionValue(result, "with(...)");
    return result;
  }

  public static CareInfo getCareInfo(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    // On API 33 and above the typed getSerializableExtra is used, while older versions check the
    // type by hand. Both give null when the extra is absent.
    if (Build.VERSION.SDK_INT >= 33) {
      Serializable serializableExtra = activity.getIntent()
          .getSerializableExtra("careBindInfo", CareInfo.class);
      return (CareInfo) serializableExtra;
    }
    Serializable serializableExtra2 = activity.getIntent().getSerializableExtra("careBindInfo");
    return serializableExtra2 instanceof CareInfo ? (CareInfo) serializableExtra2 : null;
  }

  public static Intent buildServiceIntent(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    HashMap<String, String> params = new HashMap<>();
    params.put("lang", LocaleHelper2.instance.getLanguage(activity));
    Intent intent = new Intent(activity, CareServiceWebActivity.class);
    intent.putExtra("WEB_URL", buildUrl(careServiceInfoUrl, params));
    return intent;
  }

  public static String buildPayUrl(Context context, OrderDetail orderDetail) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(orderDetail, "order");
    // The query string is joined by hand in a fixed order ending with pre=app. Unlike buildUrl,
    // every field is appended as returned by the order.
    return payUrl + "?countryCode=" + orderDetail.getCountryCode() + "&flightSN="
        + orderDetail.getFlightSN() + "&lang=" + LocaleHelper2.instance.getLanguage(context)
        + "&orderId=" + orderDetail.getId() + "&rcSN=" + orderDetail.getRcSN() + "&pre=app";
  }

  public static String remainingDays(long expireTimeMs) {
    if (expireTimeMs <= System.currentTimeMillis()) {
      return "0";
    }
    // Any started day counts as a whole one. With 1.5 days left, 129600000 ms divided by 86400000
    // gives 1, plus 1 gives "2", and even 1 ms left gives "1". An expiry at or before now gives
    // "0".
    return String.valueOf(((expireTimeMs - System.currentTimeMillis()) / 86400000) + 1);
  }

  public static String buildReplaceUrl(Context context, CareReplaceInfo careReplaceInfo) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(careReplaceInfo, "order");
    return replaceInfoUrl + "?lang=" + LocaleHelper2.instance.getLanguage(context) + "&replaceId="
        + careReplaceInfo.getId();
  }

  public static boolean isFlightSnMissing(CareInfo careInfo) {
    Intrinsics.checkNotNullParameter(careInfo, "careInfo");
    // Returns true only when the serial is empty but a product is recorded. getFlightProduct must
    // then be non-null, because its length is read without a check.
    if (TextUtils.isEmpty(careInfo.getFlightSN())) {
      String flightProduct = careInfo.getFlightProduct();
      if (flightProduct.length() > 0) {
        return true;
      }
    }
    return false;
  }

  public static boolean isExpiringSoon(long expireTimeMs) {
    // 1296000 seconds is 15 days. A time already past gives a negative difference, so it also
    // counts as expiring soon.
    return ((expireTimeMs - System.currentTimeMillis()) / 1000) <= 1296000;
  }

  public static DatePickerRange toDateRange(CareInfo careInfo) {
    Intrinsics.checkNotNullParameter(careInfo, "careInfo");

    Calendar calendar1 = Calendar.getInstance();
    Calendar calendar2 = Calendar.getInstance();
    calendar1.setTimeInMillis(careInfo.getStartTime());
    calendar2.setTimeInMillis(careInfo.getEndTime());
    DatePickerRange range = new DatePickerRange();
    range.setCareType(1);
    // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH counts from 0, hence the
    // +1, so a March start is stored as 3. Both times are read in the default time zone.
    range.setCareStartYear(calendar1.get(1));
    range.setCareStartMonth(calendar1.get(2) + 1);
    range.setCareStartDay(calendar1.get(5));
    range.setCareEndYear(calendar2.get(1));
    range.setCareEndMonth(calendar2.get(2) + 1);
    range.setCareEndDay(calendar2.get(5));
    return range;
  }

  public static List<String> monthRangeItems = new ArrayList();

  public static List<String> fillYearRange(int start, int end) {
    yearItems.clear();
    // end is exclusive, so (2020, 2023) gives "2020", "2021" and "2022". A start of end or more
    // leaves yearItems empty.
    while (start < end) {
      yearItems.add(String.valueOf(start));
      start++;
    }
    return yearItems;
  }


  public static List<String> dayRangeItems = new ArrayList();

  /**
   * dayRangeItems is also refilled by fillDaysFromOne, and each call clears what the other
   * produced.
   */
  public static List<String> fillDayRange(int start, int end) {
    dayRangeItems.clear();
    while (start < end) {
      dayRangeItems.add(String.valueOf(start));
      start++;
    }
    return dayRangeItems;
  }

  /**
   * Fills the shared monthRangeItems with start through 12. A start above 12 leaves the list empty.
   */
  public static List<String> fillMonthsFrom(int start) {
    monthRangeItems.clear();
    for (int value = start; value < 13; value++) {
      monthRangeItems.add(String.valueOf(value));
    }
    return monthRangeItems;
  }

  /**
   * Produces 1 through end - 1 in dayRangeItems. An end of 1 or less leaves it empty.
   */
  public static List<String> fillDaysFromOne(int end) {
    dayRangeItems.clear();
    for (int value = 1; value < end; value++) {
      dayRangeItems.add(String.valueOf(value));
    }
    return dayRangeItems;
  }

  /**
   * Same as fillDaysFromOne, but into monthRangeItems, which fillMonthsFrom also clears.
   */
  public static List<String> fillMonthsFromOne(int end) {
    monthRangeItems.clear();
    for (int value = 1; value < end; value++) {
      monthRangeItems.add(String.valueOf(value));
    }
    return monthRangeItems;
  }

  public static int daysInMonth(int year, int month) {
    Calendar instance = Calendar.getInstance();
    // The day is set to 1 before year and month, so a current day such as the 31st can't push a
    // shorter month into the next one. month counts from 0, so daysInMonth(2024, 1) is February
    // and gives 29.
    instance.set(5, 1);
    instance.set(1, year);
    instance.set(2, month);
    return instance.getActualMaximum(5);
  }

  public static String ellipsize(String value) {
    String tail;
    String text = value == null ? "" : value;
    // Only text over 10 chars is cut, keeping the first 3 chars, char 8230 (the ellipsis …) and
    // the last 3. Example: "abcdefghijk" gives "abc…ijk", and null gives "".
    if (text.length() > 10) {
      String substring = text.substring(0, 3);
      Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
      StringBuilder sb = new StringBuilder();
      sb.append(substring);
      sb.append((char) 8230);
      tail = text.substring(text.length() - 3, text.length());
      Intrinsics.checkNotNullExpressionValue(tail, "substring(...)");
      sb.append(tail);
      text = sb.toString();
    }
    return text;
  }

  public static String maskIdentifier(String value) {
    if (TextUtils.isEmpty(value)) {
      return "";
    }
    Intrinsics.checkNotNull(value);
    // Over 9 chars, the first 5 and last 4 are kept around nine asterisks. So "0123456789" becomes
    // "01234*********6789", which is longer than the input. Null or empty gives "".
    if (value.length() > 9) {
      String substring = value.substring(0, 5);
      Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
      String substring2 = value.substring(value.length() - 4, value.length());
      Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
      value = substring + "*********" + substring2;
    }
    return value;
  }

  public static String maskShortId(String value) {
    if (TextUtils.isEmpty(value)) {
      return "- -";
    }
    Intrinsics.checkNotNull(value);
    // Over 7 chars, 2 leading and 5 trailing chars are kept, so "ABCDEFGH" becomes "AB***DEFGH".
    // Null or empty shows "- -".
    if (value.length() > 7) {
      String substring = value.substring(0, 2);
      Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
      String substring2 = value.substring(value.length() - 5, value.length());
      Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
      value = substring + "***" + substring2;
    }
    return value;
  }

  public static String maskLongId(String value) {
    if (TextUtils.isEmpty(value)) {
      return "- -";
    }
    Intrinsics.checkNotNull(value);
    // Over 10 chars, 5 are kept at each end, so "ABCDEFGHIJK" becomes "ABCDE*****GHIJK".
    if (value.length() > 10) {
      String substring = value.substring(0, 5);
      Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
      String substring2 = value.substring(value.length() - 5, value.length());
      Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
      value = substring + "*****" + substring2;
    }
    return value;
  }

  public static long hoursToSeconds(int hours) {
    // Zero or negative hours fall back to 72, which is 259200 seconds. The long multiplier keeps
    // large hour counts from overflowing int.
    if (hours <= 0) {
      hours = 72;
    }
    return hours * 3600L;
  }

  public static boolean isWithinSpan(long startMs, long endMs, int hours) {
    // Compares whole elapsed seconds strictly below the limit. With hours 0, a 72-hour span is not
    // within, but 71 h 59 m 59 s is.
    return (endMs - startMs) / 1000 < hoursToSeconds(hours);
  }

  public static boolean isWithinHours(long startMs, int hours) {
    // Same test as isWithinSpan with now as the end. A future start gives a negative span and so
    // passes.
    return (System.currentTimeMillis() - startMs) / 1000 < hoursToSeconds(hours);
  }
}
