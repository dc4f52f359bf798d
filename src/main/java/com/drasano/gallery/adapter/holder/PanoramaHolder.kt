/*
 * Caches one RecyclerView item's view binding, so later binds skip repeated child-view lookups.
 */
package com.drasano.gallery.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drasano.gallery.databinding.ItemPhotoPanoramaPreviewBinding

class PanoramaHolder(view: View) : RecyclerView.ViewHolder(view) {
  val mBind: ItemPhotoPanoramaPreviewBinding

  init {
    // The view must be inflated from the matching layout, or bind throws.
    mBind = ItemPhotoPanoramaPreviewBinding.bind(view)
  }
}
