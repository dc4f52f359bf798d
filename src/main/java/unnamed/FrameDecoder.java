/*
 * Base for decoders that turn a frame buffer, its length and a rotation into a DecodedFrame, with
 * public size, stride, depth and timestamp fields.
 */
package unnamed;

public abstract class FrameDecoder {
    public int width;
    public int height;
    public int stride;
    public int bitDepth;
    public  long timestamp;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getStride() {
        return stride;
    }

    public abstract DecodedFrame decodeFrame(byte[] frameBuffer, int length, int rotation);
}
