/*
 * List adapter that shows each waypoint as a numbered badge and reports taps by position. initView
 * inflates a row and convert fills it through bindItem. bindItem colours the badge as selected
 * when its position is in selectedPositions or equals selectedIndex, numbers it from 1, and wires
 * a click to the registered callback. The setters only assign fields and trigger no redraw, so
 * rows show a change only once they are bound again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrelin.protocol.data.bean.WaypointBean;
import com.torrelin.resource.R;

import java.util.List;
import androidx.viewbinding.ViewBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class WaypointAdapter extends BaseAdapter {

    public final Context context;

    public final List<WaypointBean> dataList;

    /** Positions drawn as selected. */
    public List<Integer> selectedPositions;

    /**
     * Receives the tapped row's 0-based position; null means taps are ignored.
     */
    public Function1<? super Integer, Unit> onItemClickListener;

    /** The one selected row (-1: none); the bottom list draws it as selected too. */
    public int selectedIndex = -1;

    public boolean editable;

    public boolean flightMode;

    public WaypointAdapter(Context context, List<WaypointBean> dataList) {
        super(context, dataList);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public WaypointItemBinding initView(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with the base class's getMContext(), not the context field, and returned
        // unattached.
        WaypointItemBinding inflate = WaypointItemBinding.inflate(LayoutInflater.from(getMContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    public void bindItem(WaypointItemBinding holder, WaypointBean data, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(data, "data");
        List<Integer> list = this.selectedPositions;
        // Either source marks a row as selected, and a null list still lets selectedIndex apply:
        // with selectedPositions [0] and selectedIndex 2, rows 0 and 2 are highlighted.
        if ((list != null && list.contains(Integer.valueOf(position))) || position == selectedIndex) {
            holder.tvIndex.setTextColor(getMContext().getColor(R.color.highlight2));
            holder.tvIndex.setBackgroundResource(R.drawable.shape_waypoint_selected);
        } else {
            holder.tvIndex.setTextColor(getMContext().getColor(R.color.white));
            holder.tvIndex.setBackgroundResource(R.drawable.shape_interest_point_unchecked);
        }
        // The badge is 1-based, so position 0 shows "1".
        holder.tvIndex.setText(String.valueOf(position + 1));
        // A fresh listener on each bind replaces the old one, so a recycled row reports its
        // current position.
        holder.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                WaypointAdapter.onItemClicked(WaypointAdapter.this, position, view);
            }
        });
    }

    /**
     * Reads the callback at click time, so a listener set after binding still gets taps; with none
     * set, the click does nothing.
     */
    public static final void onItemClicked(WaypointAdapter adapter, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Function1<? super Integer, Unit> function1 = adapter.onItemClickListener;
        if (function1 != null) {
            function1.invoke(Integer.valueOf(position));
        }
    }

    @Override
    public void convert(ViewBinding viewBinding, Object obj, int position) {
        // Both casts throw if the base class passes another binding or item type.
        bindItem((WaypointItemBinding) viewBinding, (WaypointBean) obj, position);
    }

    public final void setSelectedPositions(List<Integer> positions) {
        // Keeps the caller's list itself, so later edits to it show on the next bind.
        this.selectedPositions = positions;
    }

    public final void setOnItemClickListener(Function1<? super Integer, Unit> listener) {
        this.onItemClickListener = listener;
    }

    public final void setItemClickListener(Function1<? super Integer, Unit> listener) {
        // Same as setOnItemClickListener; either name replaces the current callback.
        setOnItemClickListener(listener);
    }

    public final void setSelectedIndex(int index) {
        // -1 clears this source of selection, because no position equals it.
        this.selectedIndex = index;
    }

    /** The row last set as selected, so the caller can rebind it. */
    public final int getLastPosition() {
        return selectedIndex;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final void setFlightMode(Boolean flight) {
        // A null argument counts as false.
        this.flightMode = Boolean.TRUE.equals(flight);
    }
}
