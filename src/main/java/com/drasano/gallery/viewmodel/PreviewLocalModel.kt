/*
 * Holds the UI state of the local file preview screen: the shown item, its index, and the
 * media-info and full-screen toggles.
 */
package com.drasano.gallery.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.torrelin.database.entity.LocalFileItem

import unnamed.DistinctLiveData

class PreviewLocalModel : ViewModel() {

    var currentIndex = 0
    val currentFileItem = MutableLiveData<LocalFileItem>()
    val isShowMediaInfo = DistinctLiveData(false)
    val isFullScreen = DistinctLiveData(false)
}
