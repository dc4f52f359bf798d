/*
 * Collects the reason for deleting the account and decides which screen follows. initData asks the
 * activity-scoped RegisterViewModel for the user summary and builds a header text with a tappable
 * policy link. initObserver turns that summary into the hasActiveItems flag, which the logout
 * button's click reads to choose the next UiState. The radio group and the free-text field both
 * write the chosen reason into viewModel.emailDraft and keep the button's enabled state and look
 * in step. A keyboard listener, started from initListener and stopped in onDestroy, moves the root
 * view so the text field stays above the keyboard.
 */
package com.torrelin.atom.fragments.user

import android.content.Intent
import android.text.Editable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.activitys.web.UnRegisterPolicyWebActivity
import com.torrelin.atom.model.Flight
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R.color
import com.torrelin.resource.R.drawable
import com.torrelin.resource.R.string
import unnamed.KeyboardHeightCallback
import unnamed.KeyboardVisibilityListener
import unnamed.RegisterViewModel
import unnamed.ReasonInputFilter
import unnamed.UiState
import unnamed.UnRegisterReasonBinding
import unnamed.getActivityScreenHeight

class UnRegisterReasonFragment : BaseFragment<UnRegisterReasonBinding>() {

    companion object {
        private const val TAG = "UnRegisterReasonFragment"
    }

    /**
     * Set only by the show and hide callbacks; onKeyboardHeightChanged reads it to tell a real
     * hide apart from a change in height.
     */
    private var keyboardShown = false
    /**
     * Stays false until a summary with data arrives, so a click before that goes to
     * SHOW_AUTH_FRAGMENT.
     */
    private var hasActiveItems = false

    /**
     * Scoped to the host activity, so emailDraft and the UI state written here belong to the
     * activity rather than to this fragment.
     */
    private val viewModel: RegisterViewModel by activityViewModels()

    private val keyboardWatcher = KeyboardVisibilityListener()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): UnRegisterReasonBinding {
        return UnRegisterReasonBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // The result is not returned here; it comes back through userSummary, which initObserver
        // observes.
        viewModel.fetchUserSummary()
        mBind.accountText.text = getString(string.Me_More_Settings_Delete_Account_Account) + LoginUtil.getAccount()
        // Without this movement method the ClickableSpan built below would not receive taps.
        mBind.titleText.movementMethod = LinkMovementMethod.getInstance()
        mBind.titleText.text = buildPolicyLink(getString(string.TIPS_Cancel_account_Page_toptpis))
    }

    private fun buildPolicyLink(content: String): SpannableString {
        val target = getString(string.Potensic_Account_Deletion_Policy)
        return SpannableString(content).also { spannable ->
            val startIndex = SpannableString(content.lowercase()).indexOf(target.lowercase())
            runCatching {
                spannable.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(p0: View) {
                            startActivity(
                                Intent(
                                    requireActivity(),
                                    UnRegisterPolicyWebActivity::class.java
                                )
                            )
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = true
                            // The link is drawn underlined in this colour instead of the theme's
                            // default link colour.
                            ds.color = ContextCompat.getColor(requireContext(), color.color_007AFF)
                        }
                    },
                    startIndex,
                    startIndex + target.length,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }.exceptionOrNull()?.let {
                LogUtil.error("sub string error:${it.message}")
            }
        }
    }

    override fun initListener() {
        listenKeyboard()
        mBind.reasonGroup.setOnCheckedChangeListener { _, id ->
            mBind.logoutButton.isEnabled = true
            mBind.logoutButton.background = ContextCompat.getDrawable(requireContext(), drawable.bg_button_login_enable)
            mBind.logoutButton.setTextColor(ContextCompat.getColor(requireContext(), color.white))
            mBind.inputLogoutReasonFour.visibility = View.GONE
            when (id) {
                R.id.logout_reason_one -> viewModel.emailDraft.value =
                    getString(string.Reason_for_cancellation_Have_other_accounts)

                R.id.logout_reason_two -> viewModel.emailDraft.value =
                    getString(string.Reason_for_cancellation_Never_use_Potensic_account_again)

                R.id.logout_reason_three -> viewModel.emailDraft.value =
                    getString(string.Reason_for_cancellation_Privacy_Consideration)

                // Typed text of 2 or more characters is kept; otherwise the label stored here is
                // replaced by the typed text on the next edit of the field. Below 2 characters the
                // button stays disabled.
                R.id.logout_reason_four -> {
                    viewModel.emailDraft.value = if (mBind.inputLogoutReasonFour.text.length >= 2) {
                        mBind.inputLogoutReasonFour.text.toString()
                    } else {
                        getString(string.Reason_for_cancellation_Other_reasons)
                    }
                    mBind.inputLogoutReasonFour.visibility = View.VISIBLE
                    if (mBind.inputLogoutReasonFour.text.length < 2) {
                        mBind.logoutButton.background = ContextCompat.getDrawable(requireContext(), drawable.bg_button_logout_disable)
                        mBind.logoutButton.setTextColor(ContextCompat.getColor(requireContext(), color.white_40))
                        mBind.logoutButton.isEnabled = false
                    }
                }

                else -> {

                }
            }
        }
        mBind.inputLogoutReasonFour.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The button is enabled only at 2 or more characters, so "ab" enables it and "a"
                // disables it. Each edit overwrites the draft with the typed text, even when it is
                // shorter than that.
                mBind.logoutButton.isEnabled = mBind.inputLogoutReasonFour.text.length >= 2
                viewModel.emailDraft.value = mBind.inputLogoutReasonFour.text.toString()
                if (mBind.logoutButton.isEnabled) {
                    mBind.logoutButton.background = ContextCompat.getDrawable(requireContext(), drawable.bg_button_login_enable)
                    mBind.logoutButton.setTextColor(ContextCompat.getColor(requireContext(), color.white))
                } else {
                    mBind.logoutButton.background = ContextCompat.getDrawable(requireContext(), drawable.bg_button_logout_disable)
                    mBind.logoutButton.setTextColor(ContextCompat.getColor(requireContext(), color.white_40))
                }
            }

        })
        mBind.inputLogoutReasonFour.filters = arrayOf(ReasonInputFilter())
        mBind.logoutButton.setOnClickListener {
            // When the account still has any active flights or any cares, the flow goes to the
            // assets screen before authentication.
            val state = if (hasActiveItems) {
                UiState.SHOW_ASSETS_FRAGMENT
            } else {
                UiState.SHOW_AUTH_FRAGMENT
            }
            viewModel.setUiState(state)
        }
    }

    private fun listenKeyboard() {
        with(requireActivity()) {
            keyboardWatcher.startListening(
                this,
                object : KeyboardHeightCallback {
                    override fun onKeyboardHide(keyboardHeight: Int) {
                        LogUtil.debugWithTag(TAG, "onKeyboardHide : $keyboardHeight")
                        keyboardShown = false
                    }

                    override fun onKeyboardShow(keyboardHeight: Int) {
                        LogUtil.debugWithTag(TAG, "onKeyboardShow : $keyboardHeight")
                        keyboardShown = true
                    }

                    override fun onKeyboardHeightChanged(height: Int) {
                        LogUtil.debugWithTag(TAG, "onKeyboardHeightChanged : $height")
                        // A height of 0 while the keyboard is not shown is treated as fully
                        // closed: focus is dropped, the shift is undone and the system UI is
                        // hidden again.
                        if (!keyboardShown && height == 0) {
                            mBind.inputLogoutReasonFour.clearFocus()
                            mBind.root.translationY = 0f
                            hideSystemUI()
                            return
                        }
                        if (keyboardShown && height > 0) {
                            // Shift the layout up so the reason input stays above the keyboard
                            val location = IntArray(2)
                            mBind.inputLogoutReasonFour.getLocationInWindow(location)
                            // location[1] is the field's top in window coordinates, and the space
                            // above the keyboard is the screen height minus the keyboard height.
                            // Example: screen 2000, keyboard 800, field top 1150, height 100; the
                            // bottom at 1250 passes 1200, so the offset is 50. Because the offset
                            // is subtracted from the current translationY, shifts add up over
                            // several height changes, and only the close branch resets them.
                            if ((location[1] + mBind.inputLogoutReasonFour.height) > (requireActivity().getActivityScreenHeight() - height)) {
                                val offset = (location[1] + mBind.inputLogoutReasonFour.height) -
                                        (requireActivity().getActivityScreenHeight() - height)
                                mBind.root.translationY = mBind.root.translationY - offset.toFloat()
                            }
                        }
                    }
                })
        }
    }

    override fun initObserver() {
        // The fragment is the lifecycle owner, so updates stop once the fragment is destroyed.
        viewModel.userSummary.observe(this) { res ->
            res.data ?: return@observe
            // Only flights whose isActive() is true are counted, while every care counts. A null
            // list counts as 0.
            val flightSize = res.data?.flights?.let {
                ArrayList<Flight>().also { arrayList ->
                    it.forEachIndexed { _, flight ->
                        if (flight.isActive()) {
                            arrayList.add(flight)
                        }
                    }
                }
            }?.size ?: 0
            val careSize = res.data?.cares?.size ?: 0
            LogUtil.infoWithTag(TAG, "flightSize:$flightSize , careSize:$careSize")
            // With 2 active flights and 0 cares the total is 2, so the flag becomes true.
            hasActiveItems = flightSize + careSize > 0
        }
    }

    override fun onDestroy() {
        // The keyboard callbacks touch mBind and requireActivity, so listening stops here before
        // the base class tears down.
        keyboardWatcher.stopListening()
        super.onDestroy()
    }

}
