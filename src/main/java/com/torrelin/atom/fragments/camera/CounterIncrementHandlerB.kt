/*
 * On every call it flips vRecordRed's selection and increments the refreshMaxZoom LiveData by one;
 * a null value there makes the !! throw.
 */
package com.torrelin.atom.fragments.camera

internal class CounterIncrementHandlerB(
    private val fragment: CameraRightControlFragment,
) : (Long) -> Unit {
    override fun invoke(p1: Long) {
        fragment.mBind.vRecordRed.isSelected = !fragment.mBind.vRecordRed.isSelected
        fragment.proModeViewModel.refreshMaxZoom().value =
            fragment.proModeViewModel.refreshMaxZoom().value!! + 1
    }
}
