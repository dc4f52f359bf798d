/*
 * Binds PoiBean items to PoiItemHolder rows, showing each row's 1-based number and routing a tap
 * to one optional callback that receives the row position. The adapter also stores a selected
 * index, a list mode and a flight flag, but the row binding shown here does not read them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrelin.protocol.data.bean.PoiBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PoiAdapter extends BaseAdapter<PoiItemHolder, PoiBean> {

    /**
     * Written by all three listener setters; it is read when a tap happens, not at bind time, so a
     * listener set after rows are bound still receives their taps, and null makes taps do nothing.
     */
    @Nullable
    public Function1<Integer, Unit> itemClickListener;

    public final Context context;

    /** The selected row (-1: none), the list mode and the flight state that the POI lists set. */
    public int selectedIndex = -1;

    public int listMode;

    public boolean flight;

    /**
     * The same list object that is passed to the superclass, not a copy.
     */
    public final List<PoiBean> dataList;

    /**
     * 构造函数
     *
     * @param context  ctx
     * @param dataList 数据源
     */
    public PoiAdapter(@NonNull  Context context, @NonNull List<PoiBean> dataList) {
        super(context, dataList);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public void convert(@NonNull PoiItemHolder holder, @NonNull PoiBean data, int position) {
        bindItem(holder, data, position);
    }

    public void bindItem(@NonNull PoiItemHolder holder, @NonNull PoiBean data, int position) {
        // Shows position plus one, so the row at position 0 reads 1.
        holder.tvNumber.setText(String.valueOf(position+1));

        // The click reports the position given to this bind call.
        holder.getRoot().setOnClickListener((view) -> {
            Function1<Integer, Unit> listener = itemClickListener;

            if (listener != null) {
                // 将条目位置传递给监听器
                listener.invoke(position);
            }
        });
    }

    /**
     * 绑定视图使用
     *
     * @param parent 父容器
     * @return holder视图
     */
    @Override
    public PoiItemHolder initView(@NonNull ViewGroup parent) {
        PoiItemHolder holder = PoiItemHolder.inflate(LayoutInflater.from(getMContext()), parent, false);
        return holder;
    }


    /**
     * This and the next two setters do the same thing: each replaces the single callback, so the
     * last call wins.
     */
    public final void setItemClickListener(Function1<Integer,Unit> listener) {
        itemClickListener = listener;
    }

    public final void setOnItemClickListener(Function1<Integer,Unit> listener) {
        itemClickListener = listener;
    }

    public final void setListener(Function1<Integer,Unit> listener) {
        itemClickListener = listener;
    }

    public final int selectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public final void setListMode(int mode) {
        listMode = mode;
    }

    /**
     * A null or FALSE argument both leave flight false; only TRUE sets it.
     */
    public final void setFlight(Boolean flight) {
        this.flight = Boolean.TRUE.equals(flight);
    }
}
