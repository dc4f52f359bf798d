package com.drasano.gallery.fragment

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.views.guide.core.GuideController
import com.torrelin.resource.R as ResourceR
import com.drasano.gallery.R
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.databinding.FragmentRemotePreviewBinding
import com.drasano.gallery.remote.utils.ExifUtils
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActivityHelper
import unnamed.GuideChangeListener
import unnamed.GuideLayoutHelper
import unnamed.HdWindow
import unnamed.MapAnimator
import unnamed.NumberUtils
import unnamed.PreferenceStore.PreferenceStoreFactory
import unnamed.ResourceHelper
import unnamed.SimplePopup
import unnamed.TimeFormatter
import unnamed.ViewUtils

class RemotePreviewFragment : BaseFragment<FragmentRemotePreviewBinding>() {

    private var borderEditGuideController: GuideController? = null

    lateinit var mainViewModel: MainIndicatorViewModel

    var hdWindow: HdWindow? = null


    private fun showMediaInfo(remoteFile: RemoteFileItem) {
        hideLowHdPreviewTips()
        previewRemoteModel.isFullScreen.value = true
        mBind.layoutDetail.visibility = View.VISIBLE
        mBind.flCalHistogramChart.visibility = View.GONE
        MapAnimator.showFromTop(mBind.layoutContent)
        val sb = StringBuffer()
        // Authorised ball-synthesis files show the size from ballDetail. If ballDetail is missing,
        // the size is an empty string, so the first line starts with " | ".
        val fileLength =
            if (remoteFile.isBallSynthesis && mainViewModel.isAuthorization.value == true) {
                remoteFile.ballDetail?.fileLengthFormatString ?: ""
            } else {
                remoteFile.fileLengthFormatString
            }
        // If videoInfo is null, the detail panel is still shown, but tvContent keeps its previous
        // text.
        if (remoteFile.isVideo) {
            remoteFile.videoInfo?.let { videoInfo ->

                val format = remoteFile.format
                val width = videoInfo.width
                val height = videoInfo.height
                val resolution = width.toString() + "*" + height
                val ratioStr = MediaFileUtils.getSizeRatio(requireActivity(), width, height)
                val createTime = TimeFormatter.formatDate(remoteFile.createTime)
                val fileName = remoteFile.fileName
                val fileType = remoteFile.fileType
                // A result of -1 means no type label. Any other value is used as a string resource
                // id.
                val ratio = MediaFileUtils.getMediaType(fileType?.code())
                // Produces a first line such as "12.3MB | 16:9 | MP4 | 3840*2160".
                sb.append("$fileLength | $ratioStr | $format | $resolution" + "\n")
                sb.append(getString(ResourceR.string.Album_Photo_Details_Date) + createTime + "\n")
                sb.append(
                    getString(ResourceR.string.Album_Photo_Details_File_Name) + fileName
                            + if (ratio != -1) " | " + getString(ratio) else ""
                )
                if (!TextUtils.isEmpty(videoInfo.makermodel)) {
                    sb.append("\n" + getString(ResourceR.string.Album_Photo_Details_Device) + videoInfo.makermodel)
                }
                if (!TextUtils.isEmpty(videoInfo.venctype)) {
                    sb.append("\n" + getString(ResourceR.string.Album_Video_Details_Video_Codec) + videoInfo.venctype)
                }

                videoInfo.fps?.let {
                    sb.append("\n" + getString(ResourceR.string.Album_Video_Details_Frame_rate) + NumberUtils.formatNumber(it))
                }

                mBind.tvContent.text = sb.toString()
            }
        } else {
            // If photoInfo is null, tvContent keeps its previous text and no histogram is set up.
            remoteFile.photoInfo?.let { photoInfo ->

                val format = remoteFile.format
                // This uses the same condition as fileLength, so size and resolution come from the
                // same source. Without ballDetail, both width and height become 0. The video
                // branch has no such override.
                val width =
                    if (remoteFile.isBallSynthesis && mainViewModel.isAuthorization.value == true) {
                        remoteFile.ballDetail?.width ?: 0
                    } else {
                        photoInfo.width
                    }
                val height =
                    if (remoteFile.isBallSynthesis && mainViewModel.isAuthorization.value == true) {
                        remoteFile.ballDetail?.height ?: 0
                    } else {
                        photoInfo.height
                    }
                val resolution = "$width*$height"
                val ratioStr = MediaFileUtils.getSizeRatio(requireActivity(), width, height)
                val createTime = TimeFormatter.formatDate(remoteFile.createTime)
                val fileName = remoteFile.fileName
                val fileType = remoteFile.fileType
                val ratio = MediaFileUtils.getMediaType(fileType?.code())
                sb.append("$fileLength | $ratioStr | $format | $resolution" + "\n")
                sb.append(getString(ResourceR.string.Album_Photo_Details_Date) + createTime + "\n")
                sb.append(
                    getString(ResourceR.string.Album_Photo_Details_File_Name) + fileName
                            + if (ratio != -1) " | " + getString(ratio) else ""
                )
                if (!TextUtils.isEmpty(photoInfo.makermodel)) {
                    sb.append("\n" + getString(ResourceR.string.Album_Photo_Details_Device) + photoInfo.makermodel)
                }
                photoInfo.wb_cct?.let {
                    sb.append("\n" + getString(ResourceR.string.Album_Photo_Details_White_balance) + it + "K")
                }
                // Shows EV only when both parts are present and the denominator is not zero. Float
                // division by zero gives Infinity or NaN instead of throwing. For example, -7/10
                // is shown as -0.7.
                if (photoInfo.ev_num != null && photoInfo.ev_den != null) {
                    photoInfo.ev_den?.let {
                        if (it != 0) {
                            sb.append(
                                "\n" + getString(ResourceR.string.Album_Photo_Details_EV) + NumberUtils.roundFloat(
                                    photoInfo.ev_num!!.toFloat() / photoInfo.ev_den!!, 1
                                )
                            )
                        }
                    }
                }
                // Aperture follows the same rule as EV. For example, 28/10 is shown as 2.8.
                if (photoInfo.fnum_num != null && photoInfo.fnum_den != null) {
                    photoInfo.fnum_den?.let {
                        if (it != 0) {
                            sb.append(
                                "\n" + getString(ResourceR.string.Album_Photo_Details_Aperture) + NumberUtils.roundFloat(
                                    photoInfo.fnum_num!!.toFloat() / photoInfo.fnum_den!!, 1
                                )
                            )
                        }
                    }
                }
                // The raw numerator and denominator go to ExifUtils.getSsString. The zero check
                // keeps a zero denominator away from it.
                if (photoInfo.exptime_num != null && photoInfo.exptime_den != null) {
                    photoInfo.exptime_den?.let {
                        if (it != 0) {
                            sb.append(
                                "\n" + getString(ResourceR.string.Album_Photo_Details_Shutter) + ExifUtils.getSsString(
                                    photoInfo.exptime_num!!, photoInfo.exptime_den!!
                                )
                            )
                        }
                    }
                }
                photoInfo.iso?.let {
                    sb.append("\n" + getString(ResourceR.string.Album_Photo_Details_ISO) + it)
                }

                // GPS is shown only when all eight reference and coordinate fields are present.
                // Degrees and minutes are cut to whole numbers by toInt, and seconds are rounded
                // to two decimals.
                if (photoInfo.latitudeRef != null && photoInfo.latitude != null && photoInfo.latitude_min != null && photoInfo.latitude_sec != null && photoInfo.longitudeRef != null && photoInfo.longitude != null && photoInfo.longitude_min != null && photoInfo.longitude_sec != null) {
                    sb.append(
                        "\n" + getString(ResourceR.string.Album_Photo_Details_GPS) +
                                photoInfo.latitudeRef + " " + photoInfo.latitude!!.toInt() + "°" +
                                photoInfo.latitude_min!!.toInt() + "′" + NumberUtils.roundFloat(
                            photoInfo.latitude_sec!!,
                            2
                        ) + "′′" +
                                "  " +
                                photoInfo.longitudeRef + " " + photoInfo.longitude!!.toInt() + "°" +
                                photoInfo.longitude_min!!.toInt() + "′" + NumberUtils.roundFloat(
                            photoInfo.longitude_sec!!,
                            2
                        ).toString() + "′′"
                    )
                }
                photoInfo.altitude?.let {
                    // Altitude is rounded to one decimal and given in metres.
                    sb.append("\n" + getString(ResourceR.string.Album_Photo_Details_Altitude) + NumberUtils.roundDouble(it, 1) + "m")
                }

                mBind.tvContent.text = sb.toString()

                // Prefer the preview image for the histogram, fall back to the thumbnail
                remoteFile.previewPath?.takeIf { !TextUtils.isEmpty(it) }?.let {
                    initHistogram(it)
                    // Returning here ends showMediaInfo, so the thumbnail fallback below never
                    // runs when a preview path exists. Any step added after this block would be
                    // skipped in that case too.
                    return
                }
                remoteFile.thumbnailPath?.takeIf { !TextUtils.isEmpty(it) }?.let {
                    initHistogram(it)
                }
            }
        }
    }

    private fun showTopBottomView() {
        MapAnimator.showFromTop(mBind.topPreViewRoot)
        MapAnimator.showFromBottom(mBind.bottomPreViewRoot)
    }
    private fun showBorderEditingGuide(fragment: RemotePreviewFragment) {
        // 判断fragment是否被销毁
        val isAttached = fragment.isAdded && !fragment.isDetached
        // requireActivity below throws when the fragment is not added, so this check has to come
        // first.
        if (!isAttached) return

        // Removes any guide that is already showing, so that repeated calls leave only one guide.
        fragment.borderEditGuideController?.remove()
        //指引
        fragment.borderEditGuideController =
            ActivityHelper.create(fragment.requireActivity())
                .setGuideChangeListener(object : GuideChangeListener {
                    override fun onShowed(controller: GuideController) {
                    }

                    override fun onRemoved(controller: GuideController) {
                    }
                })
                .addPage(
                    fragment.defaultGuidePage.addHighLight(
                        fragment.mBind.btnDownload,
                        GuideLayoutHelper(
                            R.layout.guide_border_editing,
                            Gravity.TOP,
                            -ResourceHelper.dp2px(fragment.requireActivity(), 25),
                            -ResourceHelper.dp2px(fragment.requireActivity(), 175),
                            0,
                            0,
                            0
                        ),
                        ResourceHelper.dp2px(fragment.requireActivity(), 5)
                    ).setCancelable(false)
                        .setOnLayoutInflated { view, controller ->
                            val tvNext = view.findViewById<View>(R.id.tvNext)
                            with(ViewUtils) {
                                tvNext.setOnSingleClick {
                                    controller.remove()
                                    // The flag is written only from the Next button. Removing the
                                    // guide any other way leaves it unset.
                                    PreferenceStoreFactory.getInstance().put("key_border_editing", true)
                                }
                            }
                        }).build()
    }

    private var lowHdPreviewPopupWindowDismissJob: Job? = null

    private fun showLowHdPreviewTips() {
        // The popup is built once and reused on later calls.
        if (hdWindow == null) {
            hdWindow =
                SimplePopup.create()
                    .setContentView(
                        requireContext(),
                        R.layout.pop_window_lowhd_preview,
                        ResourceHelper.dp2px(requireContext(), 400),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    .setFocusable(true)
                    .setOnDismissListener(object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            // Hiding runs in lifecycleScope, so it does not run after the
                            // fragment's lifecycle is destroyed.
                            lifecycleScope.launch {
                                hideLowHdPreviewTips()
                            }
                        }
                    })
                    .prepare()
        }
        hdWindow?.let {
            it.showAtAnchorView(
                mBind.tvLowHdPreview,
                2,
                3,
                -(ResourceHelper.dp2px(requireContext(), 85) - mBind.tvLowHdPreview.width / 2),
                0
            )
        }
        // Cancelling the earlier timer makes each call restart the 3-second auto-hide, so an older
        // timer cannot hide a newly shown tip early.
        lowHdPreviewPopupWindowDismissJob?.cancel()
        lowHdPreviewPopupWindowDismissJob = lifecycleScope.launch(Dispatchers.Main) {
            delay(3000)
            hideLowHdPreviewTips()
        }
    }
}
