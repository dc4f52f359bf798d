/*
 * List adapter that labels each row according to the current WaypointMode and the row's position,
 * and reports row clicks to an optional listener. initView inflates a WaypointItemBinding for each
 * row. convert casts the generic holder and item and forwards to bindItem, which sets the label
 * text and attaches a click handler. The mode field is read twice: by bindItem for the text, and
 * again by dispatchClick when a click arrives.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrelin.resource.R;

import java.util.List;
import androidx.viewbinding.ViewBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WaypointModeAdapter extends BaseAdapter {

    /**
     * Starts as ORDER; setMode only assigns the field and triggers no rebinding, so labels already
     * shown keep their text until they are bound again.
     */
    public WaypointMode mode = WaypointMode.ORDER;

    /**
     * May stay null, in which case clicks are ignored.
     */
    public Function2<? super WaypointMode, ? super Integer, Unit> onItemClickListener;

    public WaypointModeAdapter(Context mContext, List data) {
        super(mContext, data);
    }

    public final WaypointMode getMode() {
        return this.mode;
    }

    public final void setMode(WaypointMode waypointMode) {
        Intrinsics.checkNotNullParameter(waypointMode, "<set-?>");
        this.mode = waypointMode;
    }

    public final void setOnItemClickListener(Function2<? super WaypointMode, ? super Integer, Unit> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public WaypointItemBinding initView(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        WaypointItemBinding itemBinding = WaypointItemBinding.inflate(
                LayoutInflater.from(getMContext()),
                parent,
                false
        );
        Intrinsics.checkNotNullExpressionValue(itemBinding, "inflate(...)");
        return itemBinding;
    }

    @Override
    public void convert(ViewBinding holder, Object item, int position) {
        // The holder must be a WaypointItemBinding, as initView creates, and the item must be a
        // Number; other types fail the casts.
        bindItem((WaypointItemBinding) holder, ((Number) item).intValue(), position);
    }

    public void bindItem(WaypointItemBinding holder, int item, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        WaypointMode mode = this.mode;
        // ORDER and LOST each have two labels, one for position 0 and one for any other position.
        // FINISH maps positions 0 to 3, and a position such as 4 leaves the label's existing text
        // unchanged.
        switch (mode) {
            case ORDER:
                if (position == 0) {
                    holder.label.setText(getMContext().getString(R.string.Waypoint_Forward));
                    break;
                }
                holder.label.setText(getMContext().getString(R.string.Waypoint_Reverse));
                break;
            case LOST:
                if (position == 0) {
                    holder.label.setText(getMContext().getString(R.string.Waypoint_Button_RTH));
                    break;
                }
                holder.label.setText(getMContext().getString(R.string.Waypoint_Continue));
                break;
            case FINISH:
                if (position == 0) {
                    holder.label.setText(getMContext().getString(R.string.Waypoint_Button_RTH));
                } else if (position == 1) {
                    holder.label.setText(getMContext().getString(R.string.Waypoint_Button_Hover));
                } else if (position == 2) {
                    holder.label.setText(getMContext().getString(R.string.Waypoint_Button_Land));
                } else if (position == 3) {
                    holder.label.setText(getMContext().getString(R.string.Waypoint_Back_to_Start));
                }
                break;
            default:
                break;
        }
        WaypointModeAdapter adapter = this;
        // The position is captured now, but the mode sent to the listener is read at click time. A
        // row bound under ORDER therefore reports FINISH, with its old position, after
        // setMode(FINISH).
        holder.getRoot().setOnClickListener(view -> dispatchClick(adapter, position, view));
    }

    public static final void dispatchClick(
            WaypointModeAdapter this$0,
            int position,
            View view
    ) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Function2<? super WaypointMode, ? super Integer, Unit> invoker = this$0.onItemClickListener;
        if (invoker != null) {
            invoker.invoke(this$0.mode, position);
        }
    }
}
