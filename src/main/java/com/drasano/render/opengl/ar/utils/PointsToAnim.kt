/*
 * Animates a marker along a 3D polyline. Each transform call turns the time since construction
 * into a looping progress value. calculatePercentagePoint then finds the point at that fraction of
 * the path's total arc length. Along with that point it returns a rotation from
 * PointsToPath.calculateRotationMatrix that turns +Y onto the segment holding it.
 */
package com.drasano.render.opengl.ar.utils

import com.drasano.render.opengl.ar.bean.AnimPoint
import com.drasano.render.opengl.ar.bean.Point3D
import kotlin.math.sqrt

class PointsToAnim {

    companion object {
        private const val ANIM_DURATION = 2000f
    }

    /**
     * Captured once, so the loop phase is measured from when this instance was created.
     */
    private val startTime = System.currentTimeMillis()

    private fun calculateDistance(p1: Point3D, p2: Point3D): Float {
        val dx = p2.x - p1.x
        val dy = p2.y - p1.y
        val dz = p2.z - p1.z
        return sqrt(dx * dx + dy * dy + dz * dz)
    }

    private fun calculateTotalLength(points: List<Point3D>): Float {
        var totalLength = 0f
        for (i in 0..<points.size - 1) {
            totalLength += calculateDistance(points[i], points[i + 1])
        }
        return totalLength
    }

    /**
     * Walks the segments, adding up their lengths until one reaches targetLength, then
     * interpolates linearly inside that segment. Example: points (0,0,0), (3,0,0), (3,4,0) have
     * lengths 3 and 4, total 7; percentage 0.5 targets 3.5, the first segment ends at 3, so ratio
     * = 0.5 / 4 = 0.125 and the result is (3, 0.5, 0). A percentage above 1 reaches no segment and
     * yields null.
     */
    fun calculatePercentagePoint(point3DS: List<Point3D>, percentage: Float): AnimPoint? {
        if (point3DS.size < 2) return null

        val totalLength = calculateTotalLength(point3DS)
        if (totalLength == 0f) return null

        val targetLength = totalLength * percentage
        var currentLength = 0f

        for (i in 0..<point3DS.size - 1) {
            val segmentLength = calculateDistance(point3DS[i], point3DS[i + 1])

            if (currentLength + segmentLength >= targetLength) {
                val ratio = (targetLength - currentLength) / segmentLength

                val resultPoint = Point3D(
                    x = point3DS[i].x + (point3DS[i + 1].x - point3DS[i].x) * ratio,
                    y = point3DS[i].y + (point3DS[i + 1].y - point3DS[i].y) * ratio,
                    z = point3DS[i].z + (point3DS[i + 1].z - point3DS[i].z) * ratio
                )

                val lineDirection = floatArrayOf(
                    point3DS[i + 1].x - point3DS[i].x,
                    point3DS[i + 1].y - point3DS[i].y,
                    point3DS[i + 1].z - point3DS[i].z
                )

                val rotationMatrix = PointsToPath.calculateRotationMatrix(lineDirection)
                return AnimPoint(resultPoint, rotationMatrix)
            }
            currentLength += segmentLength
        }

        return null
    }

    fun transform(point3DS: List<Point3D>): AnimPoint? {
        val currentTime = System.currentTimeMillis()
        // Example: 2500 ms after construction gives (2500 % 2000) / 2000 = 0.25.
        var progress = ((currentTime - startTime) % ANIM_DURATION) / ANIM_DURATION

        // keep the progress strictly inside (0, 1) so a segment point is always found
        if (progress == 0f) {
            progress = 0.001f
        } else if (progress == 1f) {
            progress = 0.999f
        }

        return calculatePercentagePoint(point3DS, progress)
    }
}
