/*
 * Buffers incoming byte chunks in a fixed array and cuts out each stretch from one start code to
 * the next, passing it to whichever listener the constructor supplied. parse first copies what
 * fits with append, then drains getOneFrame until it returns null. Bytes after the last start code
 * stay buffered for the next call.
 */
package com.drasano.decoder.player;

/**
 * Splits a raw stream into frames at 00 00 00 01 start codes and hands each frame to the listener.
 */
public class RawVideoParser {

    public interface OnFrameOutputListener {
        void output(byte[] output);
    }

    public interface OnA4GFrameOutputListener {
        void output(byte[] output, int videoWidth, int videoHeight);
    }

    private final byte[] data = new byte[1024 * 800];
    /**
     * Index of the last valid byte in data, so -1 means empty and writeIndex + 1 is the byte
     * count.
     */
    private int writeIndex = -1;
    private OnFrameOutputListener outputListener;
    private OnA4GFrameOutputListener a4GOutputListener;

    public RawVideoParser(OnA4GFrameOutputListener onFrameOutputListener) {
        this.a4GOutputListener = onFrameOutputListener;
    }

    public RawVideoParser(OnFrameOutputListener onFrameOutputListener) {
        this.outputListener = onFrameOutputListener;
    }

    public byte[] getOneFrame() {
        int startIndex = -1;
        // The bound stops the scan a few bytes short of the end, so a start code at the very tail
        // is found only after more data arrives.
        for (int index = 0; index < writeIndex - 4; index++) {
            if (data[index] == 0 && data[index + 1] == 0 && data[index + 2] == 0 && data[index + 3] == 1) {
                if (startIndex >= 0) {
                    byte[] result = new byte[index - startIndex];
                    System.arraycopy(data, startIndex, result, 0, result.length);
                    // Shifting from index drops any bytes before the first start code and leaves
                    // the next start code at position 0. Example: start codes at 3 and 10 with
                    // writeIndex 20 return bytes 3..9, move 11 bytes down and set writeIndex to
                    // 10.
                    System.arraycopy(data, index, data, 0, writeIndex - index + 1);
                    writeIndex -= index;
                    return result;
                } else {
                    startIndex = index;
                }
            }
        }
        return null;
    }

    private int append(byte[] rawData, int offset, int count) {
        // Returns how many bytes were copied, which can be less than count, so parse loops on the
        // remainder.
        int free = data.length - (writeIndex + 1);
        if (free <= 0) {
            // buffer is full without a complete frame: drop the pending bytes
            writeIndex = -1;
            free = data.length;
        }
        int length = Math.min(count, free);
        System.arraycopy(rawData, offset, data, writeIndex + 1, length);
        writeIndex += length;
        return length;
    }

    public void parse(byte[] rawData, int offset, int count) {
        while (count > 0) {
            int length = append(rawData, offset, count);
            offset += length;
            count -= length;
            byte[] output = getOneFrame();
            while (output != null) {
                // Only the listener from the matching constructor is non-null, so calling the
                // other parse overload still consumes frames but drops them.
                if (outputListener != null) {
                    outputListener.output(output);
                }
                output = getOneFrame();
            }
        }
    }

    public void parse(byte[] rawData, int offset, int count, int videoWidth, int videoHeight) {
        while (count > 0) {
            int length = append(rawData, offset, count);
            offset += length;
            count -= length;
            byte[] output = getOneFrame();
            while (output != null) {
                if (a4GOutputListener != null) {
                    a4GOutputListener.output(output, videoWidth, videoHeight);
                }
                output = getOneFrame();
            }
        }
    }
}
