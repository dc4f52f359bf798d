/*
 * Shows a start dialog for fast transmit. When start is tapped, the action checks for an active
 * VPN. With no VPN, it passes the device name to startFastTransmitDirect. With a VPN, it waits 200
 * ms and shows a failure dialog whose confirm button opens a customer-service intent. The activity
 * and the fragment's attachment are checked again at each stage, because the dialog callbacks and
 * the coroutine can run after the fragment has left a GalleryActivity.
 */
package com.drasano.gallery.fragment

import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.StartGalleryFastTransmitDialog
import com.lorrovia.common.ble.GalleryFastTransmitFailDialog
import com.lorrovia.common.utils.WebUtil
import com.drasano.gallery.activitys.GalleryActivity
import com.drasano.gallery.databinding.FragmentMainBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.NetworkUtil

class StartFastTransmitAction(private val fragment: MainIndicatorFragment) : () -> Unit {

    override fun invoke() {
        val activity = fragment.activity as? GalleryActivity ?: return
        if (!fragment.isAdded) {
            return
        }
        // The device name is read from the binding once, when the dialog opens, not when start is
        // tapped.
        val bleName = (fragment.mBind as FragmentMainBinding).tvDeviceName.text.toString()
        val dialog = StartGalleryFastTransmitDialog()
        dialog.onStartClick = onStartClick@{
            val innerActivity = fragment.activity as? GalleryActivity
            if (innerActivity == null || !fragment.isAdded) {
                return@onStartClick
            }
            val isVpnActive = NetworkUtil.isVpnActive(innerActivity)
            if (isVpnActive) {
                // 延迟 200ms 后显示快传失败弹窗，不直接开始快传
                fragment.lifecycleScope.launch {
                    delay(200)
                    val innerActivity2 = fragment.activity as? GalleryActivity
                    if (innerActivity2 == null) {
                        return@launch
                    }
                    GalleryFastTransmitFailDialog().apply {
                        onConfirmListener = {
                            innerActivity2.startActivity(
                                WebUtil.createCustomerServiceIntent(
                                    innerActivity2,
                                    WebUtil.userId
                                )
                            )
                        }
                    }.show(innerActivity2)
                }
                return@onStartClick
            }

            fragment.startFastTransmitDirect(bleName)
        }
        dialog.show(activity)

    }
}
