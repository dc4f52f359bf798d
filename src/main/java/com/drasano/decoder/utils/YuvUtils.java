/*
 * Converts 4:2:0 buffers into I420 layout: a full Y plane, then a quarter-size U plane, then a
 * quarter-size V plane, width*height*3/2 bytes in all. getYVUBuffer picks a converter from the
 * format code. Each converter allocates a new array, copies Y unchanged and only rearranges
 * chroma.
 */
package com.drasano.decoder.utils;

public class YuvUtils {
    private static boolean isSave = false;

    /**
     * I420与YV12两种格式YUV排放顺序为：YYYYYYYY UU VV
     * NV21与NV12两种格式YUV排放顺序为：YYYYYYYY UVUV/VUVU
     * YUV视频数据每个像素都会有Y，而每4个像素共用一个UV。
     *
     * @param imageFormat 颜色格式：20、21、39，其余原样返回
     * @param width       视频数据宽
     * @param height      视频数据高
     * @param nv21        原始YUV数据
     * @return buffer字节数组
     */
    public static byte[] getYVUBuffer(int imageFormat, int width, int height, byte[] nv21) {
        // Input must hold at least width*height*3/2 bytes. Unlisted codes return the same array,
        // not a converted copy.
        switch (imageFormat) {
            case 20:
                return yv12ToYuv420P(nv21, width, height);
            case 21:
                return nv12Ornv12ToYuv420P(nv21, width, height, 0);
            case 39:
                return nv12Ornv12ToYuv420P(nv21, width, height, 1);
            default:
                return nv21;
        }
    }

    /**
     * NV12(nv21)->I420<br/>
     * mutation=0->nv12;mutation=1->nv21;<br/>
     * <p>
     * YUV视频数据每个像素都会有Y，而每4个像素共用一个UV。
     *
     * @param nv21 从GPU或者硬件解码之后拿到的nv21或者nv12格式
     */
    private static byte[] nv12Ornv12ToYuv420P(byte[] nv21, int width, int height, int mutation) {
        byte[] yuv420p = new byte[width * height * 3 / 2];
        System.arraycopy(nv21, 0, yuv420p, 0, width * height);//arraycopy效率更高
        if (mutation == 0) {
            int index = 0;
            // Each step reads one interleaved chroma pair and advances index once, so
            // width*height/4 pairs fill both planes. Example 4x2: pairs at bytes 8-9 and 10-11 go
            // to U at 8,9 and V at 10,11.
            for (int i = 0; i < width * height / 2; i += 2) { //每次偶数位取u
                yuv420p[width * height + index] = nv21[width * height + i]; //u
                yuv420p[width * height * 5 / 4 + index] = nv21[width * height + i + 1]; //v 奇数位取v
                index += 1;
            }
        } else {
            int index = 0;
            // This is the same walk with the pair order reversed: the first byte of each pair
            // becomes V and the second becomes U.
            for (int i = 0; i < width * height / 2; i += 2) { //每次奇数位取u
                yuv420p[width * height + index] = nv21[width * height + i + 1]; //u
                yuv420p[width * height * 5 / 4 + index] = nv21[width * height + i]; //v 偶数位取v
                index += 1;
            }
        }
        return yuv420p;
    }

    /**
     * YV12转YUV420P
     */
    private static byte[] yv12ToYuv420P(byte[] data, int width, int height) {
        byte[] i420bytes = new byte[width * height * 3 / 2];
        System.arraycopy(data, 0, i420bytes, 0, width * height);
        //y0---yn v0--v1 u0--un
        System.arraycopy(data, width * height, i420bytes, width * height * 5 / 4, width * height / 4);//YV12 v0--vn
        System.arraycopy(data, width * height + width * height / 4, i420bytes, width * height, width * height / 4);//YV12 u0--un
        return i420bytes;
    }

    /**
     * YV21转YUV420P
     */
    public static byte[] yv21ToYuv420P(byte[] data, int width, int height) {
        // The body matches yv12ToYuv420P and performs the same V/U plane swap.
        byte[] i420bytes = new byte[width * height * 3 / 2];

        // copy y
        System.arraycopy(data, 0, i420bytes, 0, width * height);

        //y0---yn v0--v1 u0--un
        System.arraycopy(data, width * height, i420bytes, width * height * 5 / 4, width * height / 4);//YV12 v0--vn
        System.arraycopy(data, width * height + width * height / 4, i420bytes, width * height, width * height / 4);//YV12 u0--un

        return i420bytes;
    }

}
