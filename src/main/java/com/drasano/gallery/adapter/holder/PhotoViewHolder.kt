/*
 * Gives an adapter typed access to one RecyclerView item's child views through a cached binding.
 */
package com.drasano.gallery.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drasano.gallery.databinding.ItemPhotoPagerRemotePreviewBinding

class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  val mBind: ItemPhotoPagerRemotePreviewBinding

  init {
    // The passed view must match the binding's layout, or bind fails here.
    mBind = ItemPhotoPagerRemotePreviewBinding.bind(view)
  }
}
