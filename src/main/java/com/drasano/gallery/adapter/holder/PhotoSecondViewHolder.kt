/*
 * Keeps the generated binding for one RecyclerView item, made once when the holder is created.
 */
package com.drasano.gallery.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drasano.gallery.databinding.ItemPhotoSecondPagerRemotePreviewBinding

class PhotoSecondViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  val mBind: ItemPhotoSecondPagerRemotePreviewBinding

  init {
    // Binding runs once per holder, so a recycled holder keeps the same binding.
    mBind = ItemPhotoSecondPagerRemotePreviewBinding.bind(view)
  }
}
