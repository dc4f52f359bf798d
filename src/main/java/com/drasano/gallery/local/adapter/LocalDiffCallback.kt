/*
 * Compares two LocalFileItem snapshots for DiffUtil, leaving identity and content checks to the
 * items themselves. DiffUtil asks areContentsTheSame only for pairs that areItemsTheSame matched.
 */
package com.drasano.gallery.local.adapter

import androidx.recyclerview.widget.DiffUtil
import com.torrelin.database.entity.LocalFileItem

class LocalDiffCallback(
    private val oldList: ArrayList<LocalFileItem>,
    private val newList: ArrayList<LocalFileItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Positions come from DiffUtil within the sizes reported above.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return oldItem.areItemsTheSame(newItem)
    }

    /**
     * False marks the matched item as changed, so it is rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return oldItem.areContentsTheSame(newItem)
    }
}
