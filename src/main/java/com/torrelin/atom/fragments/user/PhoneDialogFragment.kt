/*
 * Shows a dialog with a call button labelled with a phone number taken from the arguments, sized
 * to ResourceHelper's dialog width with wrap-content height. Tapping the number opens the system
 * dialer with it filled in and closes the dialog; cancel only closes it.
 */
package com.torrelin.atom.fragments.user

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrovia.common.base.BaseDialog
import com.torrelin.atom.R
import com.torrelin.resource.R as ResourceR
import unnamed.ResourceHelper
import unnamed.ViewHolder
import unnamed.ViewUtils

class PhoneDialogFragment : BaseDialog() {

    companion object {

    }

    override fun setUpLayoutId() = R.layout.dialog_phone

    override fun initSize() {
        val width = ResourceHelper.getDialogWidth(mContext)
        setSize(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        // A missing or null argument becomes an empty string, so the label shows just the call
        // text and tapping dials an empty number.
        val phone = arguments?.getString("key_phone", "") ?: ""

        holder.getView<TextView>(R.id.tv_phone_number)?.let {
            it.text = "${getString(ResourceR.string.Button_Call)} $phone"
            with(ViewUtils) {
                it.setOnSingleClickListener { view -> onCallClick(phone, view) }
            }
        }

        holder.getView<TextView>(R.id.tv_cancel)?.let { view ->
            with(ViewUtils) {
                view.setOnSingleClickListener { clicked -> onCancelClick(clicked) }
            }
        }
    }

    private fun onCallClick(
        phoneNumber: String,
        view: View
    ) {
        dialNumber(phoneNumber)
        dismiss()
    }

    private fun onCancelClick(
        view: View
    ) {
        dismiss()
    }

    fun dialNumber(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so no
        // call permission is needed.
        val data = Uri.parse("tel:$phoneNumber")
        intent.data = data
        startActivity(intent)
    }
}
