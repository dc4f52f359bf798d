/*
 * Drives a picker list of PickerItem values: an adapter inflates one FpsSelectItemBinding row per
 * item, and the PickerRecyclerView gets callbacks that restyle the centered row and copy each new
 * position into selectedIndex. Clicking a row smooth-scrolls to it. updateData either only
 * recenters, when the new list holds the same objects in the same order, or swaps the list into
 * the adapter and redraws. mDatas, selectedIndex and the picker position are shared by these
 * paths. A centering call is made only for an index inside the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrovia.common.views.scrollpicker.PickerRecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Iterator;
import java.util.List;
import androidx.viewbinding.ViewBinding;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FpsPickerController {
    @NotNull
    public final Context context;
    @NotNull
    public final BaseAdapter adapter;
    @NotNull
    public final PickerRecyclerView recyclerView;
    /**
     * Written by the constructor, the data-change callback and updateData. It may hold an index
     * outside mDatas, which getSelectedItem turns into null.
     */
    public int selectedIndex;


    public FpsPickerController(Context mContext,
                               @NotNull List<PickerItem> mDatas,
                               int selectedIndex,
                               @NotNull final PickerRecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mDatas, "mDatas");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        this.context = mContext;
        this.mDatas = mDatas;
        this.selectedIndex = selectedIndex;
        this.recyclerView = recyclerView;
        this.adapter = new BaseAdapter(mContext, mDatas) {
            @Override
            @NotNull
            public FpsSelectItemBinding initView(@NotNull ViewGroup parent) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                // attachToParent is false because the RecyclerView adds the row itself.
                FpsSelectItemBinding viewBinding = FpsSelectItemBinding.inflate(LayoutInflater.from(this.getMContext()), parent, false);
                Intrinsics.checkNotNullExpressionValue(viewBinding, "inflate(...)");
                return viewBinding;
            }

            public void bindItem(@NotNull FpsSelectItemBinding holder, @NotNull PickerItem data, final int position) {
                Intrinsics.checkNotNullParameter(holder, "holder");
                Intrinsics.checkNotNullParameter(data, "data");
                // The value is followed by the suffix, so a value of 60 shows as "60fps".
                holder.valueView.setText(data.getValue() + "fps");
                final View root = holder.getRoot();
                final FpsPickerController controller = FpsPickerController.this;
                // A new listener replaces the old one on every bind and captures the position from
                // this bind.
                root.setOnClickListener(view -> onItemClick(controller, position, view));
            }

            private void onItemClick(FpsPickerController this$0, int position, View view) {
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.recyclerView.smoothScrollToPosition(position);
            }

            // Casts to the concrete binding and item types. A holder or item of another type
            // throws ClassCastException.
            @Override
            public void convert(ViewBinding holder, Object data, int position) {
                this.bindItem((FpsSelectItemBinding) holder, (PickerItem) data, position);
            }
        };

        recyclerView.setAdapter(adapter);
        recyclerView.setStyleCenterView(new kotlin.jvm.functions.Function3() {
            public void invoke(int position, View centerView, View oldCenterView) {
                Intrinsics.checkNotNullParameter(centerView, "centerView");
                // The first centering has no previous row. Otherwise the previous row goes back to
                // scale 1 and the white_70 color.
                if (oldCenterView != null) {
                    final TextView tvValue = oldCenterView.findViewById(com.torrelin.atom.R.id.tvValue);
                    if (tvValue != null) {
                        final Context context = FpsPickerController.this.getContext();
                        tvValue.setScaleX(1f);
                        tvValue.setScaleY(1f);
                        tvValue.setTextColor(ResourceHelper.INSTANCE.getColor(context, com.torrelin.resource.R.color.white_70));
                    }
                }
                final TextView tvValue = centerView.findViewById(com.torrelin.atom.R.id.tvValue);
                if (tvValue != null) {
                    final Context context = FpsPickerController.this.getContext();
                    // The centered row is enlarged by 13 percent and given the highlight2 color.
                    tvValue.setScaleX(1.13f);
                    tvValue.setScaleY(1.13f);
                    tvValue.setTextColor(ResourceHelper.INSTANCE.getColor(context, com.torrelin.resource.R.color.highlight2));
                }
            }

            // The generic entry point unboxes the position, casts the views, calls the typed
            // overload and returns Unit.
            @Override
            public Object invoke(Object position, Object centerView, Object oldCenterView) {
                this.invoke(((Number) position).intValue(), (View) centerView, (View) oldCenterView);
                return Unit.INSTANCE;
            }
        });

        recyclerView.setOnDataChange(new Function1() {
            @Override
            public Object invoke(Object o) {
                this.invoke(((Number) o).intValue());
                return Unit.INSTANCE;
            }

            public void invoke(int newPos) {
                // Keeps selectedIndex in step with the picker as its centered position changes.
                FpsPickerController.this.selectedIndex = newPos;
            }
        });
        // An out-of-range index, such as -1, skips the initial scroll. post runs the centering
        // later on the view's message queue, not inside the constructor.
        if (selectedIndex >= 0 && selectedIndex < this.mDatas.size()) {
            recyclerView.post(() -> this.scrollToSelected());
        }

    }

    private void scrollToSelected() {
        this.recyclerView.centerToPosition(this.selectedIndex);
    }

    public final int getPickerPosition() {
        return this.recyclerView.getSelectedPosition();
    }

    @NotNull
    public List<PickerItem> mDatas;

    @Nullable
    public final PickerItem getSelectedItem() {
        // Returns null for an index of -1 or of at least the list size. For example, index 5 in a
        // 5-item list gives null.
        return this.selectedIndex >= 0 && this.selectedIndex < this.mDatas.size() ? this.mDatas.get(this.selectedIndex) : null;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void updateData(@NotNull List<PickerItem> dataList, final int position) {
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        // Only a list of the same size can count as unchanged. A different size always goes to the
        // full replacement below.
        if (dataList.size() == this.mDatas.size()) {
            boolean equal = true;
            int index = 0;

            Object item;
            for(Iterator iterator = dataList.iterator(); iterator.hasNext(); ++index) {
                item = iterator.next();
                // The index only turns negative after int overflow, which throwIndexOverflow
                // reports.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                // Compares by reference, so equal items held in new objects count as changed and
                // force a full reload.
                if ((PickerItem)item != this.mDatas.get(index)) {
                    equal = false;
                    break;
                }
            }

            if (equal) {
                // Compared against the live picker position, not selectedIndex. If the picker
                // already shows that position, nothing changes.
                if (position != this.getPickerPosition()) {
                    this.selectedIndex = position;
                    // An out-of-range position is still stored but nothing is centered.
                    if (this.selectedIndex >= 0 && this.selectedIndex < this.mDatas.size()) {
                        this.recyclerView.centerPositionPosted(this.selectedIndex);
                        return;
                    }
                }

                return;
            }
        }

        // The new list replaces both the controller's and the adapter's data before
        // notifyDataSetChanged. The recentering uses a delay of 0.
        this.mDatas = dataList;
        this.adapter.setDatas(this.mDatas);
        this.selectedIndex = position;
        this.adapter.notifyDataSetChanged();
        if (this.selectedIndex >= 0 && this.selectedIndex < this.mDatas.size()) {
            this.recyclerView.centerPositionDelayed(this.selectedIndex, 0L);
        }

    }
}
