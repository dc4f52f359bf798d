package com.torrelin.atom.fragments.kernel

import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.torrelin.atom.activitys.KernelActivity
import com.torrelin.atom.activitys.user.LoginActivity
import com.torrelin.atom.controllers.SettingMainView
import com.torrelin.atom.model.ActivateRcRequest
import com.torrelin.atom.model.repository.ActivateRepository
import kotlinx.coroutines.launch
import unnamed.RemoteControllerManager
import unnamed.RemoterViewModel

// Called by QuickMenuAdapter, whose notice buttons open the login screen or activate the remote
// controller. Kept beside it so the fragment and the view model stay free of the login screens.
fun QuickMenuFragment.startLogin() = startActivity(Intent(requireActivity(), LoginActivity::class.java))

/** Asks the server to activate the linked remote controller, as RcActiveViewModel.retry does. */
class RcActivationRequest(private val viewModel: RemoterViewModel) {
    fun send() {
        val sn = RemoteControllerManager.getRemoteControllerInfo()?.getSerialNumber().orEmpty()
        viewModel.viewModelScope.launch {
            ActivateRepository.activateRc(ActivateRcRequest(sn, System.currentTimeMillis()))
        }
    }
}

fun RemoterViewModel.activationRequest() = RcActivationRequest(this)

// Called by QuickMenuAdapter's set-up button: the flight screen's settings view opens the page that
// the remote controller's view model names (RemoterViewModel.setupTarget).
fun KernelActivity.setupController(): SettingMainView = getMBind().viewMainSetting

fun SettingMainView.openSetup(page: Int?) = page?.let { showSecondPage(true, it) }
