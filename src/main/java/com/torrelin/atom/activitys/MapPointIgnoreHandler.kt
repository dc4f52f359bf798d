/*
 * Accepts a rotation and a map point and discards both.
 */
package com.torrelin.atom.activitys

import com.zenlenix.bean.CommonLatLng

object MapPointIgnoreHandler : Function2<Float, CommonLatLng, Unit> {
    override fun invoke(rotation: Float, point: CommonLatLng) {
    }
}
