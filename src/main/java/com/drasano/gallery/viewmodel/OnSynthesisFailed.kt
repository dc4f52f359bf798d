/*
 * Publishes a synthesis failure for an item by setting synthesisFailBus to a new event that
 * carries the item and the failure state.
 */
package com.drasano.gallery.viewmodel

import androidx.lifecycle.viewModelScope
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.bean.SynthesisFailBus
import com.drasano.gallery.bean.SynthesisState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 合成失败
 */
fun MainIndicatorViewModel.onSynthesisFailed(item: RemoteFileItem, state: SynthesisState) {
    // The update runs on Dispatchers.Main, so the assignment happens on the main thread whichever
    // thread calls this.
    viewModelScope.launch(Dispatchers.Main) {
        synthesisFailBus.value =
            SynthesisFailBus(item, state)
    }
}
