/*
 * Fills rows of a settings list from WaypointGlobalSettingBean items, and the row position decides
 * which setting a row shows: 0 flight order, 1 speed, 2 signal-lost action, 3 end-of-flight
 * action, 4 altitude. initView inflates a row binding, and convert fills that binding by
 * forwarding to bindItem. The row at selectedPosition is drawn in a highlight color. A click on
 * any row passes its position to itemClickListener when one is set. sequenceNumber and the
 * key_unit preference shape the value texts.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.torrelin.atom.bean.WaypointGlobalSettingBean;
import com.torrelin.resource.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import androidx.viewbinding.ViewBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WaypointGlobalSettingAdapter extends BaseAdapter {

    /**
     * Receives the clicked row's position; while it is null, clicks do nothing.
     */
    public Function1<? super Integer, Unit> itemClickListener;

    /**
     * -1 matches no row, so nothing is highlighted until a position is set. setSelectedPosition
     * only stores the value, and rows pick it up the next time they are bound.
     */
    public int selectedPosition = -1;

    /**
     * Upper end of the range shown in row 0: with 8, forward order shows "1-8" and reverse order
     * shows "8-1".
     */
    public int sequenceNumber;

    /**
     * The casts in convert require dataList to hold WaypointGlobalSettingBean items.
     */
    public WaypointGlobalSettingAdapter(@NotNull Context mContext,
                                        @NotNull List dataList) {
        super(mContext, dataList);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(dataList, "dataList");
    }

    @Override
    public void convert(ViewBinding holder, Object data, int position) {
        // Throws ClassCastException if the holder is not a WaypointSettingViewHolder or the item
        // is not a WaypointGlobalSettingBean.
        bindItem((WaypointSettingViewHolder) holder, (WaypointGlobalSettingBean) data, position);
    }

    public final void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public final void setOnItemClick(Function1<? super Integer, Unit> listener) {
        itemClickListener = listener;
    }

    public final Function1<? super Integer, Unit> getOnItemClick() {
        return itemClickListener;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @NonNull
    @Override
    public WaypointSettingViewHolder initView(@NonNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false, so the new row is returned without being added to parent.
        WaypointSettingViewHolder binding = WaypointSettingViewHolder.inflate(LayoutInflater.from(getMContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return binding;
    }

    public void bindItem(@NonNull WaypointSettingViewHolder holder, @NonNull WaypointGlobalSettingBean data, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(data, "data");
        // Read on every bind, so a change to key_unit shows once rows are bound again. Defaults to
        // false when the key is unset, and only the speed row uses it.
        final boolean mUnit = PreferenceStore.Companion.getInstance()
                .getBoolean("key_unit", false);
        // The selected row gets the same highlight color on title and value. Other rows use
        // separate colors for title and value.
        if (position == selectedPosition) {
            holder.tvTitle.setTextColor(getMContext().getColor(R.color.color_2AFF7B));
            holder.tvValue.setTextColor(getMContext().getColor(R.color.color_2AFF7B));
        } else {
            holder.tvTitle.setTextColor(getMContext().getColor(R.color.white));
            holder.tvValue.setTextColor(getMContext().getColor(R.color.text_gray));
        }
        // Positions above 4 match no case, so their title and value texts are left unchanged.
        switch (position) {
            case 0:
                if (data.isOrder()) {
                    holder.tvTitle.setText(getMContext().getString(R.string.Waypoint_Forward_flight));
                    holder.tvValue.setText("1-" + sequenceNumber);
                } else {
                    holder.tvTitle.setText(getMContext().getString(R.string.Waypoint_Reverse_flight));
                    holder.tvValue.setText(sequenceNumber + "-1");
                }
                break;
            case 1:
                holder.tvTitle.setText(getMContext().getString(R.string.Waypoint_Global_Speed));
                holder.tvValue.setText(UnitFormatter.INSTANCE.formatSpeed(data.getSpeed(), mUnit));
                break;
            case 2:
                holder.tvTitle.setText(getMContext().getString(R.string.Waypoint_Title_On_Signal_Lost));
                // Any lost action other than RETURN, including null, shows the Continue text.
                if (data.getLostAction() == LostAction.RETURN) {
                    holder.tvValue.setText(getMContext().getString(R.string.Waypoint_Button_RTH));
                } else
                    holder.tvValue.setText(getMContext().getString(R.string.Waypoint_Continue));

                break;
            case 3:
                holder.tvTitle.setText(getMContext().getString(R.string.Waypoint_Title_End_of_Flight));
                // Switching on an enum throws NullPointerException if getFinishAction returns
                // null. Any value other than HOVER, LAND or RETURN shows the back-to-start text.
                switch (data.getFinishAction()) {
                    case HOVER:
                        holder.tvValue.setText(getMContext().getString(R.string.Waypoint_Button_Hover));
                        break;
                    case LAND:
                        holder.tvValue.setText(getMContext().getString(R.string.Waypoint_Button_Land));
                        break;
                    case RETURN:
                        holder.tvValue.setText(getMContext().getString(R.string.Waypoint_Button_RTH));
                        break;
                    default:
                        holder.tvValue.setText(getMContext().getString(R.string.Waypoint_Back_to_Start));
                        break;
                }
                break;
            case 4:
                holder.tvTitle.setText(getMContext().getString(R.string.Waypoint_Title_Waypoint_Altitude));
                // The height shows only when the global-height flag is on and the value is
                // positive. A height of 0, or the flag turned off, shows the custom text instead.
                // formatWholeMeters is not passed the unit flag.
                if (data.isGlobalHeight() && data.getHeight() > 0) {
                    holder.tvValue.setText(UnitFormatter.INSTANCE.formatWholeMeters(data.getHeight()));
                } else {
                    holder.tvValue.setText(getMContext().getString(R.string.Waypoint_Custom));
                }
                break;
        }
        // The lambda captures this row's position at bind time, which is why the click listener is
        // set again on every bind.
        holder.getRoot().setOnClickListener(view -> onItemClick(this, position, view));
    }

    /**
     * Static helper behind the click lambda. It invokes the listener with the captured position if
     * a listener is set, and otherwise does nothing.
     */
    public static final void onItemClick(WaypointGlobalSettingAdapter this$0, int position, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Function1<? super Integer, Unit> function1 = this$0.itemClickListener;
        if (function1 != null) {
            function1.invoke(position);
        }
    }
}
