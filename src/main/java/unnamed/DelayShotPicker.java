/*
 * Drives a scrolling wheel picker of DelayShotParam choices on a PickerRecyclerView and supplies
 * three shared option lists for interval, maximum speed and duration. The constructor binds the
 * list to an adapter, restyles whichever row is centred, stores each index the picker reports in
 * selectedIndex, and centres the starting position. selectedIndex is the state shared by that
 * listener, setData and getSelectedParam. setData either rebuilds the adapter for a different list
 * or only moves to a new position, comparing against the recycler's own selected position, which
 * can differ from selectedIndex.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrovia.common.views.scrollpicker.PickerRecyclerView;
import com.torrelin.protocol.data.bean.CamProModeParam;
import com.torrelin.protocol.data.bean.DelayShotParam;
import com.torrelin.protocol.data.bean.DelayShotParamType;

import java.util.ArrayList;
import java.util.List;
import androidx.viewbinding.ViewBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DelayShotPicker {
    public static final Companion COMPANION = new Companion(null);
    /**
     * Built once in the static block below; every getter hands out these same list objects, not
     * copies, so a change made by one caller is seen by all.
     */
    public static final ArrayList intervalOptions;
    public static final ArrayList speedOptions;
    public static final ArrayList durationOptions;

    public final Context context;
    public final BaseAdapter adapter;
    public final PickerRecyclerView recyclerView;
    /**
     * The list the adapter currently shows; setData swaps it only when the new list differs
     * element by element.
     */
    public List items;
    /**
     * Set by the picker's data-change callback or by setData with no range check, so readers must
     * test it against items.
     */
    public int selectedIndex;

    static {
        ArrayList intervals = new ArrayList();
        // Intervals run 2s to 10s, then 15s is appended: ten entries, each holding its seconds as
        // the param's first value.
        for (int index = 2; index < 11; index++) {
            intervals.add(new DelayShotParam(DelayShotParamType.INTERVAL, index + "s", new CamProModeParam(index, 0L, 0L)));
        }
        intervals.add(new DelayShotParam(DelayShotParamType.INTERVAL, "15s", new CamProModeParam(15L, 0L, 0L)));
        intervalOptions = intervals;

        ArrayList speeds = new ArrayList();
        // Speeds are kept in tenths: index 1 to 30 gives 0.1 to 3.0 m/s, and the param stores the
        // index itself, so 1.5 m/s holds 15.
        for (int index = 1; index < 31; index++) {
            float speed = index / 10.0f;
            // Whole speeds are shown without the trailing ".0"
            if (String.valueOf(speed).endsWith(".0")) {
                // For example index 10 gives 1.0, labelled 1m/s, while index 15 stays 1.5m/s.
                speeds.add(new DelayShotParam(DelayShotParamType.MAX_SPEED, ((int) speed) + "m/s", new CamProModeParam(index, 0L, 0L)));
            } else {
                speeds.add(new DelayShotParam(DelayShotParamType.MAX_SPEED, speed + "m/s", new CamProModeParam(index, 0L, 0L)));
            }
        }
        speedOptions = speeds;

        ArrayList durations = new ArrayList();
        // Durations cover 2s to 30s in one-second steps, 29 entries.
        for (int index = 2; index < 31; index++) {
            durations.add(new DelayShotParam(DelayShotParamType.DURATION, index + "s", new CamProModeParam(index, 0L, 0L)));
        }
        durationOptions = durations;
    }

    public DelayShotPicker(Context mContext, List mDatas, int selectedPosition, PickerRecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mDatas, "mDatas");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        context = mContext;
        items = mDatas;
        selectedIndex = selectedPosition;
        this.recyclerView = recyclerView;

        BaseAdapter adapter = new BaseAdapter(mContext, mDatas) {
            // A tap only calls smoothScrollToPosition; selectedIndex is not set here.
            public static final void onItemClick(DelayShotPicker picker, int position, View view) {
                Intrinsics.checkNotNullParameter(picker, "this$0");
                picker.getRecyclerView().smoothScrollToPosition(position);
            }

            @Override
            public void convert(ViewBinding viewBinding, Object item, int position) {
                bindItem((PickerItemBinding) viewBinding, (DelayShotParam) item, position);
            }

            public void bindItem(PickerItemBinding holder, DelayShotParam data, int position) {
                Intrinsics.checkNotNullParameter(holder, "holder");
                Intrinsics.checkNotNullParameter(data, "data");
                holder.tvValue.setText(data.getLable());
                holder.getRoot().setOnClickListener(view -> onItemClick(DelayShotPicker.this, position, view));
            }

            @Override
            public PickerItemBinding initView(ViewGroup parent) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                // attachToParent is false because the RecyclerView adds item views itself.
                PickerItemBinding holder = PickerItemBinding.inflate(LayoutInflater.from(getMContext()), parent, false);
                Intrinsics.checkNotNullExpressionValue(holder, "inflate(...)");
                return holder;
            }
        };
        this.adapter = adapter;

        recyclerView.setAdapter(adapter);
        recyclerView.setStyleCenterView(new Function3() {
            public void applyCenterStyle(int position, View centerView, View positionView) {
                Intrinsics.checkNotNullParameter(centerView, "centerView");
                // The previously styled view, when given, goes back to scale 1 and white_70; the
                // centred view is then scaled by 1.15 and given highlight2.
                if (positionView != null) {
                    TextView textView = (TextView) positionView.findViewById(com.torrelin.atom.R.id.tvValue);
                    if (textView != null) {
                        DelayShotPicker delayShotPicker = DelayShotPicker.this;
                        textView.setScaleX(1.0f);
                        textView.setScaleY(1.0f);
                        textView.setTextColor(ResourceHelper.INSTANCE.getColor(delayShotPicker.getContext(), com.torrelin.resource.R.color.white_70));
                    }
                }
                TextView textView = (TextView) centerView.findViewById(com.torrelin.atom.R.id.tvValue);
                if (textView != null) {
                    DelayShotPicker delayShotPicker = DelayShotPicker.this;
                    textView.setScaleX(1.15f);
                    textView.setScaleY(1.15f);
                    textView.setTextColor(ResourceHelper.INSTANCE.getColor(delayShotPicker.getContext(), com.torrelin.resource.R.color.highlight2));
                }
            }

            @Override
            public Object invoke(Object obj, Object obj2, Object obj3) {
                // Bridges the generic Function3 call: unboxes the position, casts both views and
                // returns Unit.
                applyCenterStyle(((Number) obj).intValue(), (View) obj2, (View) obj3);
                return Unit.INSTANCE;
            }
        });

        // Copies each index the picker reports through setOnDataChange into selectedIndex.
        final class SelectionChangeListener extends Lambda implements Function1 {
            public SelectionChangeListener() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke(((Number) obj).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(int index) {
                DelayShotPicker.this.selectedIndex = index;
            }
        }
        recyclerView.setOnDataChange(new SelectionChangeListener());

        // Centring is posted, so it runs later rather than inside this constructor; a start index
        // outside the list, such as 5 for three items, skips it.
        if (this.selectedIndex >= 0 && this.selectedIndex < items.size()) {
            recyclerView.post(() -> scrollToSelected(DelayShotPicker.this));
        }
    }

    public static final void scrollToSelected(DelayShotPicker delayShotPicker) {
        Intrinsics.checkNotNullParameter(delayShotPicker, "this$0");
        // Reads selectedIndex when the posted task runs, so a change from the listener in between
        // wins over the constructor's value.
        delayShotPicker.recyclerView.centerToPosition(delayShotPicker.selectedIndex);
    }

    public static final ArrayList getDurationOptions() {
        return durationOptions;
    }

    public static final ArrayList getIntervalOptions() {
        return intervalOptions;
    }

    public static final ArrayList getSpeedOptions() {
        return speedOptions;
    }

    /**
     * Null for an index outside items, e.g. -1 or items.size().
     */
    public final DelayShotParam getSelectedParam() {
        if (this.selectedIndex < 0 || this.selectedIndex >= this.items.size()) {
            return null;
        }
        return (DelayShotParam) this.items.get(this.selectedIndex);
    }

    /**
     * Asks the recycler view, not selectedIndex; setData compares against this value.
     */
    public final int getSelectedPosition() {
        return this.recyclerView.getSelectedPosition();
    }

    public final Context getContext() {
        return this.context;
    }

    public final PickerRecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public final void setData(List dataList, int selectedPosition) {
        boolean equal;
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        // Lists count as equal only with the same size and pairwise null-safe equals; different
        // lengths skip the element loop.
        if (dataList.size() != this.items.size()) {
            equal = false;
        } else {
            equal = true;
            int index = 0;
            for (Object item : dataList) {
                int currentIndex = index + 1;
                if (index < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                }
                if (!Intrinsics.areEqual(item, this.items.get(index))) {
                    equal = false;
                    break;
                }
                index = currentIndex;
            }
        }

        if (!equal) {
            // A different list replaces items and adapter data and centres at once on an in-range
            // position; selectedIndex takes the position even when out of range.
            this.items = dataList;
            this.adapter.setDatas(dataList);
            this.selectedIndex = selectedPosition;
            this.adapter.notifyDataSetChanged();
            if (selectedPosition >= 0 && selectedPosition < this.items.size()) {
                this.recyclerView.centerToPosition(selectedPosition);
                return;
            }
            return;
        }

        // Same contents: nothing happens if the picker already sits at the position. Otherwise,
        // with the recycler at 5 and position 3, selectedIndex becomes 3 and
        // centerPositionPosted(3) is called.
        if (selectedPosition == getSelectedPosition()) {
            return;
        }
        this.selectedIndex = selectedPosition;
        if (selectedPosition < 0 || selectedPosition >= this.items.size()) {
            return;
        }
        this.recyclerView.centerPositionPosted(selectedPosition);
    }

    /**
     * Forwards to the static getters. The DefaultConstructorMarker constructor argument is ignored.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ArrayList getIntervalOptions() {
            return DelayShotPicker.getIntervalOptions();
        }

        public final ArrayList getSpeedOptions() {
            return DelayShotPicker.getSpeedOptions();
        }

        public final ArrayList getDurationOptions() {
            return DelayShotPicker.getDurationOptions();
        }
    }
}
