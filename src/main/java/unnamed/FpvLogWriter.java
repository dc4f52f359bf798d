/*
 * Writes FPV log data into the flight log directory plus a subdirectory. Text messages go to a
 * "-FPV.txt" file and records go to a "-FPV2.bin" file. write picks the path by the object's type,
 * and each path opens its own file the first time it is used, naming it from newFileNameBuilder
 * plus its suffix. The stream and writer are then held in fields until close, which also resets
 * both names to empty so that the next write opens a file again. Errors from opening, writing or
 * closing are caught and logged, not propagated.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.zenlenix.log.LocalFileManager;
import com.zenlenix.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Iterator;
import kotlin.Unit;
import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;

public final class FpvLogWriter implements FileLogWriter {
    /**
     * The Companion class declares nothing beyond its constructors.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * These fields stay null until the matching write path opens its file, and close sets them
     * back to null.
     */
    public FileOutputStream textFileStream;
    public OutputStreamWriter textWriter;
    public FileOutputStream binFileStream;
    public OutputStreamWriter binWriter;
    /**
     * An empty name is the signal to open a file on the next write of that kind.
     */
    public String txtFileName = "";
    public String binFileName = "";

    /**
     * The result is concatenated directly onto the flight log directory string, so any path
     * separator between them must come from one of the two strings.
     */
    public String getSubDir() {
        return FileLogWriter.DefaultImpls.getSubDir(this);
    }

    public final String getBinFileName() {
        return binFileName;
    }

    public final String getTxtFileName() {
        return txtFileName;
    }

    /**
     * Each opening path appends its own file suffix to the builder returned here.
     */
    public StringBuilder newFileNameBuilder() {
        return FileLogWriter.DefaultImpls.newFileNameBuilder(this);
    }

    /**
     * Closes each writer before its stream, then clears all state even if a close threw.
     */
    public void close() {
        Object result;
        // Each close still runs when an earlier one throws, and the exception that remains is
        // only logged.
        try {
            Result.Companion companion = Result.Companion;
            Unit unit;
            try {
                try {
                    OutputStreamWriter textWriter = this.textWriter;
                    if (textWriter != null) {
                        textWriter.close();
                    }
                } finally {
                    FileOutputStream textFileStream = this.textFileStream;
                    if (textFileStream != null) {
                        textFileStream.close();
                    }
                }
            } finally {
                try {
                    OutputStreamWriter binWriter = this.binWriter;
                    if (binWriter != null) {
                        binWriter.close();
                    }
                } finally {
                    FileOutputStream binFileStream = this.binFileStream;
                    if (binFileStream != null) {
                        binFileStream.close();
                        unit = Unit.INSTANCE;
                    } else {
                        unit = null;
                    }
                }
            }

            result = Result.wrap(unit);
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            result = Result.wrap(ResultKt.createFailure(e));
        }

        // When several closes throw, the exception from the outermost finally replaces the earlier
        // ones, and only its message is logged.
        Throwable error = Result.exceptionOrNull(result);
        if (error != null) {
            LogUtil.error("FpvLogWriter", "fpv writer close exception：" + error.getMessage());
        }

        this.textWriter = null;
        this.textFileStream = null;
        this.binWriter = null;
        this.binFileStream = null;
        this.txtFileName = "";
        binFileName = "";
        // This message is logged on every close, including when no file was ever opened.
        LogUtil.error("FpvLogWriter", "停止存储图传日志");
    }

    /**
     * Objects of any other type are ignored without logging.
     */
    public void write(Object data) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (data instanceof FpvDataMessage) {
            writeFpvText((FpvDataMessage) data);
            return;
        }
        if (data instanceof Fpv2Record) {
            writeFpv2Record((Fpv2Record) data);
        }
    }

    public final void writeFpv2Record(Fpv2Record record) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            // The name is assigned before the stream opens. If opening throws, later calls see a
            // non-empty name and skip reopening, and because binWriter is still null they write
            // nothing until close clears the name.
            if (binFileName.length() == 0) {
                String fileName = newFileNameBuilder().append("-FPV2.bin").toString();
                Intrinsics.checkNotNullExpressionValue(fileName, "toString(...)");
                binFileName = fileName;
                File dir = new File(LocalFileManager.Companion.getInstanceLazy().getFlightLogDir() + getSubDir());
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File file = new File(dir, binFileName);
                // The file is opened in append mode, so if a file with this name already exists,
                // new data goes after its current contents.
                binFileStream = new FileOutputStream(file, true);
                this.binWriter = new OutputStreamWriter(binFileStream);
            }

            OutputStreamWriter log = this.binWriter;
            Unit unit = null;
            // The raw-data null check decides whether the record is written, while the encoded
            // data is what actually gets written. Each record is flushed at once.
            if (log != null && record.getRawData() != null) {
                log.write(record.getEncodedData());
                log.flush();
                unit = Unit.INSTANCE;
            }
            result = Result.wrap(unit);
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            result = Result.wrap(ResultKt.createFailure(e));
        }

        Throwable error = Result.exceptionOrNull(result);
        if (error != null) {
            LogUtil.error("FpvLogWriter", "write fpv2 log error : " + error.getMessage());
        }
    }

    public final void writeFpvText(FpvDataMessage message) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            if (this.txtFileName.length() == 0) {
                String fileName = newFileNameBuilder().append("-FPV.txt").toString();
                Intrinsics.checkNotNullExpressionValue(fileName, "toString(...)");
                this.txtFileName = fileName;
                LogUtil.infoWithTag("FpvLogWriter", "realWriteData fpvFileName=" + this.txtFileName);
                File dir = new File(LocalFileManager.Companion.getInstanceLazy().getFlightLogDir() + getSubDir());
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File file = new File(dir, this.txtFileName);
                textFileStream = new FileOutputStream(file, true);
                this.textWriter = new OutputStreamWriter(textFileStream);
            }

            OutputStreamWriter log = this.textWriter;
            Unit unit = null;
            if (log != null) {
                byte[] bytes = message.getText().getBytes(Charsets.UTF_8);
                if (bytes != null) {
                    // Each non-empty line is written followed by a bracketed identity tag
                    Iterator iterator = Arrays.asList(new String(bytes, Charsets.UTF_8).split("\n")).iterator();
                    while (iterator.hasNext()) {
                        CharSequence line = (String) iterator.next();
                        // Empty lines are dropped, so "a\n\nb" produces "a[id] \n" and "b[id] \n".
                        // A trailing "\r" stays part of its line.
                        if (line.length() > 0) {
                            log.append(line);
                            // The flag chooses which identity source supplies the tag, and it is
                            // checked again for every line.
                            if (FeatureFlags.INSTANCE.isEnabled()) {
                                log.append("[" + DeviceIdentity.INSTANCE.getIdentity() + "] ");
                            } else {
                                log.append("[" + FpvDeviceInfo.INSTANCE.getIdentity() + "] ");
                            }
                            log.append("\n");
                            log.flush();
                        }
                    }
                    unit = Unit.INSTANCE;
                }
            }
            result = Result.wrap(unit);
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            result = Result.wrap(ResultKt.createFailure(e));
        }

        // Any Throwable is logged by its message only, and lines flushed before the failure remain
        // in the file.
        Throwable error = Result.exceptionOrNull(result);
        if (error != null) {
            LogUtil.error("FpvLogWriter", "write fpv log error : " + error.getMessage());
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
