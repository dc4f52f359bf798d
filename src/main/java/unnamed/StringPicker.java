/*
 * Drives a scrolling wheel picker of VideoResolution entries on a PickerRecyclerView, keeping the
 * chosen index in selectedIndex. The constructor binds the list to an adapter, enlarges and
 * recolours whichever row is centred, stores each index the picker reports, and centres the
 * starting position. setData either rebuilds the adapter for a different list or only moves to a
 * new position. getSelectedItem reads selectedIndex while getSelectedPosition asks the recycler
 * view, and these two can differ.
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

import java.util.Iterator;
import java.util.List;
import androidx.viewbinding.ViewBinding;
import kotlin.jvm.functions.Function1;

public final class StringPicker {
    public final Context context;
    public final BaseAdapter adapter;
    public final PickerRecyclerView recyclerView;
    /**
     * The list the adapter currently shows, replaced by setData when it differs.
     */
    public List items;
    /**
     * Set by the picker callback and setData without a range check; getSelectedItem checks it.
     */
    public int selectedIndex;

    public StringPicker(Context mContext, List mDatas, int selectedPosition, PickerRecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mDatas, "mDatas");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        context = mContext;
        items = mDatas;
        selectedIndex = selectedPosition;
        this.recyclerView = recyclerView;

        BaseAdapter adapter = new BaseAdapter(mContext, mDatas) {
            // A tap only calls smoothScrollToPosition; selectedIndex is not touched here.
            public static final void onItemClick(StringPicker picker, int position, View view) {
                Intrinsics.checkNotNullParameter(picker, "this$0");
                picker.recyclerView.smoothScrollToPosition(position);
            }

            @Override
            public void convert(ViewBinding viewBinding, Object item, int position) {
                bindItem((VideoResolutionItemBinding) viewBinding, (VideoResolution) item, position);
            }

            public void bindItem(VideoResolutionItemBinding holder, VideoResolution data, int position) {
                Intrinsics.checkNotNullParameter(holder, "holder");
                Intrinsics.checkNotNullParameter(data, "data");
                holder.tvValue.setText(data.getLabel());
                holder.getRoot().setOnClickListener(view -> onItemClick(StringPicker.this, position, view));
            }

            @Override
            public VideoResolutionItemBinding initView(ViewGroup parent) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                // Inflated without attaching, since the RecyclerView adds item views itself.
                VideoResolutionItemBinding holder = VideoResolutionItemBinding.inflate(LayoutInflater.from(getMContext()), parent, false);
                Intrinsics.checkNotNullExpressionValue(holder, "inflate(...)");
                return holder;
            }
        };
        this.adapter = adapter;

        recyclerView.setAdapter(adapter);
        recyclerView.setStyleCenterView(new Function3() {
            public void applyCenterStyle(int position, View centerView, View positionView) {
                Intrinsics.checkNotNullParameter(centerView, "centerView");
                // Resets the previous view, when given, to scale 1 and white_70, then scales the
                // centred row by 1.13 and gives it highlight2.
                if (positionView != null) {
                    TextView textView = (TextView) positionView.findViewById(com.torrelin.atom.R.id.tvValue);
                    if (textView != null) {
                        StringPicker stringPicker = StringPicker.this;
                        textView.setScaleX(1.0f);
                        textView.setScaleY(1.0f);
                        textView.setTextColor(ResourceHelper.INSTANCE.getColor(stringPicker.getContext(), com.torrelin.resource.R.color.white_70));
                    }
                }
                TextView textView = (TextView) centerView.findViewById(com.torrelin.atom.R.id.tvValue);
                if (textView != null) {
                    StringPicker stringPicker = StringPicker.this;
                    textView.setScaleX(1.13f);
                    textView.setScaleY(1.13f);
                    textView.setTextColor(ResourceHelper.INSTANCE.getColor(stringPicker.getContext(), com.torrelin.resource.R.color.highlight2));
                }
            }

            @Override
            public Object invoke(Object obj, Object obj2, Object obj3) {
                applyCenterStyle(((Number) obj).intValue(), (View) obj2, (View) obj3);
                return Unit.INSTANCE;
            }
        });

        // Copies each index reported through setOnDataChange into selectedIndex.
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
                StringPicker.this.selectedIndex = index;
            }
        }
        recyclerView.setOnDataChange(new SelectionChangeListener());

        // Posted, so centring runs later rather than inside this constructor; scrollToSelected
        // reads selectedIndex at that time, and an out-of-range start skips it.
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            recyclerView.post(() -> scrollToSelected(StringPicker.this));
        }
    }

    public static final void scrollToSelected(StringPicker stringPicker) {
        Intrinsics.checkNotNullParameter(stringPicker, "this$0");
        stringPicker.recyclerView.centerToPosition(stringPicker.selectedIndex);
    }

    public final VideoResolution getSelectedItem() {
        // Null when selectedIndex is outside items, e.g. -1 or items.size().
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            return null;
        }
        return (VideoResolution) items.get(selectedIndex);
    }

    public final int getSelectedPosition() {
        return recyclerView.getSelectedPosition();
    }

    public final Context getContext() {
        return context;
    }

    public final void setData(List dataList, int position) {
        Intrinsics.checkNotNullParameter(dataList, "dataList");

        // Unlike DelayShotPicker, elements are compared by reference: a new list of equal but
        // distinct VideoResolution objects counts as different and rebuilds the adapter.
        boolean equal = dataList.size() == items.size();
        if (equal) {
            Iterator iterator = dataList.iterator();
            int index = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Object element = iterator.next();
                int currentIndex = index + 1;
                // Fires only if the counter overflows past Integer.MAX_VALUE elements.
                if (index < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                }
                if (element != items.get(index)) {
                    equal = false;
                    break;
                }
                index = currentIndex;
            }
        }

        if (equal) {
            // Same list: nothing happens if the recycler already sits at the position; otherwise
            // selectedIndex takes it, and centerPositionPosted runs only when it lies in range.
            if (position == getSelectedPosition()) {
                return;
            }
            selectedIndex = position;
            if (position < 0 || position >= items.size()) {
                return;
            }
            recyclerView.centerPositionPosted(position);
            return;
        }

        // Different list: swap items and adapter data, set selectedIndex even if out of range,
        // then centre an in-range position through centerPositionDelayed with zero delay.
        items = dataList;
        adapter.setDatas(dataList);
        selectedIndex = position;
        adapter.notifyDataSetChanged();
        if (position >= 0 && position < items.size()) {
            recyclerView.centerPositionDelayed(position, 0L);
        }
    }
}
