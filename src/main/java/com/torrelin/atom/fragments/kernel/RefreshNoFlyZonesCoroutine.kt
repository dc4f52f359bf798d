/*
 * When the map is ready, refreshes the no-fly-zone data and then calls refreshTrack in its
 * callback. Otherwise it calls refreshTrack on the main dispatcher, but only if
 * updateCurrentLocationCircle returns true.
 */
package com.torrelin.atom.fragments.kernel

import com.zenlenix.log.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.FragmentToast

suspend fun refreshNoFlyZones(fragment: MapFragment, isMapReady: Boolean) {
    if (isMapReady) {
        fragment.mapViewModel.refreshNoFlyZoneData {
            FragmentToast.launchDefault(fragment) {
                fragment.refreshTrack()
                LogUtil.infoWithTag("MapFragment", "数据处理完成 准备绘制禁飞区数据")
            }
        }
    } else {
        withContext(Dispatchers.Main) {
            if (fragment.mapViewModel.updateCurrentLocationCircle()) {
                fragment.refreshTrack()
                LogUtil.infoWithTag("MapFragment", "数据处理完成，准备绘制禁飞区数据")
            }
        }
    }
}
