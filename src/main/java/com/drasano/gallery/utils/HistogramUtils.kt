/*
 * Builds 256-bin histograms from an image file: three colour-channel histograms from a downscaled
 * copy, or one gray-level histogram from the full decode. The colour path decodes the file.
 * compressScale then re-encodes it as JPEG and decodes it with a sample size aimed near 512 pixels
 * on the long side. compressImage then lowers the JPEG quality until the data is about 1 MiB or
 * less and decodes it once more. Each pixel of the final bitmap adds one to a bin in each channel,
 * and if decoding fails the arrays come back with every count zero.
 */
package com.drasano.gallery.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.drasano.gallery.bean.Histogram
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

object HistogramUtils {

    /**
     * Re-encodes at quality 90, 80, … 0 from the original bitmap until the JPEG is at most 1024 KiB;
     * integer division lets up to 1,049,599 bytes pass.
     */
    private fun compressImage(image: Bitmap): Bitmap? {
        val baos = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos) // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

        var options = 90
        while (baos.toByteArray().size / 1024 > 1024 && options >= 0) { // 循环判断如果压缩后图片是否大于1M,大于继续压缩
            baos.reset() // 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos) // 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10 // 每次都减少10
        }
        val isBm = ByteArrayInputStream(baos.toByteArray()) // 把压缩后的数据baos存放到ByteArrayInputStream中
        val bitmap = BitmapFactory.decodeStream(isBm, null, null) // 把ByteArrayInputStream数据生成图片
        return bitmap
    }

    /**
     * Re-encodes at quality 100 (or 80 if that is above 1024 KiB), reads only the bounds, and sets
     * inSampleSize to the truncated ratio of the longer side to 512. Example: 4000x3000 gives
     * 4000/512 = 7.8, so 7; 900x700 gives 1.75, so 1; a square image matches neither branch and
     * keeps 1.
     */
    private fun compressScale(image: Bitmap): Bitmap? {

        val baos = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos)

        //质量压缩到原来的80%
        if (baos.toByteArray().size / 1024 > 1024) {
            baos.reset()
            image.compress(Bitmap.CompressFormat.JPEG, 80, baos)
        }

        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        val isBm = ByteArrayInputStream(baos.toByteArray())
        val newOpts = BitmapFactory.Options()
        newOpts.inJustDecodeBounds = true
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight; the bitmap
        // it returns is replaced below.
        var bitmap = BitmapFactory.decodeStream(isBm, null, newOpts)
        newOpts.inJustDecodeBounds = false
        val w = newOpts.outWidth
        val h = newOpts.outHeight
        val hh = 512f// 这里设置高度为512f
        val ww = 512f// 这里设置宽度为512f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        var be = 1 //be=1表示不缩放
        if (w > h && w > ww) { // 如果宽度大的话根据宽度固定大小缩放
            var xscale: Float = (w.toFloat() / ww.toFloat())
            be = xscale.toInt()
        } else if (w < h && h > hh) { // 如果高度高的话根据高度固定大小缩放
            var yscale: Float = (h.toFloat() / hh.toFloat())
            be = yscale.toInt()
        }
        if (be <= 0) be = 1
        newOpts.inSampleSize = be // 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        val isBm2 = ByteArrayInputStream(baos.toByteArray())
        bitmap = BitmapFactory.decodeStream(isBm2, null, newOpts)
        // 压缩好比例大小后再进行质量压缩
        return compressImage(bitmap!!)
    }

    fun obtColorHistogram(imagePath: String): Histogram {
        val mRedChannelCount = IntArray(256)
        val mGreenChannelCount = IntArray(256)
        val mBlueChannelCount = IntArray(256)
        val originalBitmap: Bitmap? = BitmapFactory.decodeFile(imagePath)
        val bitmap: Bitmap? = originalBitmap?.let { compressScale(it) }

        bitmap?.let {
            // getPixels with a stride equal to the width fills this array row by row, one packed
            // colour per pixel.
            val pixels = IntArray(bitmap.width * bitmap.height)

            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            for (j in pixels.indices) {

                val pvalue = pixels[j]
                // Each component is 0..255, so it is always a valid bin index; alpha is not
                // counted.
                val red = Color.red(pvalue)
                val green = Color.green(pvalue)
                val blue = Color.blue(pvalue)

                //-- count the distribution of every channel
                mRedChannelCount[red]++
                mGreenChannelCount[green]++
                mBlueChannelCount[blue]++
            }
        }

        return Histogram(mRedChannelCount, mGreenChannelCount, mBlueChannelCount)
    }

    /**
     * 获取图像的灰度直方图方块
     */
    fun obtGrayHistogram(imagePath: String): IntArray {
        val mBlueChannelCount = IntArray(256)
        // No scaling or re-encoding happens here, so every pixel of the full-size decode is
        // counted.
        val bitmap: Bitmap? = BitmapFactory.decodeFile(imagePath)
        bitmap?.let {
            val pixels = IntArray(bitmap.width * bitmap.height)
            //存储象素值

            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            for (j in pixels.indices) {
                val pvalue = pixels[j]
                // The gray level is the luma of the three channels (0.299 R + 0.587 G + 0.114 B),
                // which stays in 0..255.
                val gray = (Color.red(pvalue) * 299 + Color.green(pvalue) * 587 + Color.blue(pvalue) * 114) / 1000
                // Example: pure white (255,255,255) gives 255000/1000 = 255, the top bin.
                mBlueChannelCount[gray]++
            }
        }
        return mBlueChannelCount
    }

}
