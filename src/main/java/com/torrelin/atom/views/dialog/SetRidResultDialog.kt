/*
 * Result popup for an RID write or clear. It picks its message from the success flag and the
 * operation type, where isJapan changes only the WRITE wording to an import message. It shows a
 * success or failure icon and dismisses itself after a three-second countdown, and the close icon
 * dismisses it earlier.
 */
package com.torrelin.atom.views.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseDialog
import com.torrelin.atom.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.RidOperation
import unnamed.ResourceHelper
import unnamed.ViewHolder

/**
 * RID 写入/清除结果提示弹窗
 */
class SetRidResultDialog (private val isSuccess: Boolean, private val type: RidOperation, private val isJapan : Boolean = false): BaseDialog() {

    /**
     * Bound in convertView before the countdown coroutine that writes to it is launched.
     */
    private lateinit var tvCountDown: TextView


    fun onCloseClick(view: View){
        dismiss()
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_write_rid_success
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        val ivResult = holder.getView<ImageView>(R.id.ivResult)!!
        val tvResult = holder.getView<TextView>(R.id.tvResult)!!
        // Any operation other than WRITE takes the clearance messages, and isJapan has no effect
        // on those.
        if (isSuccess){
            if (type == RidOperation.WRITE){
                if (isJapan){
                    tvResult.text = getString(com.torrelin.resource.R.string.Toast_Import_succeeded)
                }else{
                    tvResult.text = getString(com.torrelin.resource.R.string.Toast_Writing_succeeded)
                }
            }else{
                tvResult.text = getString(com.torrelin.resource.R.string.Toast_Clearance_succeeded)
            }
            ivResult.setImageResource(com.torrelin.resource.R.mipmap.icon_write_rid_success)
        }else{
            if (type == RidOperation.WRITE){
                if (isJapan){
                    tvResult.text = getString(com.torrelin.resource.R.string.Toast_Import_failed)
                }else{
                    tvResult.text = getString(com.torrelin.resource.R.string.Toast_Writing_failed)
                }
            }else{
                tvResult.text = getString(com.torrelin.resource.R.string.Toast_Clearance_failed)
            }
            ivResult.setImageResource(com.torrelin.resource.R.mipmap.icon_write_rid_fail)
        }

        // This close id comes from the shared resource module rather than this module's R.
        holder.setOnClickListener(com.torrelin.resource.R.id.ivClose){ view ->
            onCloseClick(view)
        }

        tvCountDown = holder.getView<TextView>(R.id.tvCountDown)!!
        // Shows 3S, 2S, 1S one second apart, then dismisses. The countdown waits while the dialog
        // is stopped, and lifecycleScope cancels it if the dialog is destroyed first.
        lifecycleScope.launchWhenStarted {
            repeat(3){
                // The counter runs 0, 1, 2, giving the texts "（3S）", "（2S）" and "（1S）" in
                // full-width parentheses, about one second each.
                tvCountDown.text = "（${3 - it}S）"
                delay(1000)
            }
            dismiss()
        }
    }

    override fun initSize() {
        // The width is 220dp converted to px. The height argument is passed as 0.
        setSize(ResourceHelper.dp2px(requireContext(),220),0)
    }
}
