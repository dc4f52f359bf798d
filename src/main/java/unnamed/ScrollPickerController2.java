/*
 * Drives a picker list of AspectRatio items. It installs an adapter that shows each item's label
 * and scrolls to that row on tap. It enlarges and highlights the centred row while restoring the
 * previous one, and copies the index passed to the list's data-change callback into selectedIndex.
 * The initial index is centred in a posted task. setData either only recentres when the new list
 * holds the same objects, or swaps the adapter data and recentres.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrovia.common.views.scrollpicker.PickerRecyclerView;
import com.torrelin.atom.R;

import java.util.Iterator;
import java.util.List;
import androidx.viewbinding.ViewBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ScrollPickerController2 {
    public List dataList;
    public final Context context;
    public final BaseAdapter adapter;
    public final PickerRecyclerView recyclerView;
    /**
     * Index into dataList, set by the constructor, the data-change callback and setData; it may be
     * out of range, and getSelectedItem then returns null.
     */
    public int selectedIndex;

    public ScrollPickerController2(Context context, List datas, int i, PickerRecyclerView pickerRecyclerView) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        Intrinsics.checkNotNullParameter(datas, "mDatas");
        Intrinsics.checkNotNullParameter(pickerRecyclerView, "recyclerView");
        this.context = context;
        this.dataList = datas;
        this.selectedIndex = i;
        this.recyclerView = pickerRecyclerView;

        // 初始化 ScrollAdapter
        final class ScrollAdapter extends BaseAdapter {
            public ScrollAdapter() {
                super(context, datas);
            }

            public void bindData(PickerItemBinding pickerItemBinding, AspectRatio aspectRatio, int i) {
                Intrinsics.checkNotNullParameter(pickerItemBinding, "holder");
                Intrinsics.checkNotNullParameter(aspectRatio, "data");
                pickerItemBinding.tvValue.setText(aspectRatio.getLabel());
                View root = pickerItemBinding.getRoot();
                // Tapping scrolls smoothly to the position i bound to this row; each bind sets a
                // new listener, replacing the one left on a reused view.
                root.setOnClickListener(view -> ScrollPickerController2.this.recyclerView.smoothScrollToPosition(i));
            }

            @Override
            public PickerItemBinding initView(ViewGroup viewGroup) {
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                PickerItemBinding inflate = PickerItemBinding.inflate(LayoutInflater.from(getMContext()), viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
                return inflate;
            }

            @Override
            public void convert(ViewBinding viewBinding, Object obj, int i) {
                bindData((PickerItemBinding) viewBinding, (AspectRatio) obj, i);
            }
        }

        // recyclerView 设置适配器
        this.adapter = new ScrollAdapter();
        pickerRecyclerView.setAdapter(this.adapter);

        // recyclerView 设置样式回调
        this.recyclerView.setStyleCenterView(new kotlin.jvm.functions.Function3() {
            public void onCenterChanged(int i, View view, View view2) {
                Intrinsics.checkNotNullParameter(view, "centerView");
                // view2 may be null; when present it goes back to scale 1 and the white_70 colour,
                // while the new centre view is scaled to 1.13 and given highlight2.
                if (view2 != null) {
                    TextView textView = (TextView) view2.findViewById(R.id.tvValue);
                    if (textView != null) {
                        ScrollPickerController2 scrollPickerController = ScrollPickerController2.this;
                        textView.setScaleX(1.0f);
                        textView.setScaleY(1.0f);
                        textView.setTextColor(ResourceHelper.INSTANCE.getColor(scrollPickerController.getContext(), com.torrelin.resource.R.color.white_70));
                    }
                }
                TextView textView2 = (TextView) view.findViewById(R.id.tvValue);
                if (textView2 != null) {
                    ScrollPickerController2 scrollPickerController2 = ScrollPickerController2.this;
                    textView2.setScaleX(1.13f);
                    textView2.setScaleY(1.13f);
                    textView2.setTextColor(ResourceHelper.INSTANCE.getColor(scrollPickerController2.getContext(), com.torrelin.resource.R.color.highlight2));
                }
            }

            @Override
            public Object invoke(Object value1, Object value2, Object value3) {
                onCenterChanged(((Number) value1).intValue(), (View) value2, (View) value3);
                return Unit.INSTANCE;
            }
        });

        // recyclerView setOnDataChange callback
        final class DataChangeCallback extends Lambda implements Function1 {
            public DataChangeCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke(((Number) obj).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(int index) {
                // Keeps selectedIndex equal to the index the list passes to this callback, so
                // getSelectedItem follows the list and not only the index passed in.
                selectedIndex = index;
            }
        }
        this.recyclerView.setOnDataChange(new DataChangeCallback());

        // 滑动到指定的项
        if (this.selectedIndex >= 0 && this.selectedIndex < this.dataList.size()) {
            // Centring runs in a task posted to the view rather than inside the constructor; an
            // out-of-range index skips it.
            this.recyclerView.post(() -> scrollToSelectedPosition(this));
        }
    }

    public static final void scrollToSelectedPosition(ScrollPickerController2 scrollPickerController2) {
        Intrinsics.checkNotNullParameter(scrollPickerController2, "this$0");
        scrollPickerController2.recyclerView.centerToPosition(scrollPickerController2.selectedIndex);
    }

    public final AspectRatio getSelectedItem() {
        // Guards against both a negative index and one at or past the end; index 3 on a 3-item
        // list returns null.
        if (this.selectedIndex < 0 || this.selectedIndex >= this.dataList.size()) {
            return null;
        }
        return (AspectRatio) this.dataList.get(this.selectedIndex);
    }

    public final int getSelectedPosition() {
        // Comes from the list view itself, not from selectedIndex, so the two values are kept
        // separately.
        return this.recyclerView.getSelectedPosition();
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setData(List list, int i) {
        Intrinsics.checkNotNullParameter(list, "dataList");
        // The same size and the same object at every position (compared by identity, not equals)
        // count as an unchanged list, so only the selection is updated and the adapter is not
        // refreshed.
        if (list.size() == this.dataList.size()) {
            boolean same = true;
            int index = 0;
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Object value = iterator.next();
                int nextIndex = index + 1;
                // index could only be negative after int overflow, and throwIndexOverflow then
                // throws.
                if (index < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                }
                if (!(value == this.dataList.get(index))) {
                    same = false;
                }
                index = nextIndex;
            }
            if (same) {
                // If the list already reports i, nothing moves; otherwise the list is recentred.
                // For example, an unchanged list with i = 2 while the list reports 0 centres on 2.
                if (!(i == getSelectedPosition())) {
                    this.selectedIndex = i;
                    if (i >= 0 && i < this.dataList.size()) {
                        this.recyclerView.centerPositionPosted(i);
                    }
                }
                return;
            }
        }

        // A different list replaces the adapter data and refreshes all rows before centring with
        // zero delay; selectedIndex is set even when i is out of range.
        this.dataList = list;
        this.adapter.setDatas(this.dataList);
        this.selectedIndex = i;
        this.adapter.notifyDataSetChanged();
        if (i >= 0 && i < this.dataList.size()) {
            this.recyclerView.centerPositionDelayed(i, 0L);
        }
    }
}
