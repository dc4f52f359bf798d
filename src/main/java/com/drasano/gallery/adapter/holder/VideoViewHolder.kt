/*
 * Holds one RecyclerView item's generated binding, created once per holder for reuse.
 */
package com.drasano.gallery.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drasano.gallery.databinding.ItemVideoPagerRemotePreviewBinding

class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  val mBind: ItemVideoPagerRemotePreviewBinding

  init {
    // bind requires the view from the matching layout, otherwise it throws.
    mBind = ItemVideoPagerRemotePreviewBinding.bind(view)
  }
}
