/*
 * Binds a list of waypoint option beans into item views, each showing a localized title and a
 * value text chosen by the option's type. bind sets edge-aware horizontal padding, fills the title
 * and value through the get*Text helpers, toggles the link icon for a point-of-interest heading,
 * and sends clicks to listener. selectedIndex is set from outside and read during each bind for
 * the point-of-interest number, so a change shows only on items bound afterwards.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;

import com.torrelin.protocol.data.bean.WaypointOptionsBean;
import com.torrelin.resource.R;

import java.util.List;

public final class WaypointOptionsAdapter extends BaseAdapter {
    /**
     * Optional click target; while it is null, item clicks do nothing.
     */
    public UnaryCallback listener;
    /**
     * The POI label is followed by selectedIndex + 1, so the default of -1 appends 0.
     */
    public int selectedIndex = -1;

    public WaypointOptionsAdapter(Context context, List<WaypointOptionsBean> list) {
        super(context, list);
        Intrinsics.checkNotNullParameter(context, "mContext");
        Intrinsics.checkNotNullParameter(list, "dataList");
    }

    @Override
    public void convert(ViewBinding baseBinding, Object obj, int i) {
        // These casts throw ClassCastException if the binding did not come from initView or the
        // item is not a WaypointOptionsBean.
        bind((ItemWaypointOptionsBinding) baseBinding, (WaypointOptionsBean) obj, i);
    }

    public void bind(ItemWaypointOptionsBinding itemWaypointOptionsBinding, WaypointOptionsBean waypointOptionsBean, int i) {
        Intrinsics.checkNotNullParameter(itemWaypointOptionsBinding, "holder");
        Intrinsics.checkNotNullParameter(waypointOptionsBean, "data");
        // The first item gets 35 dp left and 17 dp right, the last gets 17 left and 35 right, and
        // inner items get 17 on both sides. With a single item, i == 0 wins, so that item gets 35
        // dp left and only 17 dp right.
        if (i == 0) {
            itemWaypointOptionsBinding.getRoot().setPadding(ResourceHelper.INSTANCE.dpToPx(getMContext(), 35), 0, ResourceHelper.INSTANCE.dpToPx(getMContext(), 17), 0);
        } else if (i == getDatas().size() - 1) {
            itemWaypointOptionsBinding.getRoot().setPadding(ResourceHelper.INSTANCE.dpToPx(getMContext(), 17), 0, ResourceHelper.INSTANCE.dpToPx(getMContext(), 35), 0);
        } else {
            itemWaypointOptionsBinding.getRoot().setPadding(ResourceHelper.INSTANCE.dpToPx(getMContext(), 17), 0, ResourceHelper.INSTANCE.dpToPx(getMContext(), 17), 0);
        }
        View linkView = itemWaypointOptionsBinding.ivLink;
        Intrinsics.checkNotNullExpressionValue(linkView, "ivLink");
        boolean isToPoi = false;
        // Only the YAW branch with a TO_POI heading shows the link.
        linkView.setVisibility(View.GONE);
        // A null type throws NullPointerException here; a type without a case leaves the title and
        // value as they were.
        switch (waypointOptionsBean.getType()) {
            case CAMERA:
                itemWaypointOptionsBinding.tvTitle.setText(getMContext().getString(R.string.Settings_Camera_title));
                itemWaypointOptionsBinding.tvValue.setText(getCameraActionText(waypointOptionsBean.getAction()));
                break;
            case YAW:
                itemWaypointOptionsBinding.tvTitle.setText(getMContext().getString(R.string.Waypoint_Title_Heading));
                itemWaypointOptionsBinding.tvValue.setText(getYawText(waypointOptionsBean.getYawType(), waypointOptionsBean.getYaw()));
                View yawLinkView = itemWaypointOptionsBinding.ivLink;
                Intrinsics.checkNotNullExpressionValue(yawLinkView, "ivLink");
                if (YawType.TO_POI == waypointOptionsBean.getYawType()) {
                    isToPoi = true;
                }
                yawLinkView.setVisibility(isToPoi ? View.VISIBLE : View.GONE);
                // A TO_POI heading replaces the edge padding set above with 17 dp on the left and
                // none on the right.
                if (YawType.TO_POI == waypointOptionsBean.getYawType()) {
                    itemWaypointOptionsBinding.getRoot().setPadding(ResourceHelper.INSTANCE.dpToPx(getMContext(), 17), 0, 0, 0);
                    break;
                }
                break;
            case HOVER:
                itemWaypointOptionsBinding.tvTitle.setText(getMContext().getString(R.string.Button_Hover));
                itemWaypointOptionsBinding.tvValue.setText(waypointOptionsBean.getHoverTime() + "s");
                break;
            case HEIGHT:
                itemWaypointOptionsBinding.tvTitle.setText(getMContext().getString(R.string.Waypoint_Title_Altitude));
                itemWaypointOptionsBinding.tvValue.setText(UnitFormatter.INSTANCE.formatShortDistance(waypointOptionsBean.getHeight()));
                break;
            case GIMBAL:
                itemWaypointOptionsBinding.tvTitle.setText(getMContext().getString(R.string.Waypoint_Title_Gimbal_Tilt));
                itemWaypointOptionsBinding.tvValue.setText(getGimbalText(waypointOptionsBean.getGimbalType(), waypointOptionsBean.getGimbalPitch()));
                // A POI gimbal replaces the edge padding with none on the left and 17 dp on the
                // right.
                if (GimbalType.POI == waypointOptionsBean.getGimbalType()) {
                    itemWaypointOptionsBinding.getRoot().setPadding(0, 0, ResourceHelper.INSTANCE.dpToPx(getMContext(), 17), 0);
                    break;
                }
                break;
            case SPEED:
                itemWaypointOptionsBinding.tvTitle.setText(getMContext().getString(R.string.Waypoint_Title_Speed));
                // The unit flag defaults to false when key_unit is unset; it is read even for
                // GLOBAL speed, where it goes unused.
                boolean unitSetting = PreferenceStore.Companion.getInstance().getBoolean("key_unit", false);
                if (SpeedType.GLOBAL == waypointOptionsBean.getSpeedType()) {
                    itemWaypointOptionsBinding.tvValue.setText(getMContext().getString(R.string.Waypoint_Global_Speed));
                    break;
                } else {
                    itemWaypointOptionsBinding.tvValue.setText(UnitFormatter.INSTANCE.formatSpeed(waypointOptionsBean.getSpeed(), unitSetting));
                    break;
                }
            case ZOOM:
                itemWaypointOptionsBinding.tvTitle.setText(getMContext().getString(R.string.Waypoint_Title_Zoom));
                itemWaypointOptionsBinding.tvValue.setText(getZoomText(waypointOptionsBean.getZoomType(), waypointOptionsBean.getZoomRatio()));
                break;
            default:
                break;
        }
        // The click handler is replaced on every bind so that it carries this item's bean;
        // listener is read at click time, so setListener also reaches items that are already
        // bound.
        itemWaypointOptionsBinding.getRoot().setOnClickListener(view -> bind$lambda$0(this, waypointOptionsBean, view));
    }

    /**
     * Passes the clicked bean to listener if one is set.
     */
    public static final void bind$lambda$0(WaypointOptionsAdapter waypointOptionsAdapter, WaypointOptionsBean waypointOptionsBean, View view) {
        Intrinsics.checkNotNullParameter(waypointOptionsAdapter, "this$0");
        Intrinsics.checkNotNullParameter(waypointOptionsBean, "$data");
        UnaryCallback callback = waypointOptionsAdapter.listener;
        if (callback != null) {
            callback.invoke(waypointOptionsBean);
        }
    }

    /**
     * A null action throws NullPointerException; a value without a case throws
     * NoWhenBranchMatchedException.
     */
    public final String getCameraActionText(CameraAction cameraAction) {
        String str;
        switch (cameraAction) {
            case NONE:
                str = getMContext().getString(R.string.Waypoint_Camera_None);
                Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                break;
            case PHOTO:
                str = getMContext().getString(R.string.Waypoint_Camera_Take_Photo);
                Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                break;
            case START_RECORD:
                str = getMContext().getString(R.string.Waypoint_Camera_Start_REC);
                Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                break;
            case STOP_RECORD:
                str = getMContext().getString(R.string.Waypoint_Camera_Stop_REC);
                Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return str;
    }

    /**
     * TO_WAYPOINT and HAND map to fixed strings, DEFINE shows i in degrees (90 gives "90°"), and
     * TO_POI shows the POI label plus selectedIndex + 1 (selectedIndex 2 gives label then 3). A
     * null type throws NullPointerException; an uncovered value throws
     * NoWhenBranchMatchedException.
     */
    public final String getYawText(YawType yawType, int i) {
        String str;
        switch (yawType) {
            case TO_WAYPOINT:
                str = getMContext().getString(R.string.Waypoint_Heading_Follow_Course);
                Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                break;
            case DEFINE:
                str = i + "°";
                break;
            case TO_POI:
                str = getMContext().getString(R.string.Button_POI) + (this.selectedIndex + 1);
                break;
            case HAND:
                str = getMContext().getString(R.string.Waypoint_Heading_Manual);
                Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return str;
    }

    /**
     * Same rules as getYawText without a course option: DEFINE gives degrees, POI gives the
     * numbered label, and HAND gives the manual string.
     */
    public final String getGimbalText(GimbalType gimbalType, int i) {
        String str;
        switch (gimbalType) {
            case DEFINE:
                str = i + "°";
                break;
            case POI:
                str = getMContext().getString(R.string.Button_POI) + (this.selectedIndex + 1);
                break;
            case HAND:
                str = getMContext().getString(R.string.Waypoint_Heading_Manual);
                Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return str;
    }

    /**
     * DEFINE appends x to the float's string form, so 2.0f gives "2.0x" and 1.5f gives "1.5x";
     * HAND shows the manual string.
     */
    public final String getZoomText(ZoomType zoomType, float f) {
        String str;
        switch (zoomType) {
            case DEFINE:
                str = f + "x";
                break;
            case HAND:
                str = getMContext().getString(R.string.Waypoint_Heading_Manual);
                Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return str;
    }

    @Override
    public ItemWaypointOptionsBinding initView(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Passing false means the parent supplies only layout parameters; the view is returned
        // unattached.
        ItemWaypointOptionsBinding binding = ItemWaypointOptionsBinding.inflate(LayoutInflater.from(getMContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return binding;
    }

    /**
     * Takes effect only for items bound after this call, since the texts read it during bind.
     */
    public final void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }

    public final void setListener(UnaryCallback listener) {
        this.listener = listener;
    }
}
