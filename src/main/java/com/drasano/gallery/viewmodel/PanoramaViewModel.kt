/*
 * Tracks two readiness flags for the panorama screen, layout inflation and image loading, each
 * written only through its setter and read as a StateFlow.
 */
package com.drasano.gallery.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine

class PanoramaViewModel : ViewModel() {
    //标记UI是否已就绪
    private val _inflateStateUi  = MutableStateFlow(false)
    val inflateStateUi: StateFlow<Boolean> = _inflateStateUi.asStateFlow()

    //标记图片是否加载完成
    private val _loadBitmapStateUi = MutableStateFlow(false)
    val loadBitmapStateUi: StateFlow<Boolean> = _loadBitmapStateUi.asStateFlow()
    /**
     * This is a cold flow that yields true only while both flags are true; a collector first gets
     * false, since both start false, then a new value whenever either flag changes.
     */
    val completeStateUi = combine(
        inflateStateUi,
        loadBitmapStateUi
    ){ inflate, load->
        inflate && load
    }

    fun setImageLoadStatus(isLoaded:Boolean) {
        _loadBitmapStateUi.value = isLoaded
    }

    fun setXmlInflateStatus(isInflate:Boolean) {
        _inflateStateUi.value = isInflate
    }
}
