package unnamed

import androidx.recyclerview.widget.DiffUtil

/** Diff of two warning lists: the same error code is the same row; its text also needs the params. */
class WarningDiffCallback(
    private val oldList: List<DroneNoticeBean>,
    private val newList: List<DroneNoticeBean>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].isSameErrorCode(newList[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].isSameContent(newList[newItemPosition])
}
