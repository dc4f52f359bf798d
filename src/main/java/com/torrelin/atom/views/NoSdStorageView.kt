/*
 * Shows the SD card state and lets the user mount the card. The view model's sdCardStatusLiveData
 * drives the tip text, icon and button; the button opens a confirm dialog whose confirm action
 * calls mountSdCard, and the UI changes only when a new status arrives.
 */
package com.torrelin.atom.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.torrelin.resource.R
import com.drasano.gallery.utils.sdcard.SDCardType
import unnamed.DialogManager
import unnamed.NoSdStorageBinding
import unnamed.UserStorageViewModel
import unnamed.ViewUtils

class NoSdStorageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    def: Int = 0
) : ConstraintLayout(context, attrs, def) {

    private var binding = NoSdStorageBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The view model comes from the context's own store, so views in the same activity share one
     * instance; a context that is not a ViewModelStoreOwner throws here.
     */
    private val viewModel = (context as? ViewModelStoreOwner ?: throw IllegalArgumentException("Context must be a ViewModelStoreOwner")).let {
        ViewModelProvider(it).get(UserStorageViewModel::class.java)
    }
    /**
     * Throws ClassCastException if the context is not a FragmentActivity; it hosts the dialog,
     * supplies strings and owns the observer's lifecycle.
     */
    private val activity = context as FragmentActivity

    /**
     * Runs after the property initializers above, so binding, viewModel and activity are ready
     * when the button and observer are set up.
     */
    init {
        initLoadButton()
        initSdCardObserver()
    }

    fun initLoadButton() {
        with(ViewUtils) {
            binding.btnLoadSd.setSafeClickListener {
                DialogManager.getInstance().showConfirm(
                    activity,
                    activity.getString(R.string.PTD1_Button_Mount_SD_card),
                    activity.getString(R.string.PTD1_Popup_Mount_SD_card_tips),
                    {
                        viewModel.mountSdCard()
                    }
                )
            }
        }
    }

    fun initSdCardObserver() {
        // Observation follows the activity's lifecycle, not this view's attachment; statuses other
        // than REMOVED and UNMOUNTED leave the UI as it was.
        viewModel.sdCardStatusLiveData.observe(activity) { status ->
            when (status) {
                SDCardType.REMOVED -> {
                    binding.tipText.apply {
                        setText(activity.getString(R.string.PTD1_TIPS_No_SD_Card_Inserted_in_Remote_Controller))
                        // Index 1 of compoundDrawablesRelative is the top slot, so only the top
                        // icon changes while start, end and bottom are kept.
                        setCompoundDrawablesRelativeWithIntrinsicBounds(
                            compoundDrawablesRelative[0],
                            ContextCompat.getDrawable(activity, R.mipmap.icon_no_sd),
                            compoundDrawablesRelative[2],
                            compoundDrawablesRelative[3]
                        )
                    }
                    binding.tipText.setText(activity.getString(R.string.PTD1_TIPS_No_SD_Card_Inserted_in_Remote_Controller))
                    // INVISIBLE hides the button but keeps its layout space.
                    binding.btnLoadSd.visibility = View.INVISIBLE
                    binding.btnLoadSd.isEnabled = false
                }
                SDCardType.UNMOUNTED -> {
                    binding.tipText.apply {
                        setText(activity.getString(R.string.PTD1_TIPS_SD_Card_Detected_in_Remote_Controller_Slot))
                        setCompoundDrawablesRelativeWithIntrinsicBounds(
                            compoundDrawablesRelative[0],
                            ContextCompat.getDrawable(activity, R.mipmap.icon_unmount_sd),
                            compoundDrawablesRelative[2],
                            compoundDrawablesRelative[3]
                        )
                    }
                    binding.btnLoadSd.apply {
                        visibility = View.VISIBLE
                        isEnabled = true
                        text = context.getString(R.string.PTD1_Button_Mount_SD_card)
                    }
                }
                else -> {}
            }
        }
    }
}
