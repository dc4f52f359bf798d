package com.drasano.gallery.panorama

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.Log
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the native library panorama (the stitcher), which does not exist here. Under
 * Robolectric (robolectric.properties lists this shadow) PanoramaLib's native stitcher lands here:
 * it reads the config that it is handed, lays the tiles of the image folder (by name) side by side
 * into one picture as high as the tallest, reporting the progress after each tile, and writes it as
 * pano.jpg beside the folder: result 0 and its path; no config or no tile gives -1 and no path. It
 * does not match or blend the tiles.
 */
@Implements(PanoramaLib::class)
class ShadowPanoramaLib {
    @Implementation
    fun stitcher(configPath: String, imagePath: String, resLevel: Int, callBack: PanoramaLib.ProgressLogCallBack): PanoramaLib.StitcherResult? {
        val tiles = File(imagePath).listFiles()?.sortedBy { it.name }?.mapNotNull { BitmapFactory.decodeFile(it.path) }.orEmpty()
        if (!File(configPath).isFile || tiles.isEmpty()) return PanoramaLib.StitcherResult(-1, "")
        callBack.onLog("stitch ${tiles.size} tiles, level $resLevel")
        val pano = Bitmap.createBitmap(tiles.sumOf { it.width }, tiles.maxOf { it.height }, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(pano)
        var x = 0f
        tiles.forEachIndexed { i, tile ->
            canvas.drawBitmap(tile, x, 0f, null)
            x += tile.width
            callBack.onProgress((i + 1f) / tiles.size)
        }
        val out = File(File(imagePath).parentFile, "pano.jpg")
        out.outputStream().use { pano.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        Log.i("StubPanoramaLib", "stitched ${tiles.size} tiles into ${pano.width}x${pano.height}")
        return PanoramaLib.StitcherResult(0, out.path)
    }
}
