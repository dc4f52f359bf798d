/*
 * Gimbal-tilt warning dialog that shows one of two image-and-message pairs. It shows the
 * low-altitude-follow pair only when low-altitude follow, blade protection and person tracking all
 * report true, and the AI-track pair otherwise. The text is built as HTML with custom atomfont
 * tags, which AtomFontTagHandler turns into colour and pixel-size styling. Both the confirm text
 * and the close icon dismiss the dialog through debounced listeners.
 */
package com.torrelin.atom.views.dialog

import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorrovia.common.base.BaseDialog
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import unnamed.AtomFontTagHandler
import unnamed.CameraViewModel
import unnamed.DebouncedClickListener
import unnamed.FlightViewModel
import unnamed.ResourceHelper
import unnamed.ViewHolder

class PitchWarnDialog(private val cameraViewModel: CameraViewModel,private val flightViewModel: FlightViewModel): BaseDialog() {

    override fun setUpLayoutId(): Int {
        return R.layout.view_dialog_pitch_warn
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {

        LogUtil.d("PitchWarnDialog isLowAltitudeFollow: "+cameraViewModel.isLowAltitudeFollow()+" isBladeProtectionCovered: "+flightViewModel.isBladeProtectionCovered()+" isTrackPerson: "+cameraViewModel.isTrackPerson())
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        val imgTip = holder.getView<ImageView>(R.id.imgTip)
        // Stays false unless all three checks below pass, so a single false check selects the
        // AI-track variant.
        var isLowAltitudeFollow = false

        //低空跟随模式
        if(cameraViewModel.isLowAltitudeFollow() && flightViewModel.isBladeProtectionCovered() && cameraViewModel.isTrackPerson()){
            //低空跟随
            isLowAltitudeFollow = true
        }

        // Views come back nullable from the holder, so a layout without imgTip or tvContent is
        // skipped rather than crashing.
        imgTip?.setImageResource(if (isLowAltitudeFollow) com.torrelin.resource.R.mipmap.img_pitch_low_altitude_follow else com.torrelin.resource.R.mipmap.img_pitch_warn_follow)
        val tip = if (isLowAltitudeFollow) getString(com.torrelin.resource.R.string.Popup_The_gimbal_tilt_angle_needs_to_be_between_75_30_to_activate_Low_Altitude_Tracking) else getString(
            com.torrelin.resource.R.string.Popup_The_gimbal_tilt_angle_needs_to_75_25_to_activate_AI_Track)
        // The tip goes first in white at 15dp, then a line break, then the advice in grey at 13dp.
        // Sizes are turned into px strings by dp2px because the tag handler reads a px size. Flags
        // 0 and a null image getter mean only the tag handler is added.
        val content = Html.fromHtml("<atomfont color='#FFFFFF' size='${ResourceHelper.dp2px(mContext,15)}px'>${tip}<br></atomfont><atomfont color='#C4C4C4' size='${ResourceHelper.dp2px(mContext,13)}px'>${getString(com.torrelin.resource.R.string.Popup_Please_adjust_the_drones_position_and_the_gimbals_tilt_angle)}</atomfont>" ,0,null,
            AtomFontTagHandler("atomfont")
        )

        tvContent?.text = content
        // Lets long translated content scroll inside the TextView instead of being cut off.
        tvContent?.movementMethod = ScrollingMovementMethod()

        holder.getView<TextView>(R.id.tvConfirm)?.setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(v: View) {
                dismiss()
            }

        })

        holder.getView<ImageView>(R.id.btnCloseTips)?.setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(v: View) {
                dismiss()
            }
        })
    }

    override fun initSize() {
        // The width is 60% of the screen, truncated by toInt, so a 2400px-wide screen gives
        // 1440px. The height wraps the content.
        setSize((BaseDialog.getScreenWidth(mContext) * 0.6).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        setOutCancel(false)
    }
}
