/*
 * List adapter for Wi-Fi entries built on BaseAdapter. initView inflates an ItemWifiBinding for
 * each row, and convert hands the row to bindItem. bindItem shows the formatted name, picks an
 * icon by connection state and wires a click handler. The handler routes through dispatchItemClick
 * to the optional onItemClickListener with the item and its position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrelin.resource.R;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class WifiItemAdapter extends BaseAdapter<ItemWifiBinding, WifiItem> {
    /**
     * When this field is null, clicks on rows are ignored.
     */
    public kotlin.jvm.functions.Function2<? super WifiItem, ? super Integer, kotlin.Unit> onItemClickListener;

    public WifiItemAdapter(Context context, List<WifiItem> list) {
        super(context, list);
        // A null context or list makes Intrinsics throw NullPointerException here, after the super
        // constructor has already run.
        Intrinsics.checkNotNullParameter(context, "mContext");
        Intrinsics.checkNotNullParameter(list, "dataList");
    }

    public final void setOnItemClickListener(kotlin.jvm.functions.Function2<? super WifiItem, ? super Integer, kotlin.Unit> biInvoker) {
        this.onItemClickListener = biInvoker;
    }

    @Override
    public ItemWifiBinding initView(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        ItemWifiBinding inflate = ItemWifiBinding.inflate(LayoutInflater.from(getMContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public void convert(ItemWifiBinding holder, WifiItem data, int n) {
        bindItem(holder, data, n);
    }

    public void bindItem(ItemWifiBinding itemWifiBinding, final WifiItem wifiItem, final int n) {
        Intrinsics.checkNotNullParameter(itemWifiBinding, "holder");
        Intrinsics.checkNotNullParameter(wifiItem, "data");
        // The item name is passed as the format argument of the text_wifi_s string resource.
        itemWifiBinding.tvWifiName.setText(getMContext().getString(R.string.text_wifi_s, wifiItem.getName()));
        // A new listener is attached on every bind, replacing any earlier one on a reused row. It
        // captures this row's item and position n.
        itemWifiBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WifiItemAdapter.dispatchItemClick(WifiItemAdapter.this, wifiItem, n, view);
            }
        });
        // Only a true value selects the connected icon img_wifi_drone3. False or null selects
        // img_wifi_drone.
        if (Boolean.TRUE.equals(wifiItem.isConnected())) {
            itemWifiBinding.ivWifiIcon.setImageResource(R.mipmap.img_wifi_drone3);
        } else {
            itemWifiBinding.ivWifiIcon.setImageResource(R.mipmap.img_wifi_drone);
        }
    }

    public static final void dispatchItemClick(WifiItemAdapter wifiItemAdapter, WifiItem wifiItem, int n, View view) {
        Intrinsics.checkNotNullParameter(wifiItemAdapter, "this$0");
        Intrinsics.checkNotNullParameter(wifiItem, "$data");
        // The listener is read when the click happens, not when the row is bound. A listener set
        // after binding therefore still receives clicks.
        kotlin.jvm.functions.Function2<? super WifiItem, ? super Integer, kotlin.Unit> biInvoker = wifiItemAdapter.onItemClickListener;
        if (biInvoker != null) {
            biInvoker.invoke(wifiItem, n);
        }
    }
}
