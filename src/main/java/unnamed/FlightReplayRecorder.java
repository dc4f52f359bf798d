/*
 * Writes flight replay bytes to a text file on a background thread. Callers take the shared
 * instance, call start with a file name, pass byte arrays to enqueueData and finally call stop.
 * The record thread opens the file for appending and drains the queue into a buffered stream,
 * flushing it from time to time. When it finishes it closes the stream and clears recordThread.
 * The recording flag links the sides: enqueueData drops data while it is false, and the writer
 * runs until it is false and the queue is empty.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import com.zenlenix.log.LocalFileManager;
import com.zenlenix.log.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FlightReplayRecorder {
    public static final Companion Companion = new Companion(null);
    /**
     * SYNCHRONIZED mode makes concurrent first calls to getInstance share one recorder built by
     * FlightReplayRecorderFactory.
     */
    public static final Lazy<FlightReplayRecorder> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, FlightReplayRecorderFactory.INSTANCE);
    /**
     * Read by producers, the control methods and the record thread; start sets it, while stop and
     * releaseStream clear it.
     */
    public final AtomicBoolean recording = new AtomicBoolean(false);
    /**
     * Unbounded queue handed from enqueueData to the record thread; arrays are queued by
     * reference.
     */
    public final LinkedBlockingQueue<byte[]> pendingData = new LinkedBlockingQueue<>();
    public String recordFileName = null;
    public BufferedOutputStream outputStream = null;
    public File recordFile = null;
    /**
     * Set by startRecordThread and cleared by the record thread itself as its last step, so a
     * non-null, alive value means a writer is still running.
     */
    public Thread recordThread = null;

    public FlightReplayRecorder() {
    }

    public FlightReplayRecorder(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final FlightReplayRecorder getInstance() {
            return FlightReplayRecorder.instanceLazy.getValue();
        }
    }

    public static FlightReplayRecorder getInstance() {
        return Companion.getInstance();
    }

    public final boolean isRecording() {
        return this.recording.get();
    }

    public final String getRecordFileName() {
        LogUtil.errorWithTag("FlightReplayDataRecord", "getRecordFileName fileName=" + this.recordFileName);
        String fileName = this.recordFileName;
        return fileName == null ? "" : fileName;
    }

    /**
     * Clears the flag before flushing and closing, so enqueueData rejects new data from then on;
     * any exception from flush or close is swallowed.
     */
    public final void releaseStream() {
        try {
            LogUtil.errorWithTag("FlightReplayDataRecord", "releaseStream");
            this.recording.set(false);
            BufferedOutputStream bufferedOutputStream = this.outputStream;
            if (bufferedOutputStream != null) {
                bufferedOutputStream.flush();
            }
            OutputStream outputStream2 = this.outputStream;
            if (outputStream2 != null) {
                outputStream2.close();
            }
            this.outputStream = null;
        } catch (Exception ignored) {
        }
    }

    public final void enqueueData(byte[] data) {
        if (!this.recording.get()) {
            return;
        }
        this.pendingData.offer(data);
    }

    /**
     * Synchronized with stop, so start and stop never interleave; a second start while recording
     * returns at once and keeps the first file.
     */
    public final synchronized void start(String fileName) {
        if (this.recording.get()) {
            return;
        }
        // An alive thread here has recording false but is still draining the queue, so it is
        // interrupted and awaited before a new file is opened.
        if (this.recordThread != null) {
            Thread thread = this.recordThread;
            if (thread != null && thread.isAlive()) {
                LogUtil.errorWithTag("FlightReplayDataRecord", "start wait, record thread is stopping");
                joinRecordThread();
                Thread thread2 = this.recordThread;
                // If it outlives the 2000 ms wait, start gives up and recording stays false.
                if (thread2 != null && thread2.isAlive()) {
                    LogUtil.errorWithTag("FlightReplayDataRecord", "start ignored, record thread stop timeout");
                    return;
                }
            }
        }
        LogUtil.errorWithTag("FlightReplayDataRecord", "start fileName=" + fileName);
        this.recording.set(true);
        this.recordFileName = fileName;
        // The name gets a .txt suffix inside the flight replay directory; e.g. start("f1") targets
        // f1.txt there.
        this.recordFile = new File(LocalFileManager.Companion.getInstance().getFlightReplayDir(), fileName + ".txt");
        startRecordThread();
    }

    public final void startRecordThread() {
        final class RecordTask extends Lambda<Unit> implements Function0<Unit> {
            RecordTask() {
                super(0);
            }

            @Override
            public Unit invoke() {
                record();
                return Unit.INSTANCE;
            }

            public final void record() {
                FlightReplayRecorder flightReplayRecorder = FlightReplayRecorder.this;
                Object result;
                try {
                    Result.Companion companion = Result.Companion;
                    LogUtil.errorWithTag("FlightReplayDataRecord", "startRecord start");
                    // Append mode: restarting with the same name adds to the existing file instead
                    // of truncating it.
                    flightReplayRecorder.outputStream = new BufferedOutputStream(new FileOutputStream(flightReplayRecorder.recordFile, true));
                    flightReplayRecorder.writeRecords();
                    LogUtil.errorWithTag("FlightReplayDataRecord", "startRecord end");
                    result = Result.constructorImpl(Unit.INSTANCE);
                } catch (Throwable th) {
                    Result.Companion companion2 = Result.Companion;
                    result = Result.constructorImpl(ResultKt.createFailure(th));
                }
                Throwable error = Result.exceptionOrNullImpl(result);
                if (error != null) {
                    LogUtil.errorWithTag("FlightReplayDataRecord", "startRecord:" + error.getMessage());
                }
                FlightReplayRecorder recorder = FlightReplayRecorder.this;
                // Runs on success and failure alike, and clearing recordThread afterwards lets a
                // later start create a fresh writer.
                recorder.releaseStream();
                recorder.recordThread = null;
            }
        }
        this.recordThread = ThreadsKt.thread$default(false, false, null, "FlightReplayDataRecord", 0, new RecordTask(), 23, null);
    }

    /**
     * Clearing the flag first lets writeRecords leave its loop once the queue is empty; the join
     * then waits for that drain.
     */
    public final synchronized void stop() {
        LogUtil.errorWithTag("FlightReplayDataRecord", "stop");
        this.recording.set(false);
        joinRecordThread();
    }

    public final void joinRecordThread() {
        Thread thread = this.recordThread;
        if (thread != null) {
            thread.interrupt();
            // A thread cannot join itself, so when the record thread calls this it only interrupts
            // itself and returns.
            if (Intrinsics.areEqual(Thread.currentThread(), thread)) {
                return;
            }
            Object result;
            try {
                Result.Companion companion = Result.Companion;
                thread.join(2000L);
                if (thread.isAlive()) {
                    LogUtil.errorWithTag("FlightReplayDataRecord", "wait record thread stop timeout");
                }
                result = Result.constructorImpl(Unit.INSTANCE);
            } catch (Throwable th) {
                Result.Companion companion2 = Result.Companion;
                result = Result.constructorImpl(ResultKt.createFailure(th));
            }
            Throwable error = Result.exceptionOrNullImpl(result);
            if (error != null) {
                LogUtil.errorWithTag("FlightReplayDataRecord", "wait record thread stop:" + error.getMessage());
                Thread.currentThread().interrupt();
            }
        }
    }

    public final void writeRecords() throws IOException {
        // Holds the time in milliseconds of the last flush, while pendingBytes counts bytes
        // written since then.
        long filePosition = System.currentTimeMillis();
        int pendingBytes = 0;
        // Keeps running after stop until the queue is empty, so data enqueued before stop is still
        // written.
        while (this.recording.get() || !this.pendingData.isEmpty()) {
            byte[] data = null;
            try {
                // The one-second timeout lets the loop recheck recording; an interrupt from
                // joinRecordThread just ends the wait early.
                data = this.pendingData.poll(1000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
            }
            if (data != null) {
                OutputStream outputStream = this.outputStream;
                if (outputStream != null) {
                    outputStream.write(data);
                }
                pendingBytes += data.length;
                byte[] polledData = this.pendingData.poll();
                while (polledData != null) {
                    OutputStream outputStream2 = this.outputStream;
                    if (outputStream2 != null) {
                        outputStream2.write(polledData);
                    }
                    pendingBytes += polledData.length;
                    polledData = this.pendingData.poll();
                }
            }
            long currentTime = System.currentTimeMillis();
            // Flushes after 16384 bytes, after a second since the last flush, or at the end; e.g.
            // three 6000-byte arrays in one pass reach 18000 and flush at once, while a lone
            // 100-byte array waits out the second.
            if (pendingBytes > 0 && (pendingBytes >= 16384 || currentTime - filePosition >= 1000 || (!this.recording.get() && this.pendingData.isEmpty()))) {
                BufferedOutputStream bufferedOutputStream = this.outputStream;
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.flush();
                }
                pendingBytes = 0;
                filePosition = currentTime;
            }
        }
    }
}
