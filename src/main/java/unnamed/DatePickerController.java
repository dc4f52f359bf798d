/*
 * Drives three linked scroll-wheel pickers for year, month and day, limited to the span from 90
 * days before the current date up to the current date. The string lists years, months and days are
 * the data of the three adapters. The update methods clear and refill those same list objects and
 * reset yearIndex, monthIndex and dayIndex, which record each wheel's centred entry. The
 * constructor computes the range, fills the lists, picks starting indexes from the optional
 * selected values, and posts centring of each wheel. When a wheel stops scrolling, its listener
 * stores the new index and rebuilds the dependent lists (a year change rebuilds months and days, a
 * month change rebuilds days), then reports the current year, month and day to the optional
 * centerStyler.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrovia.common.views.scrollpicker.PickerRecyclerView;
import com.torrelin.atom.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import androidx.viewbinding.ViewBinding;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DatePickerController {
    public final Context context;
    public final PickerRecyclerView yearView;
    public final PickerRecyclerView monthView;
    public final PickerRecyclerView dayView;
    public final BaseAdapter yearAdapter;
    public final BaseAdapter monthAdapter;
    public final BaseAdapter dayAdapter;
    /**
     * Optional callback given the centred year, month and day, once at construction and again
     * after each wheel stops. The day argument is null when the empty trailing day entry is
     * centred.
     */
    public final Function3<Integer, Integer, Integer, Unit> centerStyler;
    /**
     * Index of each wheel's centred entry in years, months and days. When an index is out of
     * range, the getters fall back to the last entry.
     */
    public int yearIndex;
    public int monthIndex;
    public int dayIndex;
    /**
     * Optional starting values from the caller. When one is null, the constructor starts on the
     * current year, then tries the current month, and centres the last day entry.
     */
    public Integer selectedYear;
    public Integer selectedMonth;
    public Integer selectedDay;
    /**
     * Entries are numeric strings in ascending order within the range. days may end with one empty
     * string when the maximum year and month are centred.
     */
    public List<String> years;
    public List<String> months;
    public List<String> days;
    /**
     * Placeholder bounds, replaced by initDateRange in the constructor before any list is filled.
     */
    public int minYear;
    public int minMonth;
    public int minDay;
    public int maxYear;
    public int maxMonth;
    public int maxDay;

    /**
     * 自定义选择器控制器
     * @param mContext Context
     * @param yearView PickerRecyclerView
     * @param monthView PickerRecyclerView
     * @param dayView PickerRecyclerView
     * @param selectedYear Int?
     * @param selectedMonth Int?
     * @param selectedDay Int?
     * @param centerStyler ((year: Int, month: Int, day: Int?) -> Unit)?
     */
    public DatePickerController(Context mContext, PickerRecyclerView yearView, PickerRecyclerView monthView, PickerRecyclerView dayView,
                                Integer selectedYear, Integer selectedMonth, Integer selectedDay,
                                Function3<Integer, Integer, Integer, Unit> centerStyler) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(yearView, "yearView");
        Intrinsics.checkNotNullParameter(monthView, "monthView");
        Intrinsics.checkNotNullParameter(dayView, "dayView");
        this.context = mContext;
        this.yearView = yearView;
        this.monthView = monthView;
        this.dayView = dayView;
        this.selectedYear = selectedYear;
        this.selectedMonth = selectedMonth;
        this.selectedDay = selectedDay;
        this.centerStyler = centerStyler;
        this.years = new ArrayList<>();
        this.months = new ArrayList<>();
        this.days = new ArrayList<>();
        this.minYear = 1970;
        this.minMonth = 1;
        this.minDay = 1;
        this.maxYear = 2050;
        this.maxMonth = 12;
        this.maxDay = 31;

        // Each adapter is built on one of the list fields. The update methods refill those same
        // list objects rather than creating new ones, and the callers then call
        // notifyDataSetChanged.
        this.yearAdapter = new BaseAdapter(mContext, years) {
            /**
             * item点击
             * @param this$0 DatePickerController
             * @param index Int
             * @param it View
             */
            private static final void onItemClicked(DatePickerController this$0, int index, View it) {
                // A click only scrolls the year wheel to the item. yearIndex is changed by the
                // wheel's scroll-stopped listener, not here.
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.getYearView().smoothScrollToPosition(index);
            }

            @Override
            public void convert(ViewBinding vb, Object item, int position) {
                bind((PickerItemBinding) vb, (String) item, position);
            }

            /**
             * 绑定数据
             * @param holder PickerItemBinding
             * @param data String
             * @param position Int
             */
            public void bind(PickerItemBinding holder, String data, int position) {
                android.view.View itemView;
                Intrinsics.checkNotNullParameter(holder, "holder");
                Intrinsics.checkNotNullParameter(data, "data");
                PickerItemBinding binding = holder;
                String it = data;
                binding.tvValue.setText(it);
                itemView = holder.getRoot();
                // position is captured at bind time, so a recycled item view gets a new listener
                // for its new position each time it is bound.
                itemView.setOnClickListener((v) -> onItemClicked(DatePickerController.this, position, v));
            }

            /**
             * 初始化视图
             * @param parent ViewGroup
             * @return PickerItemBinding
             */
            @Override
            public PickerItemBinding initView(ViewGroup parent) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                // Inflated with attachToRoot false because the RecyclerView attaches item views
                // itself.
                PickerItemBinding binding = PickerItemBinding.inflate(LayoutInflater.from(this.getMContext()), parent, false);
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
                return binding;
            }
        };
        this.monthAdapter = new BaseAdapter(mContext, months) {
            /**
             * item点击
             * @param this$0 DatePickerController
             * @param index Int
             * @param it View
             */
            private static final void onItemClicked(DatePickerController this$0, int index, View it) {
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // As with the year wheel, a click only scrolls. monthIndex is left to the month
                // wheel's scroll-stopped listener.
                this$0.getMonthView().smoothScrollToPosition(index);
            }

            @Override
            public void convert(ViewBinding vb, Object item, int position) {
                bind((PickerItemBinding) vb, (String) item, position);
            }

            /**
             * 绑定数据
             * @param holder PickerItemBinding
             * @param data String
             * @param position Int
             */
            public void bind(PickerItemBinding holder, String data, int position) {
                android.view.View itemView;
                Intrinsics.checkNotNullParameter(holder, "holder");
                Intrinsics.checkNotNullParameter(data, "data");
                PickerItemBinding binding = holder;
                String it = data;
                binding.tvValue.setText(it);
                itemView = holder.getRoot();
                itemView.setOnClickListener((v) -> onItemClicked(DatePickerController.this, position, v));
            }

            /**
             * 初始化视图
             * @param parent ViewGroup
             * @return PickerItemBinding
             */
            @Override
            public PickerItemBinding initView(ViewGroup parent) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                PickerItemBinding binding = PickerItemBinding.inflate(LayoutInflater.from(this.getMContext()), parent, false);
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
                return binding;
            }
        };
        this.dayAdapter = new BaseAdapter(mContext, days) {
            /**
             * item点击
             * @param this$0 DatePickerController
             * @param index Int
             * @param it View
             */
            public static final void onItemClicked(DatePickerController this$0, int index, View it) {
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // As with the other wheels, a click only scrolls. dayIndex is left to the day
                // wheel's scroll-stopped listener.
                this$0.getDayView().smoothScrollToPosition(index);
            }

            @Override
            public void convert(ViewBinding vb, Object item, int position) {
                bind((PickerItemBinding) vb, (String) item, position);
            }

            /**
             * 绑定数据
             * @param holder PickerItemBinding
             * @param data String
             * @param position Int
             */
            public void bind(PickerItemBinding holder, String data, int position) {
                android.view.View itemView;
                Intrinsics.checkNotNullParameter(holder, "holder");
                Intrinsics.checkNotNullParameter(data, "data");
                PickerItemBinding binding = holder;
                String it = data;
                binding.tvValue.setText(it);
                itemView = holder.getRoot();
                itemView.setOnClickListener((v) -> onItemClicked(DatePickerController.this, position, v));
            }

            /**
             * 初始化视图
             * @param parent ViewGroup
             * @return PickerItemBinding
             */
            @Override
            public PickerItemBinding initView(ViewGroup parent) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                PickerItemBinding binding = PickerItemBinding.inflate(LayoutInflater.from(this.getMContext()), parent, false);
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
                return binding;
            }
        };
        this.yearView.setAdapter(this.yearAdapter);
        this.monthView.setAdapter(this.monthAdapter);
        this.dayView.setAdapter(this.dayAdapter);
        // The item leaving the centre goes back to scale 1.0 with the white_50 colour. The new
        // centre item is enlarged to 1.2 and set to white.
        this.yearView.setStyleCenterView(new Function3() {
            /**
             * 居中样式
             * @param i Int
             * @param centerView View
             * @param previousView View?
             */
            public void styleCenter(int i, View centerView, View previousView) {
                // 上一个 View 样式
                Intrinsics.checkNotNullParameter(centerView, "centerView");
                // previousView may be null, in which case only the new centre is styled. A view
                // without a tvValue child is left untouched.
                if (previousView != null) {
                    TextView textView = (TextView) previousView.findViewById(R.id.tvValue);
                    if (textView != null) {
                        textView.setScaleX(1.0F);
                        textView.setScaleY(1.0F);
                        int color1 = ResourceHelper.INSTANCE.getColor(DatePickerController.this.getContext(), com.torrelin.resource.R.color.white_50);
                        textView.setTextColor(color1);
                    }
                }

                // 居中的 View 样式
                TextView centerText = (TextView) centerView.findViewById(R.id.tvValue);
                if (centerText != null) {
                    centerText.setScaleX(1.2F);
                    centerText.setScaleY(1.2F);
                    int color2 = ResourceHelper.INSTANCE.getColor(DatePickerController.this.getContext(), com.torrelin.resource.R.color.white);
                    centerText.setTextColor(color2);
                }

            }

            @Override
            public Object invoke(Object p1, Object p2, Object p3) {
                // Adapts the untyped Function3 call to styleCenter and returns Unit, as the Kotlin
                // function type requires.
                this.styleCenter(((Number) p1).intValue(), (View) p2, (View) p3);
                return Unit.INSTANCE;
            }
        });
        // Same centre styling as the year wheel, applied to the month wheel.
        this.monthView.setStyleCenterView(new Function3() {
            /**
             * 居中样式
             * @param i Int
             * @param centerView View
             * @param previousView View?
             */
            public void styleCenter(int i, View centerView, View previousView) {
                // 上一个 View 样式
                Intrinsics.checkNotNullParameter(centerView, "centerView");
                if (previousView != null) {
                    TextView textView = (TextView) previousView.findViewById(R.id.tvValue);
                    if (textView != null) {
                        textView.setScaleX(1.0F);
                        textView.setScaleY(1.0F);
                        int color1 = ResourceHelper.INSTANCE.getColor(DatePickerController.this.getContext(), com.torrelin.resource.R.color.white_50);
                        textView.setTextColor(color1);
                    }
                }
                // 居中的 View 样式
                TextView centerText = (TextView) centerView.findViewById(R.id.tvValue);
                if (centerText != null) {
                    centerText.setScaleX(1.2F);
                    centerText.setScaleY(1.2F);
                    int color2 = ResourceHelper.INSTANCE.getColor(DatePickerController.this.getContext(), com.torrelin.resource.R.color.white);
                    centerText.setTextColor(color2);
                }
            }

            @Override
            public Object invoke(Object p1, Object p2, Object p3) {
                this.styleCenter(((Number) p1).intValue(), (View) p2, (View) p3);
                return Unit.INSTANCE;
            }
        });
        // Same centre styling again, applied to the day wheel.
        this.dayView.setStyleCenterView(new Function3() {
            /**
             * 居中样式
             * @param i Int
             * @param centerView View
             * @param previousView View?
             */
            public void styleCenter(int i, View centerView, View previousView) {
                // 上一个 View 样式
                Intrinsics.checkNotNullParameter(centerView, "centerView");
                if (previousView != null) {
                    TextView textView = (TextView) previousView.findViewById(R.id.tvValue);
                    if (textView != null) {
                        textView.setScaleX(1.0F);
                        textView.setScaleY(1.0F);
                        int color1 = ResourceHelper.INSTANCE.getColor(DatePickerController.this.getContext(), com.torrelin.resource.R.color.white_50);
                        textView.setTextColor(color1);
                    }
                }
                // 居中的 View 样式
                TextView centerText = (TextView) centerView.findViewById(R.id.tvValue);
                if (centerText != null) {
                    centerText.setScaleX(1.2F);
                    centerText.setScaleY(1.2F);
                    int color2 = ResourceHelper.INSTANCE.getColor(DatePickerController.this.getContext(), com.torrelin.resource.R.color.white);
                    centerText.setTextColor(color2);
                }
            }

            @Override
            public Object invoke(Object p1, Object p2, Object p3) {
                this.styleCenter(((Number) p1).intValue(), (View) p2, (View) p3);
                return Unit.INSTANCE;
            }
        });
        // The order matters. The range must exist before years are built, years before months, and
        // months before days, because each update reads the bounds and the earlier list through
        // getYear() and getMonth().
        this.initDateRange();
        this.populateYears();
        Integer yearValue = this.selectedYear;
        if (yearValue != null) {
            int selYear = yearValue.intValue();
            this.yearIndex = this.findIndex(this.years, selYear);
            // Months are built for getYear(), not selYear. If the selected year is not in the
            // list, findIndex returns 0 and the months follow the first year instead.
            this.updateMonths(this.getYear());
        } else {
            // Without a selected year the wheel starts on maxYear, the current year, which is the
            // last entry of the ascending list.
            this.yearIndex = this.findIndex(this.years, this.maxYear);
            this.updateMonths(this.maxYear);
        }

        Integer monthValue = this.selectedMonth;
        if (monthValue != null) {
            int selMonth = monthValue.intValue();
            // Replaces the index updateMonths chose. A month missing from the list gives index 0
            // through findIndex.
            this.monthIndex = this.findIndex(this.months, selMonth);
        } else {
            // Without a selected month the wheel tries maxMonth. When the shown year does not list
            // it, findIndex falls back to 0.
            this.monthIndex = this.findIndex(this.months, this.maxMonth);
        }
        // Days follow the year and month that the wheels show.
        this.updateDays(this.getYear(), this.getMonth());

        Integer dayValue = this.selectedDay;
        // With no selected day the last entry is used. When the empty entry was appended for the
        // maximum year and month, that entry is the blank one, so getDay() yields null.
        this.dayIndex = dayValue != null ? this.findIndex(this.days, dayValue.intValue()) : this.days.size() - 1;
        this.yearAdapter.notifyDataSetChanged();
        this.monthAdapter.notifyDataSetChanged();
        this.dayAdapter.notifyDataSetChanged();
        this.yearView.setOnScrollStoppedListener(new DatePickerController.YearScrollListener());
        this.monthView.setOnScrollStoppedListener(new DatePickerController.MonthScrollListener());
        this.dayView.setOnScrollStoppedListener(new DatePickerController.DayScrollListener());
        DatePickerController controller = this;
        // Centring is posted with zero delay, so it runs from the view's message queue after the
        // constructor has returned. It uses whatever index is stored at that time.
        this.yearView.postDelayed(() -> scrollYearToIndex(controller), 0L);
        this.monthView.postDelayed(() -> scrollMonthToIndex(controller), 0L);
        this.dayView.postDelayed(() -> scrollDayToIndex(controller), 0L);
        if (this.centerStyler != null) {
            Function3<Integer, Integer, Integer, Unit> it = this.centerStyler;
            // Reports the starting selection once. The day passed may be null.
            it.invoke(this.getYear(), this.getMonth(), this.getDay());
        }
    }

    /**
     * 滚动到指定索引上（年）
     * @param this$0 DatePickerController
     */
    public static final void scrollYearToIndex(DatePickerController this$0) {
        // Reads yearIndex when the posted task runs, not when it was posted. The month and day
        // versions below work the same way.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.yearView.centerToPosition(this$0.yearIndex);
    }

    /**
     * 滚动到指定索引上（月）
     * @param this$0 DatePickerController
     */
    public static final void scrollMonthToIndex(DatePickerController this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.monthView.centerToPosition(this$0.monthIndex);
    }

    /**
     * 滚动到指定索引上（日）
     * @param this$0 DatePickerController
     */
    public static final void scrollDayToIndex(DatePickerController this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dayView.centerToPosition(this$0.dayIndex);
    }

    /**
     * The static helpers from here to setYearIndex let the inner scroll listeners reach the
     * controller's fields and update methods. They add no checks of their own.
     */
    public static final void refreshDays(DatePickerController controller, int year, int month) {
        controller.updateDays(year, month);
    }

    public static final void refreshMonths(DatePickerController controller, int year) {
        controller.updateMonths(year);
    }

    public static final BaseAdapter getDayAdapter(DatePickerController controller) {
        return controller.dayAdapter;
    }

    public static final int getDayIndex(DatePickerController controller) {
        return controller.dayIndex;
    }

    public static final BaseAdapter getMonthAdapter(DatePickerController controller) {
        return controller.monthAdapter;
    }

    public static final int getMonthIndex(DatePickerController controller) {
        return controller.monthIndex;
    }

    public static final void setDayIndex(DatePickerController controller, int dayIndex) {
        controller.dayIndex = dayIndex;
    }

    public static final void setMonthIndex(DatePickerController controller, int monthIndex) {
        controller.monthIndex = monthIndex;
    }

    public static final void setYearIndex(DatePickerController controller, int yearIndex) {
        controller.yearIndex = yearIndex;
    }

    /**
     * 比较数字字符串
     * @param o1 Any
     * @param o2 Any?
     * @return Int
     */
    public static final int compareNumericStrings(Object o1, Object o2) {
        // Compares a list entry with the Integer key numerically. One leading zero is removed and
        // both sides are parsed, so "08" against 8 gives 0. Any side that fails to parse,
        // including the empty day entry, makes the two compare as equal.
        String s1 = o1.toString();
        String s2 = o2.toString();
        if (s1.startsWith("0")) {
            s1 = s1.substring(1);
            Intrinsics.checkNotNullExpressionValue(s1, "substring(...)");
        }

        if (s2.startsWith("0")) {
            s2 = s2.substring(1);
            Intrinsics.checkNotNullExpressionValue(s2, "substring(...)");
        }

        try {
            int num1 = Integer.parseInt(s1);
            int num2 = Integer.parseInt(s2);
            return num1 - num2;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public final Function3<Integer, Integer, Integer, Unit> getCenterStyler() {
        return this.centerStyler;
    }

    public final int getYear() {
        // Returns the centred year. An out-of-range index falls back to the last entry, and an
        // empty list gives 0.
        return this.yearIndex >= 0 && this.yearIndex < this.years.size() ? Integer.parseInt(this.years.get(this.yearIndex)) : (this.years.isEmpty() ? 0 : Integer.parseInt(this.years.get(this.years.size() - 1)));
    }

    public final PickerRecyclerView getYearView() {
        return this.yearView;
    }

    /**
     * Sets the range from 90 days before now up to today, storing year, month and day of month for
     * both ends. Calendar months are 0-based, hence the + 1.
     */
    public final void initDateRange() {
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(calendar, "getInstance(...)");
        this.maxYear = calendar.get(1);
        this.maxMonth = calendar.get(2) + 1;
        this.maxDay = calendar.get(5);
        // Subtracting days through Calendar rolls the month and year back as needed, so the
        // minimum can fall in the previous year.
        calendar.add(5, -90);
        this.minYear = calendar.get(1);
        this.minMonth = calendar.get(2) + 1;
        this.minDay = calendar.get(5);
    }

    /**
     * Builds one string per year from minYear to maxYear inclusive, ascending when minYear <
     * maxYear. For example, a range reaching back into the previous year gives two entries, the
     * earlier year first.
     */
    public final void populateYears() {
        this.years.clear();
        int year;
        int i;
        if (this.minYear == this.maxYear) {
            this.years.add(String.valueOf(this.minYear));
        } else if (this.minYear < this.maxYear) {
            i = this.minYear;
            year = this.maxYear;
            if (i <= year) {
                while(true) {
                    this.years.add(String.valueOf(i));
                    if (i == year) {
                        break;
                    }
                    ++i;
                }
            }
        } else {
            year = this.maxYear;
            i = this.minYear;
            if (year <= i) {
                while(true) {
                    this.years.add(String.valueOf(i));
                    if (i == year) {
                        break;
                    }
                    --i;
                }
            }
        }

        // Only a starting guess: 0 if the formatted current year is not found. The constructor
        // replaces it right after with findIndex.
        this.yearIndex = this.years.indexOf(DateMatcher.INSTANCE.format(Calendar.getInstance().get(1)));
        this.yearIndex = this.yearIndex == -1 ? 0 : this.yearIndex;
    }

    /**
     * 获取某月的天数
     * @param year Int
     * @param month Int
     * @return Int
     */
    public final int getDaysInMonth(int year, int month) {
        // Months are matched as their plain decimal strings. Any month in neither list, including
        // 2 or an out-of-range value, takes the February rule.
        List longMonths = CollectionsKt.listOf(new String[]{"1", "3", "5", "7", "8", "10", "12"});
        List shortMonths = CollectionsKt.listOf(new String[]{"4", "6", "9", "11"});
        if (longMonths.contains(String.valueOf(month))) {
            return 31;
        } else if (shortMonths.contains(String.valueOf(month))) {
            return 30;
        } else if (year <= 0) {
            return 29;
        } else {
            // Leap years are those divisible by 4 but not by 100, or divisible by 400. So a year
            // like 1900 gives 28 and 2000 gives 29.
            return year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29 : 28;
        }
    }

    /**
     * 更新天
     * @param year Int
     * @param month Int
     */
    public final void updateDays(int year, int month) {
        String currentDay;
        int dayCount = this.getDaysInMonth(year, month);
        // The entry under dayIndex is remembered before the rebuild so the same day stays centred
        // when it still exists. Example: with days 1 to 31 and the 31st centred at index 30,
        // switching to a 30-day month clamps the index to 29. That keeps the 30th, which is found
        // again at index 29.
        if (this.dayIndex >= dayCount) {
            this.dayIndex = dayCount - 1;
        }

        if (this.days.size() > this.dayIndex) {
            currentDay = this.days.get(this.dayIndex);
        } else {
            // When the index is past the end, as on the first call while the list is still empty,
            // today's day of month becomes the value to look for.
            currentDay = DateMatcher.INSTANCE.format(Calendar.getInstance().get(5));
        }

        this.days.clear();
        // There are four ranges. A month that is both the start and end of the range gives minDay
        // to maxDay. The start month gives minDay to the month's end, the end month gives 1 to
        // maxDay, and any other month gives all its days.
        if (year == this.minYear && month == this.minMonth && year == this.maxYear && month == this.maxMonth) {
            int day = this.minDay;
            int lastDay = this.maxDay;
            if (day <= lastDay) {
                while (true) {
                    this.days.add(DateMatcher.INSTANCE.format(day));
                    if (day == lastDay) {
                        break;
                    }
                    ++day;
                }
            }
        } else if (year == this.minYear && month == this.minMonth) {
            int day = this.minDay;
            if (day <= dayCount) {
                while (true) {
                    this.days.add(DateMatcher.INSTANCE.format(day));
                    if (day == dayCount) {
                        break;
                    }
                    ++day;
                }
            }
        } else if (year == this.maxYear && month == this.maxMonth) {
            int day = 1;
            int lastDay = this.maxDay;
            if (1 <= lastDay) {
                while (true) {
                    this.days.add(DateMatcher.INSTANCE.format(day));
                    if (day == lastDay) {
                        break;
                    }
                    ++day;
                }
            }
        } else {
            int day = 1;
            if (1 <= dayCount) {
                while (true) {
                    this.days.add(DateMatcher.INSTANCE.format(day));
                    if (day == dayCount) {
                        break;
                    }
                    ++day;
                }
            }
        }

        // 选中最大年月时，末尾追加一个空白项
        if (Intrinsics.areEqual(this.years.get(this.yearIndex), String.valueOf(this.maxYear)) && Intrinsics.areEqual(this.months.get(this.monthIndex), DateMatcher.INSTANCE.format(this.maxMonth))) {
            this.days.add("");
        }

        // If the remembered day is gone, for example a day beyond maxDay in the end month, the
        // index falls back to 0, the first entry.
        this.dayIndex = this.days.indexOf(currentDay);
        this.dayIndex = this.dayIndex == -1 ? 0 : this.dayIndex;
    }

    /**
     * 更新月
     * @param year Int
     */
    public final void updateMonths(int year) {
        String currentMonth;
        // Remembers the centred month before the rebuild, or the current month when monthIndex is
        // past the end, as in the constructor's first call while the list is empty.
        if (this.months.size() > this.monthIndex) {
            currentMonth = this.months.get(this.monthIndex);
        } else {
            currentMonth = DateMatcher.INSTANCE.format(Calendar.getInstance().get(2) + 1);
        }

        this.months.clear();
        // When both ends share a year, months run from minMonth to maxMonth. Otherwise the start
        // year runs from minMonth to 12, the end year from 1 to maxMonth, and any other year from
        // 1 to 12.
        if (this.minYear == this.maxYear) {
            int month = this.minMonth;
            int lastMonth = this.maxMonth;
            if (month > lastMonth) {
                if (month <= lastMonth) {
                    while(true) {
                        this.months.add(DateMatcher.INSTANCE.format(lastMonth));
                        if (lastMonth == month) {
                            break;
                        }
                        --lastMonth;
                    }
                }
            } else if (month <= lastMonth) {
                while(true) {
                    this.months.add(DateMatcher.INSTANCE.format(month));
                    if (month == lastMonth) {
                        break;
                    }
                    ++month;
                }
            }
        } else if (year == this.minYear) {
            for(int month = this.minMonth; month < 13; ++month) {
                this.months.add(DateMatcher.INSTANCE.format(month));
            }
        } else if (year == this.maxYear) {
            int month = 1;
            int lastMonth = this.maxMonth;
            if (1 <= lastMonth) {
                while(true) {
                    this.months.add(DateMatcher.INSTANCE.format(month));
                    if (month == lastMonth) {
                        break;
                    }
                    ++month;
                }
            }
        } else {
            for(int month = 1; month < 13; ++month) {
                this.months.add(DateMatcher.INSTANCE.format(month));
            }
        }

        // The remembered month is looked up again by string, and not found gives 0. Example:
        // moving to the start year drops the months before minMonth, so an earlier centred month
        // falls back to the first entry.
        this.monthIndex = this.months.indexOf(currentMonth);
        this.monthIndex = this.monthIndex == -1 ? 0 : this.monthIndex;
    }

    /**
     * 查找索引
     * @param list List<String>
     * @param value Int
     * @return Int
     */
    public final int findIndex(List<String> list, int value) {
        // The binary search needs the list in ascending numeric order, which the ascending builds
        // provide. The comparator receives the list entry first and the Integer key second.
        int index = Collections.binarySearch(list, Integer.valueOf(value), (first, second) -> compareNumericStrings(first, second));
        if (list.isEmpty()) {
            return 0;
        } else if (index < 0) {
            return 0;
        } else {
            return index > list.size() - 1 ? list.size() - 1 : index;
        }
    }

    public final Integer getDay() {
        // Returns null for the empty trailing entry or an empty list. An out-of-range index falls
        // back to the last entry.
        return this.dayIndex >= 0 && this.dayIndex < this.days.size() ? (!TextUtils.isEmpty((CharSequence) this.days.get(this.dayIndex)) ? Integer.parseInt(this.days.get(this.dayIndex)) : null) : (this.days.isEmpty() ? null : Integer.parseInt(this.days.get(this.days.size() - 1)));
    }

    public final PickerRecyclerView getDayView() {
        return this.dayView;
    }

    public final Context getContext() {
        return this.context;
    }

    public final int getMonth() {
        return this.monthIndex >= 0 && this.monthIndex < this.months.size() ? Integer.parseInt(this.months.get(this.monthIndex)) : (this.months.isEmpty() ? 0 : Integer.parseInt(this.months.get(this.months.size() - 1)));
    }

    public final PickerRecyclerView getMonthView() {
        return this.monthView;
    }

    /**
     * Runs when the year wheel stops. It stores the index, then rebuilds months before days,
     * because updateDays reads the centred month through getMonth() and monthIndex.
     */
    private final class YearScrollListener extends Lambda implements Function1 {
        public YearScrollListener() {
            super(1);
        }

        @Override
        public Object invoke(Object p1) {
            this.invoke(((Number) p1).intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(int it) {
            DatePickerController.setYearIndex(DatePickerController.this, it);
            DatePickerController.refreshMonths(DatePickerController.this, DatePickerController.this.getYear());
            DatePickerController.refreshDays(DatePickerController.this, DatePickerController.this.getYear(), DatePickerController.this.getMonth());
            // Both dependent wheels are re-centred on the indexes the updates chose, since the
            // lists under them may have changed length.
            DatePickerController.getMonthAdapter(DatePickerController.this).notifyDataSetChanged();
            DatePickerController.getDayAdapter(DatePickerController.this).notifyDataSetChanged();
            DatePickerController.this.getMonthView().centerPositionDelayed(DatePickerController.getMonthIndex(DatePickerController.this), 0L);
            DatePickerController.this.getDayView().centerPositionDelayed(DatePickerController.getDayIndex(DatePickerController.this), 0L);
            Function3<Integer, Integer, Integer, Unit> centerStyler = DatePickerController.this.getCenterStyler();
            if (centerStyler != null) {
                centerStyler.invoke(DatePickerController.this.getYear(), DatePickerController.this.getMonth(), DatePickerController.this.getDay());
            }

        }

    }

    /**
     * Runs when the month wheel stops. Only the days depend on the month, so the year and month
     * lists are left as they are.
     */
    private final class MonthScrollListener extends Lambda implements Function1 {
        public MonthScrollListener() {
            super(1);
        }

        @Override
        public Object invoke(Object p1) {
            this.invoke(((Number) p1).intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(int it) {
            DatePickerController.setMonthIndex(DatePickerController.this, it);
            DatePickerController.refreshDays(DatePickerController.this, DatePickerController.this.getYear(), DatePickerController.this.getMonth());
            DatePickerController.getDayAdapter(DatePickerController.this).notifyDataSetChanged();
            DatePickerController.this.getDayView().centerPositionDelayed(DatePickerController.getDayIndex(DatePickerController.this), 0L);
            Function3<Integer, Integer, Integer, Unit> centerStyler = DatePickerController.this.getCenterStyler();
            if (centerStyler != null) {
                centerStyler.invoke(DatePickerController.this.getYear(), DatePickerController.this.getMonth(), DatePickerController.this.getDay());
            }

        }
    }

    /**
     * Runs when the day wheel stops. No other list depends on the day, so only the index is stored
     * and the callback is invoked.
     */
    private final class DayScrollListener extends Lambda implements Function1 {
        public DayScrollListener() {
            super(1);
        }

        @Override
        public Object invoke(Object p1) {
            this.invoke(((Number) p1).intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(int it) {
            DatePickerController.setDayIndex(DatePickerController.this, it);
            Function3<Integer, Integer, Integer, Unit> centerStyler = DatePickerController.this.getCenterStyler();
            if (centerStyler != null) {
                centerStyler.invoke(DatePickerController.this.getYear(), DatePickerController.this.getMonth(), DatePickerController.this.getDay());
            }

        }

    }
}
