/*
 * Holds one video frame's YUV samples, either as separate Y, U and V planes or as one packed
 * buffer, with its size and an optional source flag and frame rate. Each constructor fills one
 * layout, so the other layout's arrays stay null.
 */
package com.drasano.data;

public class YuvData {
    public int width;
    public int height;
    public byte[] Y;
    public byte[] U;
    public byte[] V;
    public byte[] yuv;
    public boolean isFrom4G;
    public int videoFps;

    public YuvData(int width, int height) {
        this.width = width;
        this.height = height;
        // Chroma planes are a quarter of the luma size, e.g. 640x480 gives 307200 Y bytes and
        // 76800 bytes each for U and V.
        Y = new byte[width * height];
        U = new byte[width * height / 4];
        V = new byte[width * height / 4];
    }

    public YuvData(int width, int height, byte[] y, byte[] u, byte[] v) {
        this.width = width;
        this.height = height;
        Y = y;
        U = u;
        V = v;
    }

    public YuvData(byte[] yuv, int width, int height) {
        this.width = width;
        this.height = height;
        this.yuv = yuv;
    }

    public YuvData(boolean isFrom4G, int videoFps, int width, int height, byte[] yuv) {
        this.isFrom4G = isFrom4G;
        this.videoFps = videoFps;
        this.width = width;
        this.height = height;
        this.yuv = yuv;
    }

    public YuvData(boolean isFrom4G, int videoFps, int width, int height, byte[] y, byte[] u, byte[] v) {
        this.isFrom4G = isFrom4G;
        this.videoFps = videoFps;
        this.width = width;
        this.height = height;
        Y = y;
        U = u;
        V = v;
    }
}
