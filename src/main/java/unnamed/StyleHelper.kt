package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.mapbox.maps.Style
import com.torrelin.resource.R

/** The arrow textures of route lines, registered on each loaded map style under their pattern names. */
object StyleHelper {
    private val textures = intArrayOf(
        R.mipmap.icon_line_arrow, R.mipmap.icon_line_arrow_gray,
        R.mipmap.icon_line_arrow_green_gd, R.mipmap.icon_line_arrow_gray_gd
    )

    fun getTexturePattern(textureID: Int?): String = "texture-$textureID"

    fun addTextures(context: Context, style: Style) {
        for (id in textures) {
            ContextCompat.getDrawable(context, id)?.let { style.addImage(getTexturePattern(id), it.toBitmap()) }
        }
    }
}
