/*
 * Builds tube geometry for a 3D polyline. Each consecutive pair of points becomes a Cylinder
 * carrying a rotation that turns +Y onto the segment, plus a yaw angle. transform turns every
 * cylinder into 180 two-degree quads packed into the vertex, color and index arrays of PathData.
 * Ring offsets and alpha values come from tables filled once in init and shared by all cylinders.
 * Alpha varies around the tube and is shifted by each cylinder's yaw. generateSmoothPoints can
 * first replace interior corners with Bezier samples.
 */
package com.drasano.render.opengl.ar.utils

import android.opengl.Matrix
import com.drasano.render.opengl.ar.bean.Cylinder
import com.drasano.render.opengl.ar.bean.PathData
import com.drasano.render.opengl.ar.bean.Point3D
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object PointsToPath {

    private const val RADIUS = 0.2f

    private const val SEGMENT = 180

    /**
     * The tables hold 2 * SEGMENT + 1 entries and quads look up index (i + 1) * N with i <
     * SEGMENT, so N must stay at most 2; N = 2 makes the SEGMENT quads cover 0..360 exactly.
     */
    private const val N = 2

    private const val ALPHA_MIN = 0f
    private const val ALPHA_MAX = 0.5f

    private const val COLOR_R = 0f
    private const val COLOR_G = 0.9373f
    private const val COLOR_B = 0.7529f

    private const val LAST_CYLINDER_ALPHA = 0.3f

    // one entry per degree of the full circle, 0..360
    private val offsetsX = FloatArray(2 * SEGMENT + 1)
    private val offsetsY = FloatArray(2 * SEGMENT + 1)

    private val alphaColors = FloatArray(2 * SEGMENT + 1)

    /**
     * Entry i is the ring point at i degrees, so entry 0 is (0, 0.2) and entry 90 is (0.2, 0).
     * Alpha example: i = 45 gives 0.5 * (45/90)^3 = 0.0625, and the ramp is 0 at 0, 180 and 360.
     */
    init {
        for (i in 0..2 * SEGMENT) {
            offsetsX[i] = (RADIUS * sin((i * Math.PI) / SEGMENT)).toFloat()
            offsetsY[i] = (RADIUS * cos((i * Math.PI) / SEGMENT)).toFloat()

            // cubic alpha ramp that peaks at 90 and 270 degrees
            alphaColors[i] =
                (ALPHA_MIN + (ALPHA_MAX - ALPHA_MIN) * (
                        if (i in 0..<SEGMENT / 2) {
                            (i / (SEGMENT / 2f)).pow(3)
                        } else if (SEGMENT / 2 <= i && i < SEGMENT) {
                            ((SEGMENT - i) / (SEGMENT / 2f)).pow(3)
                        } else if (SEGMENT <= i && i < 3 * SEGMENT / 2) {
                            (1 - (3 * SEGMENT / 2 - i) / (SEGMENT / 2f)).pow(3)
                        } else {
                            ((2 * SEGMENT - i) / (SEGMENT / 2f)).pow(3)
                        }
                        )).toFloat()
        }
    }

    /**
     * The table index is degree + 1 wrapped once by 360 into 0..360: degree -10 gives 351, and
     * degree 400 gives 41. transform passes 2 * i plus a yaw in -180..180, so degree stays within
     * -180..538 and one wrap is enough.
     */
    private fun calculateColor(degree: Int, result: FloatArray, offset: Int, isLastCylinder: Boolean) {
        val i = if (degree + 1 < 0) {
            degree + (2 * SEGMENT + 1)
        } else if (degree + 1 > 2 * SEGMENT) {
            degree - (2 * SEGMENT - 1)
        } else {
            degree + 1
        }

        result[offset] = COLOR_R
        result[offset + 1] = COLOR_G
        result[offset + 2] = COLOR_B
        if (isLastCylinder) {
            result[offset + 3] = LAST_CYLINDER_ALPHA
        } else {
            result[offset + 3] = alphaColors[i]
        }
    }


    /**
     * Elements 0-2 take x, elements 4-6 take z and elements 8-10 take y, so the ring lies in the
     * local X/Z plane and z runs along local Y. The rotation turns local Y onto the segment, so a
     * height equal to the segment length puts the far ring on p2.
     */
    private fun calculateVertex(x: Float, y: Float, z: Float, matrixPoint: Cylinder, result: FloatArray, offset: Int) {
        result[offset] =
            matrixPoint.p1.x + matrixPoint.rotateMatrix[0] * x + matrixPoint.rotateMatrix[4] * z + matrixPoint.rotateMatrix[8] * y + matrixPoint.rotateMatrix[12]
        result[offset + 1] =
            matrixPoint.p1.y + matrixPoint.rotateMatrix[1] * x + matrixPoint.rotateMatrix[5] * z + matrixPoint.rotateMatrix[9] * y + matrixPoint.rotateMatrix[13]
        result[offset + 2] =
            matrixPoint.p1.z + matrixPoint.rotateMatrix[2] * x + matrixPoint.rotateMatrix[6] * z + matrixPoint.rotateMatrix[10] * y + matrixPoint.rotateMatrix[14]
    }

    /**
     * Returns a column-major rotation that turns +Y onto targetDir about the axis up × targetDir,
     * by the angle between them. Example: targetDir (1, 0, 0) gives cross (0, 0, -1) and dot 0, so
     * a 90° turn about -Z, which sends (0, 1, 0) to (1, 0, 0).
     */
    fun calculateRotationMatrix(targetDir: FloatArray): FloatArray {
        val matrix = FloatArray(16)

        Matrix.setIdentityM(matrix, 0)

        val upDir = floatArrayOf(0f, 1f, 0f)
        val cross = floatArrayOf(
            upDir[1] * targetDir[2] - upDir[2] * targetDir[1],
            upDir[2] * targetDir[0] - upDir[0] * targetDir[2],
            upDir[0] * targetDir[1] - upDir[1] * targetDir[0]
        )

        val dotProduct = upDir[0] * targetDir[0] + upDir[1] * targetDir[1] + upDir[2] * targetDir[2]

        val crossLength = sqrt(cross[0] * cross[0] + cross[1] * cross[1] + cross[2] * cross[2])

        // A near-zero cross product means targetDir lies along the Y axis or has zero length; the
        // identity is kept then, or a half turn about X when targetDir points down.
        if (crossLength > 0.000001) {
            val angle = acos(
                dotProduct / (sqrt(upDir[0] * upDir[0] + upDir[1] * upDir[1] + upDir[2] * upDir[2]) * sqrt(
                    targetDir[0] * targetDir[0] + targetDir[1] * targetDir[1] + targetDir[2] * targetDir[2]
                ))
            )

            Matrix.setRotateM(matrix, 0, Math.toDegrees(angle.toDouble()).toFloat(), cross[0], cross[1], cross[2])
        } else if (dotProduct < 0) {
            Matrix.setRotateM(matrix, 0, 180f, 1f, 0f, 0f)
        }

        return matrix
    }

    /**
     * The result is a, then smoothness samples of a quadratic Bezier with b as middle control
     * point, then c. The samples use t = j / (smoothness + 1), which skips 0 and 1, so smoothness
     * 10 gives 12 points. If a or c coincides with b, the corner stays a, b, c.
     */
    fun generateSmoothCorner(a: Point3D, b: Point3D, c: Point3D, smoothness: Int, smoothRadius: Float): List<Point3D> {
        val result = mutableListOf<Point3D>()
        result.add(a)

        if (a.minus(b).length() < 0.000001 || c.minus(b).length() < 0.000001) {
            result.add(b)
            result.add(c)
            return result
        }

        var dirBA = a.minus(b).normalize()
        var dirBC = c.minus(b).normalize()

        val controlPoint1 = b.plus(dirBA.times(smoothRadius))
        val controlPoint2 = b.plus(dirBC.times(smoothRadius))

        // quadratic Bezier from controlPoint1 through b to controlPoint2
        for (j in 1..smoothness) {
            val ratio = j / (smoothness + 1).toFloat()
            val mt = 1 - ratio
            val x = mt * mt * controlPoint1.x + 2 * mt * ratio * b.x + ratio * ratio * controlPoint2.x
            val y = mt * mt * controlPoint1.y + 2 * mt * ratio * b.y + ratio * ratio * controlPoint2.y
            val z = mt * mt * controlPoint1.z + 2 * mt * ratio * b.z + ratio * ratio * controlPoint2.z
            result.add(Point3D(x = x, y = y, z = z))
        }

        result.add(c)

        return result
    }

    /**
     * Each interior point is replaced by the inner samples of its corner, built from the original
     * neighbors rather than already smoothed ones. n points become 2 + 10 * (n - 2), so 4 points
     * give 22; a degenerate corner contributes just b. The list must be non-empty, and a single
     * point comes back twice.
     */
    fun generateSmoothPoints(originPoint3DS: ArrayList<Point3D>): ArrayList<Point3D> {
        val result = ArrayList<Point3D>()
        result.add(originPoint3DS[0])

        if (originPoint3DS.size > 2) {
            for (i in 1..originPoint3DS.size - 2) {
                val a = originPoint3DS[i - 1]
                val b = originPoint3DS[i]
                val c = originPoint3DS[i + 1]
                val smoothPoints = generateSmoothCorner(a, b, c, 10, 2f)
                for (j in smoothPoints.indices) {
                    if (j == 0 || j == smoothPoints.size - 1) {
                        continue
                    }
                    result.add(Point3D(x = smoothPoints[j].x, y = smoothPoints[j].y, z = smoothPoints[j].z))
                }
            }
        }

        result.add(originPoint3DS[originPoint3DS.size - 1])
        return result
    }

    fun getMatrixPoints(originPoint3DS: ArrayList<Point3D>): ArrayList<Cylinder> {
        val matrixPoints = ArrayList<Cylinder>()
        // Fewer than two points leaves this range empty and the result empty.
        for (i in 0..originPoint3DS.size - 2) {
            val dirAB = floatArrayOf(
                originPoint3DS[i + 1].x - originPoint3DS[i].x,
                originPoint3DS[i + 1].y - originPoint3DS[i].y,
                originPoint3DS[i + 1].z - originPoint3DS[i].z
            )
            val length = sqrt(dirAB[0] * dirAB[0] + dirAB[1] * dirAB[1] + dirAB[2] * dirAB[2])
            val m = calculateRotationMatrix(dirAB)
            matrixPoints.add(Cylinder(originPoint3DS[i], originPoint3DS[i + 1], length, m, getYRotationAngle(m)))
        }
        return matrixPoints
    }

    fun getYRotationAngle(rotateMatrix: FloatArray): Float {
        // Elements 8 and 0 are the x components of the local Z and X axes; the identity gives
        // atan2(0, 1) = 0, and results lie within -180..180 degrees.
        val angleY = atan2(rotateMatrix[8].toDouble(), rotateMatrix[0].toDouble())
        return Math.toDegrees(angleY).toFloat()
    }

    fun transform(
        originPoint3DS: ArrayList<Point3D>
    ): PathData? {
        if (originPoint3DS.isEmpty() || originPoint3DS.size < 2) {
            return null
        }
        val matrixPoints = getMatrixPoints(originPoint3DS)

        // Per cylinder and quad: 4 vertices of 3 floats, 4 RGBA colors and 6 indices for two
        // triangles.
        val cylinderVertices = FloatArray(SEGMENT * 3 * 4 * matrixPoints.size)

        val colors = FloatArray(SEGMENT * 4 * 4 * matrixPoints.size)

        // Vertex numbers reach 720 * cylinders - 1, so toShort keeps them exact only up to 45
        // cylinders, which is 46 points.
        val cylinderIndices = ShortArray((SEGMENT) * 6 * matrixPoints.size)

        // each segment of each cylinder is a quad: 4 vertices, 2 triangles
        for (i in 0..<SEGMENT) {
            for (j in matrixPoints.indices) {

                // The arrays are quad-major: quad i of every cylinder comes before quad i + 1, so
                // the base vertex is i * 4 * M + j * 4 for M cylinders. The triangles are (v0, v1,
                // v2) and (v1, v2, v3).
                cylinderIndices[i * 6 * matrixPoints.size + j * 6] = (i * 4 * matrixPoints.size + j * 4).toShort()
                cylinderIndices[i * 6 * matrixPoints.size + j * 6 + 1] =
                    (i * 4 * matrixPoints.size + j * 4 + 1).toShort()
                cylinderIndices[i * 6 * matrixPoints.size + j * 6 + 2] =
                    (i * 4 * matrixPoints.size + j * 4 + 2).toShort()
                cylinderIndices[i * 6 * matrixPoints.size + j * 6 + 3] =
                    (i * 4 * matrixPoints.size + j * 4 + 1).toShort()
                cylinderIndices[i * 6 * matrixPoints.size + j * 6 + 4] =
                    (i * 4 * matrixPoints.size + j * 4 + 2).toShort()
                cylinderIndices[i * 6 * matrixPoints.size + j * 6 + 5] =
                    (i * 4 * matrixPoints.size + j * 4 + 3).toShort()

                val now = matrixPoints[j]

                // v0 and v1 are ring points at 2i and 2i + 2 degrees at height 0; v2 and v3 are
                // the same points at the cylinder's height.
                calculateVertex(offsetsX[i * N], offsetsY[i * N], 0f, now, cylinderVertices, i * 3 * 4 * matrixPoints.size + j * 3 * 4)
                calculateVertex(
                    offsetsX[(i + 1) * N],
                    offsetsY[(i + 1) * N],
                    0f,
                    now,
                    cylinderVertices,
                    i * 3 * 4 * matrixPoints.size + j * 3 * 4 + 3
                )
                calculateVertex(
                    offsetsX[i * N],
                    offsetsY[i * N],
                    matrixPoints[j].height,
                    now,
                    cylinderVertices,
                    i * 3 * 4 * matrixPoints.size + j * 3 * 4 + 6
                )
                calculateVertex(
                    offsetsX[(i + 1) * N],
                    offsetsY[(i + 1) * N],
                    matrixPoints[j].height,
                    now,
                    cylinderVertices,
                    i * 3 * 4 * matrixPoints.size + j * 3 * 4 + 9
                )

                // All four vertices share one color, indexed by the quad's start angle plus the
                // yaw. j == 0 gives the first cylinder the fixed alpha. Example: i = 45 with yaw 0
                // gives degree 90, index 91, alpha 0.5 * (89/90)^3 ≈ 0.48.
                calculateColor(
                    i * N + matrixPoints[j].rotateY.toInt(),
                    colors,
                    i * 4 * 4 * matrixPoints.size + j * 4 * 4,
                    j == 0
                )
                calculateColor(
                    i * N + matrixPoints[j].rotateY.toInt(),
                    colors,
                    i * 4 * 4 * matrixPoints.size + j * 4 * 4 + 4,
                    j == 0
                )
                calculateColor(
                    i * N + matrixPoints[j].rotateY.toInt(),
                    colors,
                    i * 4 * 4 * matrixPoints.size + j * 4 * 4 + 8,
                    j == 0
                )
                calculateColor(
                    i * N + matrixPoints[j].rotateY.toInt(),
                    colors,
                    i * 4 * 4 * matrixPoints.size + j * 4 * 4 + 12,
                    j == 0
                )
            }
        }

        return PathData(cylinderVertices, colors, cylinderIndices)
    }
}
