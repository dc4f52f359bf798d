/*
 * Runs one app-wide countdown and publishes its progress as a StateFlow of CountAction values.
 * startTimer builds a CountDownController from PAGE_COUNT_DOWN_TIME that pushes DownAction ticks,
 * then CompleteAction followed at once by ResetAction.
 */
package com.torrelin.atom.model.repository

import com.lorrovia.common.utils.CountDownController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object CountDownRepository {

    abstract class CountAction private constructor() {
        data class DownAction(val action: Int) : CountAction()
        object CompleteAction : CountAction()
        object ResetAction : CountAction()
    }

    private var countDownTimer: CountDownController? = null

    private val _countDownUiState: MutableStateFlow<CountAction> = MutableStateFlow(CountAction.ResetAction)
    val countDownUiState: StateFlow<CountAction> = _countDownUiState

    fun reset() {
        stopTimer()
        _countDownUiState.value = CountAction.ResetAction
    }

    fun startTimer() {
        // A start call is ignored while a timer exists and is still ticking, so the running
        // countdown is not restarted.
        if (countDownTimer != null && _countDownUiState.value is CountAction.DownAction) {
            return
        }
        // After a countdown finishes, the old controller is still referenced while the state is
        // ResetAction, so it is cancelled here before a new one replaces it.
        stopTimer()
        countDownTimer = CountDownController(PAGE_COUNT_DOWN_TIME, 1, {
            _countDownUiState.value = CountAction.DownAction(it)
        }, {
            _countDownUiState.value = CountAction.CompleteAction
            _countDownUiState.value = CountAction.ResetAction
        })
        countDownTimer?.start()
    }

    fun stopTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    //开始倒计时
    const val PAGE_COUNT_DOWN_TIME = 299

}
