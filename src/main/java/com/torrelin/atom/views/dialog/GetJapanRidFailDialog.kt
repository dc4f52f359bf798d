/*
 * Shows a failure result for fetching a remote ID, with a fail icon and a message chosen by type.
 * A coroutine counts down 3, 2, 1 at one-second steps and then dismisses. The close icon can
 * dismiss earlier. The countdown runs in the dialog's lifecycleScope, so it is cancelled when that
 * lifecycle is destroyed.
 */
package com.torrelin.atom.views.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseDialog
import com.torrelin.atom.R
import com.torrelin.resource.R.mipmap
import com.torrelin.resource.R.string
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ResourceHelper
import unnamed.ViewHolder

/**
 * 获取日本远程ID失败弹窗
 */
class GetJapanRidFailDialog(private val type:String) : BaseDialog() {
    private lateinit var tvCountDown: TextView

    override fun setUpLayoutId(): Int = R.layout.dialog_write_rid_success

    override fun initSize() {
        // Fixed 220 dp width; the height passed is 0.
        setSize(ResourceHelper.dpToPx(requireContext(), 220), 0)
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        val ivResult = holder.findView<ImageView>(R.id.ivResult)!!
        val tvResult = holder.findView<TextView>(R.id.tvResult)!!
        ivResult.setImageResource(mipmap.icon_write_rid_fail)
        // Only "1" and "2" are recognised; any other type leaves tvResult with its layout text.
        if (type == "1"){
            tvResult.text = getString(string.Toast_Failed_to_access_the_data)
        }else if (type == "2"){
            tvResult.text = getString(string.Toast_The_current_drone_is_not_registered)
        }

        // The close id comes from the resource module rather than this module's R.
        holder.setOnClickListener(com.torrelin.resource.R.id.ivClose) { onCloseClicked(it) }

        tvCountDown = holder.findView<TextView>(R.id.tvCountDown)!!

        lifecycleScope.launch {
            // Three passes show "（3S）", "（2S）", "（1S）", each held for 1000 ms, so the dialog
            // closes about three seconds after it appears.
            for (i in 0..2){
                tvCountDown.text = "（${3 - i}S）"
                delay(1000)
            }

            dismiss()

        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

}
