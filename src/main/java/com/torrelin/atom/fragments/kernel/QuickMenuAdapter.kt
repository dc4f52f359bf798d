/*
 * Builds the quick menu list adapter, where each row shows one DroneNoticeBean as a message and an
 * optional button. The message is the notice code's string resource filled with up to three
 * parameters. The button text also comes from the code. A tap is routed by comparing the displayed
 * button text with known button strings, which starts login, sends an activation request or opens
 * setup.
 */
package com.torrelin.atom.fragments.kernel

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.torrelin.atom.activitys.KernelActivity
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import unnamed.BaseAdapter
import unnamed.DroneNoticeBean
import unnamed.ItemQuickMenuBinding
import unnamed.ViewUtils

    fun QuickMenuFragment.QuickMenuAdapter(
        activity: FragmentActivity, data: List<DroneNoticeBean>
    ): BaseAdapter<ItemQuickMenuBinding, DroneNoticeBean> {
        return object : BaseAdapter<ItemQuickMenuBinding, DroneNoticeBean>(activity, data) {
            override fun initView(root: ViewGroup): ItemQuickMenuBinding {
                // Inflates against root without attaching, so the row gets its layout params from
                // root.
                return ItemQuickMenuBinding.inflate(LayoutInflater.from(requireActivity()), root, false)
            }

            override fun convert(holder: ItemQuickMenuBinding, errorBean: DroneNoticeBean, position: Int) {
                // The argument count depends on which parameters are empty, checked in order. If
                // param1 is empty, the raw string is used even when later parameters are set. If
                // param1 is set but param2 is empty, only param1 is formatted. Two arguments are
                // used when only param3 is missing. Example: param1="5", param2="", param3="x"
                // formats with "5" alone.
                if (TextUtils.isEmpty(errorBean.param1) || TextUtils.isEmpty(errorBean.param2) || TextUtils.isEmpty(
                        errorBean.param3
                    )
                ) {
                    if (TextUtils.isEmpty(errorBean.param1) || TextUtils.isEmpty(errorBean.param2)) {
                        if (!TextUtils.isEmpty(errorBean.param1)) {
                            holder.tvContent.text = String.format(
                                requireActivity().getString(errorBean.errorCode.messageRes),
                                errorBean.param1
                            )
                        } else {
                            holder.tvContent.text =
                                requireActivity().getString(errorBean.errorCode.messageRes)
                        }
                    } else {
                        holder.tvContent.text = String.format(
                            requireActivity().getString(errorBean.errorCode.messageRes),
                            errorBean.param1, errorBean.param2
                        )
                    }
                } else {
                    holder.tvContent.text = String.format(
                        requireActivity().getString(errorBean.errorCode.messageRes),
                        errorBean.param1, errorBean.param2, errorBean.param3
                    )
                }
                // The divider is hidden on the row at the last index of menuItems. Both branches
                // set visibility, so the result never depends on the row's earlier state.
                if (position == menuItems.size -1) {
                    holder.divider.visibility = View.GONE
                } else {
                    holder.divider.visibility = View.VISIBLE
                }
                // -1 means the code has no button. The text is cleared as well as hidden because
                // the click handler decides what to do from the displayed text.
                if (errorBean.errorCode.buttonTextRes() != -1) {
                    holder.tvTip.text =
                        getString(errorBean.errorCode.buttonTextRes())
                    holder.tvTip.visibility = View.VISIBLE
                } else {
                    holder.tvTip.text = ""
                    holder.tvTip.visibility = View.GONE
                }
                // The first matching text runs its action and returns, and text matching none of
                // the three cases does nothing. The setup case casts the fragment's host activity
                // to KernelActivity, which fails for any other host.
                ViewUtils.setOnSingleClickListener(holder.tvTip, block = {
                    if (holder.tvTip.text == getString(R.string.Button_Log_in)) {
                        startLogin()
                        return@setOnSingleClickListener
                    }
                    if (holder.tvTip.text == getString(R.string.Button_Activate) || holder.tvTip.text == getString(
                            R.string.Button_Activate_login_required
                        )
                    ) {
                        // Activation needs a logged-in user, so a logged-out tap goes to login
                        // instead.
                        if(LoginUtil.isLoggedIn()) {
                            remoteViewModel.activationRequest().send()
                        } else {
                            startLogin()
                        }
                        return@setOnSingleClickListener
                    }
                    if (holder.tvTip.text == getString(R.string.Button_Set_up)) {
                        (this@QuickMenuAdapter.activity as KernelActivity).setupController()
                            .openSetup(remoteViewModel.setupTarget())
                        return@setOnSingleClickListener
                    }
                })
            }

        }
    }
