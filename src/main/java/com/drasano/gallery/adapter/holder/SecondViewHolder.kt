/*
 * Wraps one RecyclerView item view and binds its generated binding once at construction.
 */
package com.drasano.gallery.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drasano.gallery.databinding.ItemSecondPagerPreviewBinding

class SecondViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  val mBind: ItemSecondPagerPreviewBinding

  init {
    // Recycling reuses this holder, so the binding is never created again for it.
    mBind = ItemSecondPagerPreviewBinding.bind(view)
  }
}
