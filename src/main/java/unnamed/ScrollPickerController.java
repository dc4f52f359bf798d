/*
 * Binds a list of strings to a PickerRecyclerView and tracks which entry is chosen. The
 * constructor installs a PickerAdapter, a callback that styles the centre item, and an
 * IndexChangeListener, then defers centring on the starting index. The picker reports position
 * changes through the listener, which writes them to index. getSelectedText reads that field,
 * while getSelectedIndex asks the picker directly. updateDatas either swaps in a new list or only
 * moves the selection, depending on whether the contents changed.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrovia.common.views.scrollpicker.PickerRecyclerView;
import com.torrelin.atom.R;

import java.util.List;
import kotlin.jvm.functions.Function1;

public final class ScrollPickerController {
    public final Context context;
    /**
     * The list currently shown. The same reference is handed to the adapter, and updateDatas
     * replaces both together.
     */
    public List<String> datas;
    /**
     * The chosen position, set by the constructor, updateDatas or the picker's data-change
     * callback. It may be out of range, in which case getSelectedText returns null.
     */
    public int index;
    public final PickerRecyclerView picker;

    public ScrollPickerController(Context context, List<String> mDatas, int i, PickerRecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        Intrinsics.checkNotNullParameter(mDatas, "mDatas");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        this.context = context;
        this.datas = mDatas;
        this.index = i;
        this.picker = recyclerView;
        this.adapter = new PickerAdapter(context, mDatas);
        recyclerView.setAdapter(this.adapter);
        recyclerView.setStyleCenterView(new Function3<Integer, View, View, Unit>() {
            @Override
            public Unit invoke(Integer num, View view, View view2) {
                // Bridge for the boxed Function3 signature; it unboxes the position and returns
                // Unit.
                invoke(num.intValue(), view, view2);
                return Unit.INSTANCE;
            }

            // Resets the previously centred item and highlights the new centre item
            public final void invoke(int i2, View centerView, View view) {
                Intrinsics.checkNotNullParameter(centerView, "centerView");
                if (view != null) {
                    ScrollPickerController scrollPickerController = ScrollPickerController.this;
                    TextView textView = (TextView) view.findViewById(R.id.tvValue);
                    if (textView != null) {
                        // The previous centre item goes back to normal scale and the dimmer
                        // colour. This is skipped when there is no previous view or it has no
                        // tvValue.
                        textView.setScaleX(1.0f);
                        textView.setScaleY(1.0f);
                        TextView textView2 = textView;
                        textView2.setTextColor(ResourceHelper.INSTANCE.getColor(scrollPickerController.getContext(), com.torrelin.resource.R.color.white_70));
                    }
                }
                ScrollPickerController scrollPickerController2 = ScrollPickerController.this;
                TextView textView3 = (TextView) centerView.findViewById(R.id.tvValue);
                if (textView3 != null) {
                    // The centre item is enlarged by 13 percent, so a label 100px wide draws about
                    // 113px wide.
                    textView3.setScaleX(1.13f);
                    textView3.setScaleY(1.13f);
                    TextView textView4 = textView3;
                    textView4.setTextColor(ResourceHelper.INSTANCE.getColor(scrollPickerController2.getContext(), com.torrelin.resource.R.color.highlight2));
                }
            }
        });
        // Keeps index in step with the picker as the user scrolls.
        recyclerView.setOnDataChange(new IndexChangeListener());
        // An out-of-range starting index, such as -1 or a value equal to the list size, leaves the
        // picker where it starts.
        if (i < 0 || i >= mDatas.size()) {
            return;
        }
        // Centring is posted to the picker's message queue, so it runs after the constructor
        // returns. It reads index at that time.
        recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                ScrollPickerController.scrollToInitialIndex(ScrollPickerController.this);
            }
        });
    }

    public final PickerAdapter adapter;

    public final class PickerAdapter extends BaseAdapter<ScrollPickerItemBinding, String> {

        public PickerAdapter(Context context, List<String> datas) {
            super(context, datas);
        }

        @Override
        public ScrollPickerItemBinding initView(ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            ScrollPickerItemBinding binding = ScrollPickerItemBinding.inflate(LayoutInflater.from(getMContext()), parent, false);
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
            return binding;
        }

        @Override
        public void convert(ScrollPickerItemBinding holder, String data, final int i) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Intrinsics.checkNotNullParameter(data, "data");
            // Each row shows its string. Tapping the row smooth-scrolls the picker to that row's
            // position i.
            holder.tvValue.setText(data);
            View root = holder.getRoot();
            final ScrollPickerController scrollPickerController = ScrollPickerController.this;
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PickerAdapter.onItemClick(scrollPickerController, i, view);
                }
            });
        }

        public static final void onItemClick(ScrollPickerController this$0, int i, View view) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            ScrollPickerController.getPicker(this$0).smoothScrollToPosition(i);
        }
    }

    public final Context getContext() {
        return this.context;
    }

    public static final void scrollToInitialIndex(ScrollPickerController this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.picker.centerToPosition(this$0.index);
    }

    public static final PickerRecyclerView getPicker(ScrollPickerController controller) {
        return controller.picker;
    }

    public static final void setIndex(ScrollPickerController controller, int index) {
        controller.index = index;
    }

    public final class IndexChangeListener extends Lambda<Unit> implements Function1<Integer, Unit> {
        public IndexChangeListener() {
            super(1);
        }

        @Override
        public Unit invoke(Integer num) {
            invoke(num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(int i) {
            ScrollPickerController.setIndex(ScrollPickerController.this, i);
        }
    }

    public final String getSelectedText() {
        int i = this.index;
        // Covers a negative starting value and an index left stale after a shorter list was set.
        if (i < 0 || i >= this.datas.size()) {
            return null;
        }
        return this.datas.get(this.index);
    }

    /**
     * Reads the picker's own position, which may differ from index, for example after updateDatas
     * stores a new index before the scroll lands.
     */
    public final int getSelectedIndex() {
        return this.picker.getSelectedPosition();
    }

    // Replaces the data only when it differs; otherwise just moves the selection
    public final void updateDatas(List<String> dataList, int i) {
        // z ends true only when the new list has the same size and an equal string at every
        // position.
        boolean z;
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        if (dataList.size() != this.datas.size()) {
            z = false;
        } else {
            z = true;
            int i2 = 0;
            for (Object obj : dataList) {
                int i3 = i2 + 1;
                // Guards the running counter against int overflow, as Kotlin's indexed iteration
                // does.
                if (i2 < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                }
                if (!Intrinsics.areEqual((String) obj, this.datas.get(i2))) {
                    z = false;
                }
                i2 = i3;
            }
        }
        // When the content changed, the list is swapped in both controller and adapter and all
        // rows are redrawn. The picker is then reset and centred on i with no delay, unless i lies
        // outside the new list.
        if (!z) {
            this.datas = dataList;
            this.adapter.setDatas(dataList);
            this.index = i;
            this.adapter.notifyDataSetChanged();
            if (i < 0 || i >= this.datas.size()) {
                return;
            }
            this.picker.resetAndCenterDelayed(i, 0L);
        } else if (i == getSelectedIndex()) {
        } else {
            // Same content: if i already equals the picker's position, nothing happens and index
            // keeps its old value. Otherwise, e.g. with list [a,b,c], picker at 0 and i=2, index
            // becomes 2 and the picker smooth-scrolls there. An out-of-range i is stored but
            // causes no scroll.
            this.index = i;
            if (i < 0 || i >= this.datas.size()) {
                return;
            }
            this.picker.smoothScrollToPosition(i);
        }
    }
}
