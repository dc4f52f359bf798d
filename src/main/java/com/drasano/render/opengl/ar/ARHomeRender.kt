/*
 * Draws a marker for a home point on the AR view. Each frame the model-view-projection matrix
 * projects the point's origin into normalized device coordinates, and where that point lands
 * decides what is drawn. If it is inside the screen, one textured quad sits with its bottom edge
 * on the point. If it was clamped to a screen edge, a border image turned toward that edge is
 * drawn with an upright center image on top. All quads share one pass-through shader program, and
 * onSurfaceCreated must run before any render call because it builds that program and the three
 * textures.
 */
package com.drasano.render.opengl.ar

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.opengl.GLES20
import android.opengl.Matrix
import android.util.SizeF

import com.torrelin.resource.R
import com.drasano.render.opengl.ar.bean.Point2D
import com.drasano.render.opengl.ar.bean.Point3D
import com.drasano.render.opengl.ar.params.ARCameraParams

import kotlin.math.abs

import unnamed.ARTexture
import unnamed.GLRenderUtils

class ARHomeRender : ABaseRender {

    /**
     * Image drawn when the home point is on screen; it is set in onSurfaceCreated, and reading it
     * before then throws.
     */
    private lateinit var homeInImageTexture: ARTexture
    /**
     * Upright image drawn over the center of the border image when the point is off screen.
     */
    private lateinit var homeOutImageCenterHTexture: ARTexture
    /**
     * Image turned to point at the screen edge that the home point was clamped to.
     */
    private lateinit var homeOutImageBorderTexture: ARTexture

    /**
     * GL program handle, which stays zero until onSurfaceCreated builds it.
     */
    private var program = 0
    /**
     * Factor applied to every quad's half-extent; at 1 a texture covers as many pixels of showSize
     * as it has texels.
     */
    private val scale = 1.0F
    /**
     * Pixel size of the view that quad sizes are measured against; setShowSize replaces it.
     */
    private var showSize = ARCameraParams.instance.videoSize
    /**
     * Positions pass through unchanged, so callers must supply coordinates already in normalized
     * device space.
     */
    private val homeVertexShaderCode =
        "attribute vec4 aPosition;" +
                "attribute vec2 aTexCoord;" +
                "varying vec2 vTexCoord;" +
                "void main() {" +
                "  gl_Position = aPosition;" +
                "  vTexCoord = aTexCoord;" +
                "}"

    private val homeFragmentShaderCode =
        "precision mediump float;" +
                "uniform sampler2D uTexture;" +
                "varying vec2 vTexCoord;" +
                "void main() {" +
                "  gl_FragColor = texture2D(uTexture, vTexCoord);" +
                "}"


    // Clamps the projected point into [-1, 1]; a point behind the camera (w < 0) is pushed onto the screen edge.
    private fun correctPoint(x: Float, y: Float, w: Float): Point2D {
        var x = x
        var y = y
        // Example with w < 0: (x, y) = (0.5, -2) has ay > ax, so x becomes 0.25 and y becomes -1,
        // which is the bottom edge.
        if (w < 0.0f) {
            val ax = abs(x.toDouble()).toFloat()
            val ay = abs(y.toDouble()).toFloat()
            if (ax >= ay) {
                x = if (x >= 0.0f) 1.0f else -1.0f
                y /= ax
            } else {
                x /= ay
                y = -1.0f
            }
        }
        // render depends on this clamp: a coordinate exactly equal to -1 or 1 marks the point as
        // off screen.
        if (x > 1.0) {
            x = 1.0f
        } else if (x < -1.0) {
            x = -1.0f
        }
        if (y > 1.0) {
            y = 1.0f
        } else if (y < -1.0) {
            y = -1.0f
        }
        return Point2D(x, y)
    }

    /**
     * Draws one four-vertex triangle strip of the in-screen image; positions and coords each hold
     * four x,y pairs in the order bottom-left, bottom-right, top-left, top-right.
     */
    private fun renderHomeInImage(positions: FloatArray, coords: FloatArray) {
        GLES20.glUseProgram(program)

        val positionHandle = GLES20.glGetAttribLocation(program, "aPosition")
        GLES20.glEnableVertexAttribArray(positionHandle)
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, GLRenderUtils.createFloatBuffer(positions))

        val texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord")
        GLES20.glEnableVertexAttribArray(texCoordHandle)
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, GLRenderUtils.createFloatBuffer(coords))

        val textureHandle = GLES20.glGetUniformLocation(program, "uTexture")
        // The sampler reads texture unit 0, which is the unit activated and bound next.
        GLES20.glUniform1i(textureHandle, 0)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, homeInImageTexture.textureId)

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        GLRenderUtils.disableHandles(positionHandle, texCoordHandle, textureHandle)
    }

    /**
     * Draws two strips through the same enabled attribute handles: the border quad first, then the
     * center quad, so the center image is laid over the border where the two overlap.
     */
    private fun renderHomeOutImage(
        borderPositions: FloatArray,
        borderCoords: FloatArray,
        innerPositions: FloatArray,
        innerCoords: FloatArray
    ) {

        GLES20.glUseProgram(program)


        val positionHandle = GLES20.glGetAttribLocation(program, "aPosition")
        GLES20.glEnableVertexAttribArray(positionHandle)


        val texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord")
        GLES20.glEnableVertexAttribArray(texCoordHandle)


        val textureHandle = GLES20.glGetUniformLocation(program, "uTexture")
        GLES20.glUniform1i(textureHandle, 0)


        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)


        GLES20.glVertexAttribPointer(
            positionHandle,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            GLRenderUtils.createFloatBuffer(borderPositions)
        )


        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, GLRenderUtils.createFloatBuffer(borderCoords))


        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, homeOutImageBorderTexture.textureId)


        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)


        // The attribute pointers are replaced only after the border draw has been issued, so the
        // second quad reuses the handles enabled above.
        GLES20.glVertexAttribPointer(
            positionHandle,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            GLRenderUtils.createFloatBuffer(innerPositions)
        )


        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, GLRenderUtils.createFloatBuffer(innerCoords))


        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, homeOutImageCenterHTexture.textureId)


        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)


        GLRenderUtils.disableHandles(positionHandle, texCoordHandle, textureHandle)
    }

    /**
     * Multiplying by the homogeneous origin (0,0,0,1) picks out the matrix's translation column,
     * since android.opengl.Matrix is column-major; the result is then divided by w. A w of zero
     * returns null because the divide is undefined. Otherwise correctPoint clamps the point, so a
     * column of (0.4, 2.0, z, 1.0) gives (0.4, 1.0), on the top edge.
     */
    fun getHome2DPoint(matrix: FloatArray): Point2D? {
        val others = floatArrayOf(0F, 0F, 0F, 1.0F)
        val result = floatArrayOf(0F, 0F, 0F, 0F)
        Matrix.multiplyMV(result, 0, matrix, 0, others, 0)
        if (result[3] == 0F) {
            return null
        }
        return correctPoint(
            result[0] / result[3],
            result[1] / result[3],
            result[3]
        )
    }

    /**
     * Texture coordinates for a strip in the order bottom-left, bottom-right, top-left, top-right.
     * The 0 layout pairs t = 1 with the bottom vertices, and 90, 180 and 270 rotate that layout by
     * that many degrees. Any other value, including one that is only near those angles, falls back
     * to the 0 layout.
     */
    fun getRotateCoords(rotate: Float): FloatArray {
        return if (rotate == 90f) {
            floatArrayOf(
                1F, 1F, 1F, 0F,
                0F, 1F, 0F, 0F
            )
        } else if (rotate == 180f) {
            floatArrayOf(
                1F, 0F, 0F, 0F,
                1F, 1F, 0F, 1F
            )
        } else if (rotate == 270f) {
            floatArrayOf(
                0F, 0F, 0F, 1F,
                1F, 0F, 1F, 1F
            )
        } else {
            floatArrayOf(
                0F, 1F, 1F, 1F,
                0F, 0F, 1F, 0F
            )
        }
    }


    /**
     * Needs the current GL context; it decodes three bitmaps from resources and turns each one
     * into a texture.
     */
    override fun onSurfaceCreated(context: Context) {
        program = GLRenderUtils.createProgram(homeVertexShaderCode, homeFragmentShaderCode);
        homeInImageTexture =
            GLRenderUtils.bitmapToTexture(BitmapFactory.decodeResource(context.resources, R.mipmap.img_ar_home_point_in_image))
        homeOutImageCenterHTexture =
            GLRenderUtils.bitmapToTexture(BitmapFactory.decodeResource(context.resources, R.mipmap.img_ar_home_point_out_image_1))
        homeOutImageBorderTexture =
            GLRenderUtils.bitmapToTexture(BitmapFactory.decodeResource(context.resources, R.mipmap.img_ar_home_point_out_image_2))
    }

    /**
     * Does nothing; this renderer draws only through the matrix overload.
     */
    override fun render() {
    }

    /**
     * Only mvpMatrix is read here; the other arguments are ignored.
     */
    override fun render(mvpMatrix: FloatArray, viewMatrix: FloatArray, projectionMatrix: FloatArray, topFrustum: RectF, cameraPoint: Point3D) {
        val homePoint2D = getHome2DPoint(mvpMatrix)
        // Nothing is drawn when the projection gives w = 0.
        if (homePoint2D != null) {
           // Exact float comparison works because correctPoint assigns exactly ±1 when clamping; a
           // point lying exactly on an edge takes the same path.
           if (homePoint2D.x == -1.0f  || homePoint2D.x == 1.0f || homePoint2D.y == -1.0f || homePoint2D.y == 1.0f) {
                // These are half-extents in NDC. A texture w pixels wide on a view W pixels wide
                // spans 2w/W, so w/W is half of that. For example, 120 px on a 1080 px view gives
                // homeF ≈ 0.111.
                val homeF = homeOutImageBorderTexture.width / showSize.width * scale
                val homeH = homeOutImageBorderTexture.height / showSize.height * scale
                val homeInF = homeOutImageCenterHTexture.width / showSize.width * scale
                val homeInH = homeOutImageCenterHTexture.height / showSize.height * scale
                var homeR = 0f
                var homePosition = FloatArray(8)
                // x is tested before y, so a corner point such as (-1, 1) takes the left-edge
                // branch.
                if (homePoint2D.x == -1.0f) {
                    // Slides the point along the edge so that the whole quad, 2*homeH tall, stays
                    // within [-1, 1].
                    if (homePoint2D.y - homeH < -1.0f) {
                        homePoint2D.y = -1.0f + homeH
                    } else if (homePoint2D.y + homeH > 1.0f) {
                        homePoint2D.y = 1.0f - homeH
                    }
                    // The quad starts at the left edge and reaches 2*homeF inward, and rotation
                    // 270 turns the border image toward that edge.
                    homePosition = floatArrayOf(
                        homePoint2D.x, homePoint2D.y - homeH,
                        homePoint2D.x + (homeF * 2), homePoint2D.y - homeH,
                        homePoint2D.x, homePoint2D.y + homeH,
                        homePoint2D.x + (homeF * 2), homePoint2D.y + homeH
                    )
                    homeR = 270.0f
                } else if (homePoint2D.x == 1.0f) {
                    if (homePoint2D.y - homeH < -1.0f) {
                        homePoint2D.y = -1.0f + homeH
                    } else if (homePoint2D.y + homeH > 1.0f) {
                        homePoint2D.y = 1.0f - homeH
                    }
                    // Mirror of the left case: the quad ends at the right edge and reaches inward,
                    // with the image turned 90.
                    homePosition = floatArrayOf(
                        homePoint2D.x - (homeF * 2.0f), homePoint2D.y - homeH,
                        homePoint2D.x, homePoint2D.y - homeH,
                        homePoint2D.x - (homeF * 2.0f), homePoint2D.y + homeH,
                       homePoint2D.x, homePoint2D.y + homeH
                    )
                    homeR = 90.0f
                } else if (homePoint2D.y == -1.0f) {
                    if (homePoint2D.x - homeF < -1.0f) {
                        homePoint2D.x = -1.0f + homeF
                    } else if (homePoint2D.x + homeF > 1.0f) {
                        homePoint2D.x = 1.0f - homeF
                    }
                    // Bottom edge: the quad rises 2*homeH from y = -1 after being shifted along x
                    // to stay on screen.
                    homePosition = floatArrayOf(
                        homePoint2D.x - homeF, homePoint2D.y,
                        homePoint2D.x + homeF, homePoint2D.y,
                        homePoint2D.x - homeF, homePoint2D.y + (homeH * 2.0f),
                       homePoint2D.x + homeF, homePoint2D.y + (homeH * 2.0f)
                    )
                    homeR = 180.0f
                } else {
                    // Only y == 1, the top edge, can reach this branch, so the quad hangs 2*homeH
                    // below it.
                    if (homePoint2D.x - homeF < -1.0f) {
                        homePoint2D.x = -1.0f + homeF
                    } else if (homePoint2D.x + homeF > 1.0f) {
                        homePoint2D.x = 1.0f - homeF
                    }
                    homePosition = floatArrayOf(
                        homePoint2D.x - homeF, homePoint2D.y - (homeH * 2.0f),
                        homePoint2D.x + homeF, homePoint2D.y - (homeH * 2.0f),
                        homePoint2D.x - homeF, homePoint2D.y,
                        homePoint2D.x + homeF, homePoint2D.y
                    )
                    homeR = 0.0f
                }
                // Center of the border quad, taken from the bottom-left and bottom-right x values
                // and the bottom-left and top-left y values.
                val homeX = (homePosition[0] + homePosition[2]) / 2
                val homeY = (homePosition[1] + homePosition[5]) / 2
                // The center image is centered on the border quad and always drawn upright,
                // whatever the edge.
                val currentCenterHPosition = floatArrayOf(
                    homeX - homeInF, homeY - homeInH,
                    homeX + homeInF, homeY - homeInH,
                    homeX - homeInF, homeY + homeInH,
                    homeX + homeInF, homeY + homeInH
                )
                renderHomeOutImage(
                    homePosition, getRotateCoords(homeR),
                    currentCenterHPosition, getRotateCoords(0f)
                )
            } else {
                // On-screen case: the quad is centered on x and sits above the point, so its
                // bottom edge marks the point.
                val homeInF = homeInImageTexture.width / showSize.width * scale
                val homeInH = homeInImageTexture.height / showSize.height * scale
                val homeInPosition = floatArrayOf(
                    homePoint2D.x - homeInF, homePoint2D.y,
                    homePoint2D.x + homeInF, homePoint2D.y,
                    homePoint2D.x - homeInF, homePoint2D.y + (homeInH * 2f),
                    homePoint2D.x + homeInF, homePoint2D.y + (homeInH * 2f)
                )
                renderHomeInImage(homeInPosition, getRotateCoords(0f))
            }
        }
    }

    /**
     * Expected in pixels; it takes effect on the next render, since sizes are recomputed every
     * frame.
     */
    override fun setShowSize(size: SizeF) {
        showSize = size
    }

}
