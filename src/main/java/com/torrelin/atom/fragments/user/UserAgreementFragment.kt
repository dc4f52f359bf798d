/*
 * Shows the user agreement and privacy policy and asks the user to agree. initData fills every
 * text in Chinese or English, depending on the locale check. A radio group switches between the
 * Chinese and English content containers. Decline only shows a toast, while agree may open
 * MainActivity and always finishes the host activity.
 */
package com.torrelin.atom.fragments.user

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.R
import com.torrelin.atom.activitys.MainActivity
import unnamed.FragmentToast
import unnamed.LocaleHelper2
import unnamed.LocalizedText
import unnamed.PreferenceStore.PreferenceStoreFactory
import unnamed.UserAgreementBinding

class UserAgreementFragment : BaseFragment<UserAgreementBinding>() {

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): UserAgreementBinding {
        return UserAgreementBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        val context=requireContext()
        // The body texts use separate Chinese and English string resources. The buttons and labels
        // use the same resource id, fetched through LocalizedText's Chinese or English getter.
        val isChinese=LocaleHelper2.isChineseLocale(context)
        if (isChinese) {
            mBind.userAgreementText.text = getString(com.torrelin.resource.R.string.user_agreement_cn)
            mBind.privacyPolicyText.text = getString(com.torrelin.resource.R.string.privacy_policy_cn)
            mBind.agreeButton.text = LocalizedText.getChineseText(requireContext(), com.torrelin.resource.R.string.Button_Agree)
            mBind.declineButton.text = LocalizedText.getChineseText(requireContext(), com.torrelin.resource.R.string.Button_Decline)
            mBind.userAgreementLabel.text = LocalizedText.getChineseText(requireContext(), com.torrelin.resource.R.string.User_Agreement)
            mBind.privacyPolicyLabel.text = LocalizedText.getChineseText(requireContext(), com.torrelin.resource.R.string.Privacy_Policy)
        } else {
            mBind.userAgreementText.text = getString(com.torrelin.resource.R.string.user_agreement_en)
            mBind.privacyPolicyText.text = getString(com.torrelin.resource.R.string.privacy_policy_en)
            mBind.agreeButton.text = LocalizedText.getEnglishText(requireContext(), com.torrelin.resource.R.string.Button_Agree)
            mBind.declineButton.text = LocalizedText.getEnglishText(requireContext(), com.torrelin.resource.R.string.Button_Decline)
            mBind.userAgreementLabel.text = LocalizedText.getEnglishText(requireContext(), com.torrelin.resource.R.string.User_Agreement)
            mBind.privacyPolicyLabel.text = LocalizedText.getEnglishText(requireContext(), com.torrelin.resource.R.string.Privacy_Policy)
        }

    }

    override fun initListener() {
        // rb1 shows the Chinese container. Any other id, including -1 when the group is cleared,
        // shows the English one.
        mBind.agreementGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb1 -> {
                    mBind.cnContainer.visibility = View.VISIBLE
                    mBind.enContainer.visibility = View.GONE
                }
                else -> {
                    mBind.cnContainer.visibility = View.GONE
                    mBind.enContainer.visibility = View.VISIBLE
                }
            }
        }

        mBind.declineButton.setOnClickListener {
            // Declining keeps the user on this screen.
            FragmentToast.instance.showToastResource(this,com.torrelin.resource.R.string.Toast_Decline_tips_Please_read_the_user_agreement_and_privacy_policy_carefully)
        }

        mBind.agreeButton.setOnClickListener {
            // The default is true, so when the key was never stored, agreeing opens MainActivity.
            // Nothing here writes the key, and the host activity finishes in either case.
            val isFirstAgreePrivacy=PreferenceStoreFactory.getInstance().getBoolean("key_first_agree_privacy",true)
            if(isFirstAgreePrivacy){
                startActivity(Intent(requireActivity(), MainActivity::class.java))
            }
            activity?.finish()
        }

    }

    /**
     * This screen observes nothing.
     */
    override fun initObserver() {
    }
}
