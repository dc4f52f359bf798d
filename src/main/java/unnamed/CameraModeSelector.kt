/*
 * Shows camera mode items in a horizontal RecyclerView, gives every item the same width and
 * highlights one selected position. The init block attaches a horizontal LinearLayoutManager and
 * the adapter, so the list is live once the selector is built. Taps and updateData both change
 * selectedPosition and redraw the whole list. updateDataIfChanged compares items with equals and
 * only scrolls when nothing differs.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrelin.atom.bean.CameraModeItem

class CameraModeSelector<T>(
    private val activity: Activity,
    private var datas: MutableList<CameraModeItem<T>>,
    var selectedPosition: Int,
    private val recyclerView: RecyclerView,
    private var itemWidth: Int,
    val onModeSelected: ((pos: Int, cameraMode: T) -> Unit)?
) {

    /**
     * The adapter reads selectedPosition and itemWidth from the enclosing class while binding, so
     * changes to those fields show only after a notify call.
     */
    private val adapter = object : BaseAdapter<AiFollowSelectItemBinding, CameraModeItem<T>>(activity, datas) {

        override fun initView(parent: ViewGroup): AiFollowSelectItemBinding {
            return AiFollowSelectItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        }

        override fun convert(holder: AiFollowSelectItemBinding, data: CameraModeItem<T>, position: Int) {
            // 每个 item 等宽
            holder.root.updateLayoutParams<ViewGroup.LayoutParams> {
                width = itemWidth
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            holder.imgAIMode.setImageResource(
                if (selectedPosition == position) data.selectImageId else data.norImageId
            )
            holder.tvAIMode.isSelected = selectedPosition == position
            holder.tvAIMode.text = mContext.getString(data.cameraModeName)
            ViewUtils.setInteractiveAndAlpha(holder.root, data.isEnable)
            // Disabled items still get a listener, but taps on them do nothing; for an enabled
            // item the callback runs after the redraw with the bound position and mode.
            holder.root.setOnClickListener { _ ->
                if (data.isEnable) {
                    recyclerView.smoothScrollToPosition(position)
                    selectedPosition = position
                    // A full redraw is needed because both the old and the new selected rows
                    // change their image and selected state.
                    notifyDataSetChanged()
                    onModeSelected?.invoke(position, data.cameraMode)
                }
            }
        }
    }

    init {
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    fun updateData(dataList: MutableList<CameraModeItem<T>>, selectedPos: Int, width: Int) {
        this.itemWidth = width
        this.datas = dataList
        // The adapter keeps its own list reference, so it must point at the new list before the
        // notify.
        adapter.datas = datas
        this.selectedPosition = selectedPos
        adapter.notifyDataSetChanged()
        // An out-of-range position, such as -1, leaves no row highlighted and skips the scroll.
        if (selectedPos in datas.indices) {
            recyclerView.smoothScrollToPosition(selectedPos)
        }
    }

    /** 仅当数据或选中项变化时更新，避免重复刷新 */
    fun updateDataIfChanged(dataList: MutableList<CameraModeItem<T>>, selectedPos: Int, width: Int) {
        // A change in width alone does not count as a difference, so itemWidth is not updated in
        // that case.
        val same = dataList.size == datas.size && selectedPos == selectedPosition &&
            dataList.withIndex().all { (i, item) -> item == datas[i] }
        if (!same) updateData(dataList, selectedPos, width)
        else if (selectedPos in datas.indices) recyclerView.smoothScrollToPosition(selectedPos)
    }
}
