/*
 * Collects flight-control log packets in a memory buffer and writes them to a .fc2 file.
 * appendPacket and appendFrame put a 5-byte header holding the running packet index in front of
 * each packet and pad it with zeros to at least 512 bytes. appendPacket also starts a timer and
 * calls flushBuffer once the flush interval has passed. flushBuffer creates the file under the
 * flight-log directory on its first use, then drains the buffer into it. close flushes once more,
 * closes both streams and resets the index and the file, so the next write opens a new file.
 */
package unnamed;

import com.zenlenix.log.LocalFileManager;
import com.zenlenix.log.LogUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

// 写飞控日志
public final class FlightLogWriter implements FileLogWriter {
    public static final Companion Companion = new Companion();

    /**
     * Both streams stay null until the first flush opens the file, and close sets them back to
     * null.
     */
    public FileOutputStream outputStream;
    public BufferedOutputStream bufferedStream;
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /**
     * Written into every header and incremented per appended packet, then reset to 0 by close.
     */
    public int packetIndex = 0; // 日志包序号

    public File currentFile;
    /**
     * Time of the first append since the last flush, where 0 means the timer has not started;
     * flushBuffer sets it back to 0.
     */
    public long startTime;

    public String getSubDirectory() {
        return FileLogWriter.DefaultImpls.getSubDirectory(this);
    }

    public StringBuilder getFileNamePrefix() {
        return FileLogWriter.DefaultImpls.getFileNamePrefix(this);
    }

    public int getFlushInterval() {
        return FileLogWriter.DefaultImpls.getFlushInterval(this);
    }

    /**
     * Returns an empty string while no file is open.
     */
    public final String getFileName() {
        LogUtil.infoWithTag("FlightLogWriter", "fileName: " + (currentFile != null ? currentFile.getName() : null));
        String name = currentFile != null ? currentFile.getName() : null;
        return name != null ? name : "";
    }

    public final String getFilePath() {
        String path = currentFile != null ? currentFile.getAbsolutePath() : null;
        return path != null ? path : "";
    }

    /**
     * True only when a file is open and its name contains the current date text.
     */
    public final boolean isFileSuffixMatch() {
        if (currentFile != null) {
            String name = currentFile.getName();
            if (name != null) {
                return name.contains(TimeFormatter.getDateText());
            }
        }
        return false;
    }

    public final void appendPacket(byte[] packetData) {
        // A null packet adds nothing but still runs the timer check, so a null call can start the
        // timer or flush data whose interval has run out.
        if (packetData != null) {
            byte[] header = new byte[5];
            ByteUtils.writeInt(packetIndex, header, 0); // 写入日志包序号
            byte[] flightLog = ByteUtils.concat(new byte[][]{
                    header,
                    packetData // 飞控记录数据
            });
            byte[] currentFlightLog;

            // 不足512字节时补零
            if (flightLog.length < 512) {
                // Example: a 100-byte packet becomes 105 bytes with the header, and 407 zero bytes
                // bring it to 512; a packet of 507 bytes or more is written at its full length
                // without padding.
                currentFlightLog = ByteUtils.concat(new byte[][]{flightLog, new byte[512 - flightLog.length]});
            } else {
                currentFlightLog = flightLog;
            }

            buffer.write(currentFlightLog, 0, currentFlightLog.length);
            packetIndex++;
        }
        // The interval is measured from the first append after a flush, not from the latest one.
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        }
        if (System.currentTimeMillis() - startTime >= getFlushInterval()) {
            flushBuffer();
        }

    }

    /**
     * Same framing as appendPacket but with no null check and no timed flush; the data stays in
     * the buffer until flushBuffer or close runs.
     */
    public final void appendFrame(byte[] flightLog) {
        byte[] header = new byte[5];
        ByteUtils.writeInt(packetIndex, header, 0); // 写入日志包序号
        byte[] currentFlightLog = ByteUtils.concat(new byte[][]{
                header,
                flightLog // 飞控记录数据
        });
        // 不足512字节时补零
        if (currentFlightLog.length < 512) {
            currentFlightLog = ByteUtils.concat(new byte[][]{currentFlightLog, new byte[512 - currentFlightLog.length]});
        }
        buffer.write(currentFlightLog, 0, currentFlightLog.length);
        packetIndex++;
    }


    /**
     * 刷新缓冲区，将缓冲区中的数据写入到文件中
     */
    public final void flushBuffer() {
        try {
            // Cleared first, so the next append restarts the interval even if the write below
            // fails.
            startTime = 0L;

            // The name prefix is taken at the first flush, and later flushes keep adding to that
            // file until close; opening the FileOutputStream replaces any existing file with the
            // same name.
            if (currentFile == null || bufferedStream == null) {
                String fileName = getFileNamePrefix().append("-FC.fc2").toString();
                LogUtil.infoWithTag("FlightLogWriter", "realWriteData fileName=" + fileName);
                File dir = new File(LocalFileManager.Companion.getInstanceLazy().getFlightLogDir() + getSubDirectory());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                currentFile = new File(dir, fileName);
                outputStream = new FileOutputStream(currentFile);
                bufferedStream = new BufferedOutputStream(outputStream);
            }
            BufferedOutputStream stream = bufferedStream;
            if (stream != null) {
                buffer.writeTo(stream);
                stream.flush();
                // The buffer is cleared only after a successful write and flush, so after an
                // exception its bytes remain for a later attempt.
                buffer.reset();
            }

        } catch (Throwable e) {
            // Checked I/O errors pass out unchanged even though this method declares none.
            throw sneakyThrow(e);
        }

    }

    @Override
    public void close() {
        // Errors from flushing or closing are stored and logged; close does not rethrow them.
        Throwable error = null;
        try {
            try {
                flushBuffer();
            } catch (Throwable e) {
                error = e;
            }
            // The streams are still closed when the flush failed, because that error was only
            // stored.
            OutputStream stream = bufferedStream;
            if (stream != null) {
                stream.close();
            }
            FileOutputStream fileStream = outputStream;
            if (fileStream != null) {
                fileStream.close();
            }

        } catch (Throwable e) {
            error = e;
        }

        if (error != null) {
            LogUtil.errorWithTag("FlightLogWriter", "drone writer close exception：" + error.getMessage());
        }
        // State is cleared whatever happened above, so the next flush opens a new file and packet
        // numbering restarts at 0.
        bufferedStream = null;
        outputStream = null;
        packetIndex = 0;
        currentFile = null;
        LogUtil.errorWithTag("FlightLogWriter", "停止存储飞控日志");
    }


    @Override
    public void writeRecord(FlightLog data) {
        try {
            // An exception from appending or from a timed flush is logged here and does not reach
            // the caller.
            appendPacket(data.getData());
        } catch (Exception e) {
            LogUtil.errorWithTag("FlightLogWriter", "write flight log error：" + e.getMessage());
        }
    }

    // 不声明受检异常而原样重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast does not check the type, so a checked exception leaves a
        // method that does not declare it.
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion() {}
    }
}
