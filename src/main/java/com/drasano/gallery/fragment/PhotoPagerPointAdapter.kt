/*
 * Binds the strip of point thumbnails tied to the photo pager: each item shows a selection badge,
 * a mask marking the current index and the best image source available. It shares state with
 * PhotoSecondPagerFragment, reading secondPagerModel.currentIndex and recording bindings in
 * mapViewHolder. Tapping an item updates currentIndex, jumps the pager without animation, reruns
 * the page transformer and centers rvPhotoSecond on that position.
 */
package com.drasano.gallery.fragment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.drasano.gallery.R
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.databinding.FragmentPhotoSecondPagerBinding
import com.drasano.gallery.databinding.ItemPhotoPagerPointBinding
import java.util.ArrayList
import unnamed.DensityUtils
import unnamed.BaseAdapter as PickerAdapter
import unnamed.RoundOutlineProvider

class PhotoPagerPointAdapter(
    private val fragment: PhotoSecondPagerFragment,
    activity: FragmentActivity,
    list: ArrayList<RemoteFileItem>
) : PickerAdapter<ItemPhotoPagerPointBinding, RemoteFileItem>(activity, list) {

    override fun onBindViewHolder(holder: PickerAdapter.BindingHolder<ItemPhotoPagerPointBinding>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Records each bound binding by position on the fragment, replacing whatever binding that
        // position held before. Any older entry for this binding is dropped first.
        fragment.mapViewHolder.values.removeAll { it === holder.binding }
        fragment.mapViewHolder[position] = holder.binding
    }

    override fun initView(parent: ViewGroup): ItemPhotoPagerPointBinding {
        return ItemPhotoPagerPointBinding.inflate(
            LayoutInflater.from(fragment.requireActivity()),
            parent,
            false
        )
    }

    override fun convert(holder: ItemPhotoPagerPointBinding, data: RemoteFileItem, position: Int) {
        with(holder) {
            // The outline is built from a 2 dp value converted to pixels for the current density.
            root.outlineProvider = RoundOutlineProvider(0, DensityUtils.dp2pxF(mContext, 2))
            vMask.setBackgroundResource(
                if (fragment.secondPagerModel.currentIndex == position) {
                    R.drawable.shape_frame_2_2
                } else {
                    R.drawable.shape_black_40_2
                }
            )
            imgSelect.visibility = if (data.isSelect) View.VISIBLE else View.GONE

            // Image source falls back in order: a downloaded file with a non-empty local path,
            // then previewPath, then thumbnailPath. With none of these, the image is cleared so a
            // recycled view does not keep an older picture.
            val localPath = data.getRealLocalPath()
            when {
                data.isDownloaded() && !TextUtils.isEmpty(localPath) -> {
                    Glide.with(mContext).load(localPath).into(photoView)
                }

                (data.previewPath?.let {
                    Glide.with(mContext).load(it).thumbnail(0.2f).into(photoView)
                }) != null -> Unit

                (data.thumbnailPath?.let {
                    Glide.with(mContext).load(it).thumbnail(0.2f).into(photoView)
                }) != null -> Unit

                else -> photoView.setImageDrawable(null)
            }
            root.setOnClickListener {
                // Tapping the point that is already current does nothing.
                if (fragment.secondPagerModel.currentIndex == position) return@setOnClickListener
                // Ignores points past the pager list, e.g. position 5 when secondList holds 5
                // items (indices 0 to 4).
                if (fragment.secondPagerAdapter.secondList.size <= position) return@setOnClickListener
                fragment.secondPagerModel.currentIndex = position
                (fragment.mBind as FragmentPhotoSecondPagerBinding).vpPhotoSecond.setCurrentItem(
                    position,
                    false
                )
                fragment.triggerPageTransformer()
                with((fragment.mBind as FragmentPhotoSecondPagerBinding).rvPhotoSecond) {
                    centerToPosition(position)
                }
            }
        }
    }
}
