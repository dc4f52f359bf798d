/*
 * Shows three preview levels in a list and reports the one the user taps. A running score read
 * from FlightSettings when the dialog is created decides which level shows the recommend mark. The
 * list is built once and handed to a RecyclerView adapter in convertView. Tapping a row passes its
 * level to onSelect and then closes the dialog.
 */
package com.drasano.gallery.dialogs

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.common.base.BaseDialog
import com.zenlenix.log.LogUtil
import com.drasano.gallery.R
import com.drasano.gallery.bean.PreviewLevel
import com.drasano.gallery.databinding.ItemBallPreviewLevelBinding
import unnamed.BaseAdapter
import unnamed.FlightSettings
import unnamed.ResourceHelper.screenWidth
import unnamed.ViewHolder

class PreviewLevelSetDialog : BaseDialog() {
    /**
     * Read once when this object is created, so later changes to the stored score do not reach
     * this instance.
     */
    private var runningScore = FlightSettings.getRunningScore()
    /**
     * A score above 70 gives ULTRA_HD, 50 to 70 inclusive gives HD, and anything lower gives
     * STANDARD. For example, 70 gives HD, 71 gives ULTRA_HD and 49 gives STANDARD. This must stay
     * below runningScore because initializers run in declaration order.
     */
    private val recommendLevel = if(runningScore>70) PreviewLevel.ULTRA_HD
            else if(runningScore in 50..70 ) PreviewLevel.HD else PreviewLevel.STANDARD
    /**
     * An entry is flagged as recommended only when it equals recommendLevel. All three are
     * enabled, so no row is drawn at the faded 0.7 alpha.
     */
    private val levelList = listOf(
        PreviewLevel.STANDARD.apply {
            isRecommend = recommendLevel == PreviewLevel.STANDARD
            isEnable = true
        },
        PreviewLevel.HD.apply {
            isRecommend = recommendLevel == PreviewLevel.HD
            isEnable = true
        },
        PreviewLevel.ULTRA_HD.apply {
            isRecommend = recommendLevel == PreviewLevel.ULTRA_HD
            isEnable = true
        }
    )
    /**
     * If this is null, a tap only closes the dialog.
     */
    var onSelect :((levelValue : PreviewLevel)->Unit)?=null
    init {
        LogUtil.errorWithCaller("PreviewLevelSetDialog 跑分:${runningScore} recommendLevel:${recommendLevel.name}")
    }
    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        holder.setOnClickListener(R.id.ivClose) { hideDialog() }
        val rvPerviewLevel = holder.getView<RecyclerView>(R.id.rvPerviewLevel)
        rvPerviewLevel?.apply {
            itemAnimator = null
            adapter = object : BaseAdapter<ItemBallPreviewLevelBinding, PreviewLevel>(mContext,levelList) {

                override fun convert(binding: ItemBallPreviewLevelBinding, data: PreviewLevel, position: Int) {
                    binding.tvContent.text = getString(data.labelID)
                    binding.ivRecommend.visibility = if(data.isRecommend)View.VISIBLE else View.GONE
                    binding.tvContent.alpha = if(data.isEnable)1.0f else 0.7f
                    binding.root.setOnClickListener {
                        onSelect?.invoke(data)
                        hideDialog()
                    }
                }

                override fun initView(parent: ViewGroup): ItemBallPreviewLevelBinding {
                    return ItemBallPreviewLevelBinding.inflate(LayoutInflater.from(mContext),parent,false)
                }
            }
        }
    }

    override fun setUpLayoutId() = R.layout.dialog_preview_level_set

    override fun initSize() {
        // Width is 58% of the screen: a 1920 px wide screen gives 1113.6, which is truncated to
        // 1113 px.
        setSize((screenWidth(mContext) * 0.58).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        setOutCancel(false)
    }
}
