/*
 * Lets DiffUtil compare two RemoteFileItem lists by handing the identity and content checks to the
 * items themselves.
 */
package com.drasano.gallery.remote.adapter

import androidx.recyclerview.widget.DiffUtil
import com.drasano.gallery.bean.RemoteFileItem
import java.util.ArrayList

class RemoteDiffCallback(
    private val oldList: ArrayList<RemoteFileItem>?,
    private val newList: ArrayList<RemoteFileItem>?
) : DiffUtil.Callback() {
    /**
     * Both lists must be non-null; a null list throws NullPointerException as soon as DiffUtil
     * asks for sizes.
     */
    override fun getOldListSize(): Int = oldList!!.size
    override fun getNewListSize(): Int = newList!!.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList!![oldItemPosition]
        val newItem = newList!![newItemPosition]
        return oldItem.areItemsTheSame(newItem)
    }
    /**
     * DiffUtil calls this only after areItemsTheSame has returned true for the same pair.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList!![oldItemPosition]
        val newItem = newList!![newItemPosition]
        return oldItem.areContentsTheSame(newItem)
    }
}
