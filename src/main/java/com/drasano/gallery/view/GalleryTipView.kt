/*
 * Shows one gallery tip banner at a time: download progress, download complete, an unsynthesized
 * panorama, panorama synthesis in progress, missing storage permission, or a long-press hint.
 * currentDisplayType records the current and previous type. Each with* method reconfigures the
 * child views only when the type changes. The host supplies lambdas that the close and setup
 * buttons invoke, depending on the current type. Download complete starts a countdown that hides
 * the tip and then reruns resetDisplayState. resetDisplayState and resetDownloadState choose
 * between the long-press hint and hiding, based on a stored preference, the emptiness flag, manual
 * closing and GalleryConfig.
 */
package com.drasano.gallery.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.lorrovia.common.utils.CountDownController
import com.torrelin.resource.R
import com.drasano.gallery.databinding.ViewGalleryTipBinding
import com.drasano.gallery.enums.GalleryTipType
import com.drasano.sc.system.SystemPropertiesHelper

import unnamed.ResourceHelper
import unnamed.GalleryConfig
import unnamed.PreferenceStore
import unnamed.ViewUtils

class GalleryTipView @JvmOverloads constructor(
    var mContext: Context, attrs: AttributeSet? = null, def: Int = 0
) : RelativeLayout(mContext, attrs, def) {
    /**
     * 当前显示的类型，first 为当前类型，second 为上一次显示的类型
     * */
    var currentDisplayType: Pair<GalleryTipType, GalleryTipType> = Pair(GalleryTipType.GONE, GalleryTipType.GONE)
    /**
     * The layout is inflated as a child of this RelativeLayout. All showing and hiding toggles
     * mBind.root, not this view.
     */
    private val mBind = ViewGalleryTipBinding.inflate(LayoutInflater.from(mContext), this, true)
    /**
     * The host assigns these callbacks. When one is null, the matching button does nothing,
     * because it is invoked with ?.invoke.
     */
    var onConnect: (() -> Unit)? = null
    var onAuthorize: (() -> Unit)? = null
    var onCompound: (() -> Unit)? = null
    var onCloseLongPressTips: (() -> Unit)? = null
    var onCloseFindAir: (() -> Unit)? = null
    var onStopDownload: (() -> Unit)? = null

    /**
     * 是否已手动关闭长按提示
     * */
    var isHandCloseLongPressTips = false

    companion object {
        /**
         * 自动隐藏时间
         * */
        const val COUNT_DOWN_TIME = 3
        const val TAG = "GalleryTipView"
    }

    /**
     * 显示+时间，切换类型用
     * */
    private var countDownTimer: CountDownController? = null

    init {
        // While downloading, the close button only asks the host to stop; the tip stays visible.
        // Panorama tips use goneState, because goneDisplayState would refuse to hide
        // PANO_SYNTHESISING. The long-press case disables long-press in GalleryConfig and sets the
        // manual-close flag, so the reset methods will not show that hint again.
        mBind.btnCloseTips.setOnClickListener {
            //关闭按钮
            when (currentDisplayType.first) {
                GalleryTipType.DOWNLOADING -> onStopDownload?.invoke()
                GalleryTipType.STORAGE_PERMISSION -> goneDisplayState(2)
                GalleryTipType.FIND_PANO_UNSYNTHESIZED, GalleryTipType.PANO_SYNTHESISING -> goneState(1)
                GalleryTipType.LONGDOWN_TO_SELECT -> {
                    isHandCloseLongPressTips = true
                    GalleryConfig.requestLongPressEnabled(false)
                    onCloseLongPressTips?.invoke()
                    goneDisplayState(3)
                }
                else -> {}
            }
        }

        // Toggles the persisted long-press preference and swaps the checkbox icon to match the new
        // value. It does not hide the tip itself.
        mBind.tvWaringNoLonger.setOnClickListener {
            if (!PreferenceStore.factory.store()
                    .getBoolean("key_gallery_long_down_select_tip", false)
            ) {
                PreferenceStore.factory.store()
                    .put("key_gallery_long_down_select_tip", true)
                ViewUtils.setRightDrawable(
                    mBind.tvWaringNoLonger,
                    ResourceHelper.getDrawable(
                        mContext, R.mipmap.icon_select_selected
                    )
                )
            } else {
                PreferenceStore.factory.store()
                    .put("key_gallery_long_down_select_tip", false)
                ViewUtils.setRightDrawable(
                    mBind.tvWaringNoLonger,
                    ResourceHelper.getDrawable(
                        mContext, R.mipmap.icon_select_unselected_white
                    )
                )
            }
        }
        //设置按钮
        mBind.tvWaringSetUp.setOnClickListener {
            // Setup is wired only for the unsynthesized-panorama and storage-permission tips; for
            // any other type the click does nothing.
            when (currentDisplayType.first) {
                GalleryTipType.FIND_PANO_UNSYNTHESIZED -> {
                    onCompound?.invoke()
                }
                GalleryTipType.STORAGE_PERMISSION -> {
                    onAuthorize?.invoke()
                }
                else -> {

                }
            }
        }
    }

    private fun startTimer() {
        // Hiding is driven from onTick. removeTimer cancels and clears the controller, so the hide
        // runs once per timer.
        countDownTimer = CountDownController(
            remainingSeconds = COUNT_DOWN_TIME,
            onTick = {
                removeTimer()
            }
        )
        countDownTimer?.start()
    }

    private fun removeTimer() {
        // goneState must run first. It sets the type to GONE, so the guards in goneDisplayState
        // and withLongDownToSelect no longer see DOWNLOAD_COMPLETE. resetDisplayState(false,
        // false) then shows the long-press hint unless the preference, the manual flag or the
        // config rule it out.
        goneState(1)
        resetDisplayState(false, false)
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun updateCurrentDisplayType(type: GalleryTipType) {
        // The old current type becomes the previous one. Callers compare types first, so both
        // halves of the pair only match if the same type is set twice.
        currentDisplayType = Pair(type, currentDisplayType.first)
    }

    /**
     * 重置显示状态，如果是下载弹窗/下载完成弹窗，不需要重置显示状态
     * @param flag 1 正常隐藏，2 关闭权限 ，3 关闭长按提示，4，重置显示状态
     * */
    fun goneDisplayState(flag: Int) {
        // Download and synthesis tips stay on screen; every other type is hidden. flag plays no
        // part in the decision.
        if (currentDisplayType.first != GalleryTipType.DOWNLOAD_COMPLETE && currentDisplayType.first != GalleryTipType.DOWNLOADING && currentDisplayType.first != GalleryTipType.PANO_SYNTHESISING) {
            goneState(flag)
        }
    }

    /**
     * 隐藏当前提示并重置显示状态
     */
    fun withBallDownloadComplete() {
        // Same hide-then-reset sequence as removeTimer, but any running countDownTimer is left in
        // place.
        goneState(1)
        resetDisplayState(false, false)
    }

    /**
     * 直接隐藏提示，不区分当前显示的类型
     * @param flag 隐藏的来源标记
     * */
    fun goneState(flag: Int) {
        // Unlike goneDisplayState, this hides every type, including download tips. flag is not
        // used.
        if (currentDisplayType.first != GalleryTipType.GONE) {
            updateCurrentDisplayType(GalleryTipType.GONE)
        }
        if (mBind.root.visibility != View.GONE) {
            mBind.root.visibility = View.GONE
        }
    }

    /**
     *隐藏长按进入选择提示
     * */
    fun hideLongPressTipsView(isEmpty: Boolean, isDownloading: Boolean) {
        isHandCloseLongPressTips = true
        // The manual-close flag is set even when another tip is showing, so later resets will not
        // bring the long-press hint back.
        if (currentDisplayType.first == GalleryTipType.LONGDOWN_TO_SELECT) {
            resetDisplayState(isEmpty, isDownloading, 1)
        }
    }

    fun isGone() = currentDisplayType.first == GalleryTipType.GONE

    /**
     * True only while the storage-permission tip is the current type.
     */
    fun isNoDataRealistic() = currentDisplayType.first == GalleryTipType.STORAGE_PERMISSION

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // removeTimer also hides the tip and reruns resetDisplayState.
        removeTimer()
    }

    /**
     * 重置显示状态：下载中不处理，满足条件时显示长按提示，否则隐藏（下载相关提示除外）
     * */
    fun resetDisplayState(isEmpty: Boolean, isDownloading: Boolean, flag: Int = 0) {
        // The preference is true once the user has ticked the "no longer remind" option.
        val isLongDownSelectTip = PreferenceStore.factory.store()
            .getBoolean("key_gallery_long_down_select_tip", false)
        // While downloading, the method returns with the current tip untouched.
        if (isDownloading) return
        //显示提示判断逻辑
        if (isLongDownSelectTip || isEmpty || isHandCloseLongPressTips || !GalleryConfig.isLongPressEnabled()
        ) {
            // Example: preference false, list not empty, not manually closed and long-press
            // enabled leads to withLongDownToSelect; any one of those failing leads here instead,
            // which keeps download and synthesis tips visible.
            goneDisplayState(4)
        } else {
            withLongDownToSelect()
        }
    }

    /**
     * 重置下载状态：满足条件时显示长按提示，否则直接隐藏
     * */
    fun resetDownloadState(isEmpty: Boolean, flag: Int = 0) {
        val isLongDownSelectTip = PreferenceStore.factory.store()
            .getBoolean("key_gallery_long_down_select_tip", false)
        //显示提示判断逻辑
        if (isLongDownSelectTip || isEmpty || isHandCloseLongPressTips || !GalleryConfig.isLongPressEnabled()) {
            // This differs from resetDisplayState in two ways: it has no downloading check, and
            // goneState hides even download tips.
            goneState(4)
        } else {
            withLongDownToSelect()
        }
    }

    //下载完成，倒计时结束后自动隐藏
    fun withDownloadComplete() {
        // A repeat call is a no-op, so the countdown is not restarted while the tip is already
        // showing.
        if (currentDisplayType.first != GalleryTipType.DOWNLOAD_COMPLETE) {
            updateCurrentDisplayType(GalleryTipType.DOWNLOAD_COMPLETE)
            //同类型不更新
            mBind.root.visibility = View.VISIBLE
            mBind.viewDownloadProgress.visibility = View.GONE
            mBind.imgWaringIcon.visibility = View.GONE
            mBind.pbDownload.visibility = View.GONE
            mBind.imgDownloadComplete.visibility = View.VISIBLE
            mBind.tvWaringSetUp.visibility = View.GONE
            mBind.tvWaringNoLonger.visibility = View.GONE
            mBind.btnCloseTips.visibility = View.GONE
            //正常显示
            mBind.tvWaringContent.text =
                if (SystemPropertiesHelper.isSDStorage())
                    // The message depends on whether SystemPropertiesHelper reports SD storage.
                    mContext.getString(R.string.PTD1_Toast_The_material_has_been_stored_to_SD_card) else
                    mContext.getString(R.string.TIPS_the_material_has_been_stored_locally)
            startTimer()
        }
    }

    //下载中
    fun withDownloading(downloadInfo: String, progress: Int) {
        // The layout is set up only on entering DOWNLOADING; the progress and text below update on
        // every call.
        if (currentDisplayType.first != GalleryTipType.DOWNLOADING) {
            updateCurrentDisplayType(GalleryTipType.DOWNLOADING)
            //同类型不更新
            mBind.root.visibility = View.VISIBLE
            mBind.viewDownloadProgress.visibility = View.VISIBLE
            mBind.imgWaringIcon.visibility = View.GONE
            mBind.pbDownload.visibility = View.VISIBLE
            mBind.imgDownloadComplete.visibility = View.GONE
            mBind.tvWaringSetUp.visibility = View.GONE
            mBind.tvWaringNoLonger.visibility = View.GONE
            mBind.btnCloseTips.visibility = View.VISIBLE
        }
        // Forwarded to DownloadPercentView, which redraws only when the value differs.
        mBind.viewDownloadProgress.setProgress(progress)
        mBind.tvWaringContent.text = downloadInfo
    }

    //发现未合成的全景照片
    fun withFindPanoUnsynthesized() {
        if (currentDisplayType.first != GalleryTipType.FIND_PANO_UNSYNTHESIZED) {
            updateCurrentDisplayType(GalleryTipType.FIND_PANO_UNSYNTHESIZED)
            //同类型不更新
            mBind.root.visibility = View.VISIBLE
            mBind.viewDownloadProgress.visibility = View.GONE
            mBind.imgWaringIcon.visibility = View.VISIBLE
            mBind.pbDownload.visibility = View.GONE
            mBind.imgDownloadComplete.visibility = View.GONE
            mBind.tvWaringSetUp.visibility = View.VISIBLE
            mBind.tvWaringNoLonger.visibility = View.GONE
            mBind.btnCloseTips.visibility = View.VISIBLE
            //正常显示
            mBind.tvWaringContent.text =
                mContext.getString(R.string.TIPS_find_panoramic_photo_has_not_been_synthesized)
            // tvWaringSetUp is shared with the storage-permission tip, so its label is set each
            // time this type is entered.
            mBind.tvWaringSetUp.text = mContext.getString(R.string.Button_Synthesize)
        }
    }

    //长按进入选择状态提示
    fun withLongDownToSelect() {
        // The long-press hint cannot replace a download-complete tip; that tip keeps priority
        // until its countdown hides it.
        if (currentDisplayType.first != GalleryTipType.DOWNLOAD_COMPLETE && currentDisplayType.first != GalleryTipType.LONGDOWN_TO_SELECT) {
            updateCurrentDisplayType(GalleryTipType.LONGDOWN_TO_SELECT)
            //同类型不更新
            mBind.root.visibility = View.VISIBLE
            mBind.viewDownloadProgress.visibility = View.GONE
            mBind.imgWaringIcon.visibility = View.VISIBLE
            mBind.pbDownload.visibility = View.GONE
            mBind.imgDownloadComplete.visibility = View.GONE
            mBind.tvWaringContent.text =
                mContext.getString(R.string.TIPS_Long_press_enter_selection_state)
            mBind.tvWaringSetUp.visibility = View.GONE
            // The "no longer remind" toggle is visible only for this tip.
            mBind.tvWaringNoLonger.visibility = View.VISIBLE
            mBind.btnCloseTips.visibility = View.VISIBLE
        }
    }

    //全景合成中
    fun withPanoSynthesising() {
        // This tip can be closed only through goneState, since goneDisplayState skips it.
        if (currentDisplayType.first != GalleryTipType.PANO_SYNTHESISING) {
            updateCurrentDisplayType(GalleryTipType.PANO_SYNTHESISING)
            //同类型不更新
            mBind.root.visibility = View.VISIBLE
            mBind.viewDownloadProgress.visibility = View.GONE
            mBind.imgWaringIcon.visibility = View.GONE
            mBind.pbDownload.visibility = View.VISIBLE
            mBind.imgDownloadComplete.visibility = View.GONE
            mBind.tvWaringSetUp.visibility = View.GONE
            mBind.tvWaringNoLonger.visibility = View.GONE
            mBind.btnCloseTips.visibility = View.VISIBLE
            //正常显示
            mBind.tvWaringContent.text =
                mContext.getString(R.string.Album_Panoramic_photo_compositing_not_support_view)
        }
    }

    //未获取存储权限
    fun withStoragePermission() {
        // isNoDataRealistic reports true while this tip is current.
        if (currentDisplayType.first != GalleryTipType.STORAGE_PERMISSION) {
            updateCurrentDisplayType(GalleryTipType.STORAGE_PERMISSION)
            //同类型不更新
            mBind.root.visibility = View.VISIBLE
            mBind.viewDownloadProgress.visibility = View.GONE
            mBind.imgWaringIcon.visibility = View.VISIBLE
            mBind.pbDownload.visibility = View.GONE
            mBind.imgDownloadComplete.visibility = View.GONE
            mBind.tvWaringSetUp.visibility = View.VISIBLE
            mBind.tvWaringNoLonger.visibility = View.GONE
            mBind.btnCloseTips.visibility = View.VISIBLE
            //正常显示
            mBind.tvWaringContent.text =
                mContext.getString(R.string.Photo_Library_Page_Friendly_Tips_No_permission)
            // The same button as the panorama tip, relabelled to open settings; its click calls
            // onAuthorize.
            mBind.tvWaringSetUp.text = mContext.getString(R.string.Button_Go_to_Settings)
        }
    }


}
