/*
 * Drives a centering picker over a list of strings. The constructor fills a PickerRecyclerView
 * through ItemAdapter and styles the centered row while resetting the previous one. It also
 * follows reported positions into selectedIndex, the shared state read by getSelectedItem and
 * written by the callback, the constructor and setData. setData either moves only the selection,
 * when the new list matches the old one element by element, or swaps in the list and refreshes the
 * adapter.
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

import java.util.List;
import androidx.viewbinding.ViewBinding;
import kotlin.jvm.functions.Function1;

public final class ScrollPicker {

    public final Context context;

    public List<String> dataList;

    /**
     * Index into dataList that may lie outside it; in that case getSelectedItem returns null and
     * no centering is done.
     */
    public int selectedIndex;

    public final PickerRecyclerView recyclerView;
    public final ItemAdapter adapter;

    public ScrollPicker(Context mContext, List mDatas, int initialIndex, PickerRecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mDatas, "mDatas");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        this.context = mContext;
        this.dataList = mDatas;
        this.selectedIndex = initialIndex;
        this.recyclerView = recyclerView;
        // The adapter receives the same list object as dataList; setData later replaces both.
        this.adapter = new ItemAdapter(mContext, this.dataList);
        recyclerView.setAdapter(this.adapter);
        // Resets the previous center row's tvValue to scale 1 and white_70, then enlarges the new
        // center row's tvValue by 1.13 and colours it highlight2. Rows without tvValue are
        // skipped.
        recyclerView.setStyleCenterView(new Function3() {
            public void styleItems(int position, View centerView, View oldView) {
                Intrinsics.checkNotNullParameter(centerView, "centerView");
                if (oldView != null) {
                    TextView textView = (TextView) oldView.findViewById(com.torrelin.atom.R.id.tvValue);
                    if (textView != null) {
                        textView.setScaleX(1.0f);
                        textView.setScaleY(1.0f);
                        textView.setTextColor(ResourceHelper.INSTANCE.getColor(ScrollPicker.this.getContext(), com.torrelin.resource.R.color.white_70));
                    }
                }
                TextView newTextView = (TextView) centerView.findViewById(com.torrelin.atom.R.id.tvValue);
                if (newTextView != null) {
                    newTextView.setScaleX(1.13f);
                    newTextView.setScaleY(1.13f);
                    newTextView.setTextColor(ResourceHelper.INSTANCE.getColor(ScrollPicker.this.getContext(), com.torrelin.resource.R.color.highlight2));
                }
            }

            @Override
            public Object invoke(Object o, Object o1, Object o2) {
                // Unboxes the position and casts both views; the Unit return satisfies Function3.
                styleItems(((Number) o).intValue(), (View) o1, (View) o2);
                return Unit.INSTANCE;
            }
        });
        // Keeps the stored index in step with the picker's current position
        final class DataChangeCallback extends Lambda implements Function1 {
            public DataChangeCallback() {
                super(1);
            }

            /**
             * Stores the received index as it is, with no range check.
             */
            public final void invoke(int i) {
                setSelectedIndex(ScrollPicker.this, i);
            }

            @Override
            public Object invoke(Object num) {
                invoke(((Number) num).intValue());
                return Unit.INSTANCE;
            }
        }
        recyclerView.setOnDataChange(new DataChangeCallback());
        // Centering is posted to the view's message queue rather than done now. An out-of-range
        // initial index such as -1 leaves the list unscrolled.
        if (this.selectedIndex >= 0 && this.selectedIndex < this.dataList.size()) {
            recyclerView.post(() -> scrollToSelected(ScrollPicker.this));
        }
    }

    /**
     * Centers on the index held when it runs, not the one held at construction.
     */
    public static final void scrollToSelected(ScrollPicker it) {
        Intrinsics.checkNotNullParameter(it, "this$0");
        it.recyclerView.centerToPosition(it.selectedIndex);
    }

    public static final PickerRecyclerView getRecyclerView(ScrollPicker it) {
        return it.recyclerView;
    }

    public static final void setSelectedIndex(ScrollPicker it, int index) {
        it.selectedIndex = index;
    }

    public final String getSelectedItem() {
        int index = this.selectedIndex;
        // Example: with three items, index 2 gives the third string, and index 3 or -1 gives null.
        return (0 <= index && index < this.dataList.size()) ? this.dataList.get(this.selectedIndex) : null;
    }

    public final int getSelectedPosition() {
        // Read from the view, not from selectedIndex.
        return this.recyclerView.getSelectedPosition();
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setData(List list, int i2) {
        Intrinsics.checkNotNullParameter(list, "dataList");
        // Compares element by element only when the sizes match. Any mismatch clears z, but the
        // loop still runs to the end.
        if (list.size() == this.dataList.size()) {
            List list2 = list;
            boolean z = true;
            int i3 = 0;
            for (Object obj : list2) {
                int i4 = i3 + 1;
                if (i3 < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                }
                if (!Intrinsics.areEqual((String) obj, this.dataList.get(i3))) {
                    z = false;
                }
                i3 = i4;
            }
            // Same contents: only move the selection
            if (z) {
                // The list and adapter are kept. The selection moves only if i2 differs from the
                // view's position, and scrolling happens only for an in-range i2. Example: same
                // three items, view at 0, i2 = 2 sets selectedIndex to 2 and centers on row 2.
                if (i2 != getSelectedPosition()) {
                    this.selectedIndex = i2;
                    if (i2 >= 0 && i2 < this.dataList.size()) {
                        this.recyclerView.centerPositionPosted(i2);
                        return;
                    }
                }
                return;
            }
        }
        // Different size or contents: replaces the list, hands it to the adapter and redraws every
        // row, then centers on an in-range i2 with zero delay.
        this.dataList = list;
        this.adapter.setDatas(list);
        this.selectedIndex = i2;
        this.adapter.notifyDataSetChanged();
        if (i2 < 0 || i2 >= this.dataList.size()) {
            return;
        }
        this.recyclerView.centerPositionDelayed(i2, 0L);
    }

    /**
     * Each row shows one string. Tapping a row scrolls the picker's
     * view to the row's bound position.
     */
    final class ItemAdapter extends BaseAdapter {
        public ItemAdapter(Context context, List list) {
            super(context, list);
        }

        /**
         * Uses smoothScrollToPosition, so the move animates instead of jumping.
         */
        public final void onItemClick(ScrollPicker it, int position, View view) {
            Intrinsics.checkNotNullParameter(it, "this$0");
            ScrollPicker.getRecyclerView(it).smoothScrollToPosition(position);
        }

        @Override
        public void convert(ViewBinding holder2, Object obj, int position) {
            // Casts the generic holder and item to the text binding and String that bindItem
            // expects.
            bindItem((ItemTextBinding) holder2, (String) obj, position);
        }

        public void bindItem(ItemTextBinding holder, String data, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Intrinsics.checkNotNullParameter(data, "data");
            holder.valueText.setText(data);
            // Each bind replaces the listener, capturing the position this row is bound to now.
            holder.getRoot().setOnClickListener(view -> onItemClick(ScrollPicker.this, position, view));
        }

        @Override
        public ItemTextBinding initView(ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // Inflated detached; the list view attaches the row itself.
            ItemTextBinding c = ItemTextBinding.inflate(LayoutInflater.from(getMContext()), parent, false);
            Intrinsics.checkNotNullExpressionValue(c, "inflate(...)");
            return c;
        }
    }
}
