/*
 * Checks every no-fly zone in the view model by passing each circle or polygon sub-area to
 * checkCircleSubArea or checkPolygonSubArea, with the fragment's fenceLoading flag set during the
 * work. A zone with no sub_areas but a known shape gets one sub-area built from its own fields,
 * and that sub-area is stored back on the zone. Cancellation is rethrown. Other exceptions are
 * logged and followed by a one-second wait, so the caller sees no failure.
 */
package com.torrelin.atom.fragments.kernel

import com.zenlenix.log.LogUtil
import com.torrelin.map.bean.NoFlyZoneSubModel
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import unnamed.NoFlyZoneShape

suspend fun loadNoFlyZones(fragment: MapFragment, skipDelay: Boolean) {
    try {
        try {
            if (!skipDelay) {
                // Skips this 300 ms start delay when skipDelay is true; the same flag goes to
                // every sub-area check.
                delay(300)
            }

            LogUtil.infoWithTag(
                "MapFragment",
                "开始加载禁飞区数据 size:${fragment.mapViewModel.noFlyZones.size}"
            )

            // 标记开始处理禁飞区
            fragment.fenceLoading = true

            fragment.mapViewModel.noFlyZones.forEach {
                // Sub-areas with a shape other than circle, POLYGON or POLYGON2 are skipped
                // without any check.
                if (it.sub_areas != null) {
                    it.sub_areas?.forEach { sub ->
                        if (sub.shape == NoFlyZoneShape.CIRCLE.value) {
                            fragment.mapViewModel.checkCircleSubArea(sub, skipDelay)
                        } else if (sub.shape == NoFlyZoneShape.POLYGON.value || sub.shape == NoFlyZoneShape.POLYGON2.value) {
                            fragment.mapViewModel.checkPolygonSubArea(sub, skipDelay)
                        }
                    }
                } else {
                    // A zone without sub_areas and with an unknown shape is skipped, and its
                    // sub_areas stays null.
                    if (it.shape == NoFlyZoneShape.CIRCLE.value || it.shape == NoFlyZoneShape.POLYGON.value || it.shape == NoFlyZoneShape.POLYGON2.value) {
                        val list = ArrayList<NoFlyZoneSubModel>()
                        // The list is attached before it is filled, so a later run takes the
                        // sub_areas branch instead of building it again.
                        it.sub_areas = list
                        val sub = NoFlyZoneSubModel(
                            it.lat,
                            it.lng,
                            it.radius,
                            it.level,
                            it.height,
                            it.shape,
                            null,
                            it.polygon_points
                        )
                        list.add(sub)
                        if (sub.shape == NoFlyZoneShape.CIRCLE.value) {
                            fragment.mapViewModel.checkCircleSubArea(sub, skipDelay)
                        } else {
                            // Only the two polygon values can reach this branch, because the
                            // condition above admits just three shapes.
                            fragment.mapViewModel.checkPolygonSubArea(sub, skipDelay)
                        }
                    }
                }
            }

            delay(1000)

            LogUtil.infoWithTag("MapFragment", "加载禁飞区完成")
        } catch (e: CancellationException) {
            LogUtil.infoWithTag("MapFragment", "cancel load no-fly-zone data")
            throw e // 重新抛出以确保协程正确取消
        } catch (e: Exception) {
            // This exception is swallowed, so the function returns normally after the wait below.
            LogUtil.infoWithTag("MapFragment", "加载禁飞区异常 e:${e.message}")
            // 出现异常时等待一段时间再继续
            delay(1000)
        }
    } finally {
        // 确保无论正常完成还是异常退出都会执行
        if (fragment.layerManager == coroutineContext[Job]) {
            // The flag is cleared only when fragment.layerManager is the Job running this call;
            // otherwise fenceLoading is left unchanged.
            fragment.fenceLoading = false
        }
    }
}
