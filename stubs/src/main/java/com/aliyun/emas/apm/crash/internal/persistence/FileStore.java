// Small stand-in for part of an outside crash-monitoring SDK that no registry serves: only the members that this tree calls.
package com.aliyun.emas.apm.crash.internal.persistence;

import android.content.Context;

import java.io.File;

/** Keeps per-session files under the app's files directory: files/.crash-analysis/sessions/<id>/. */
public class FileStore {
    private final File root;

    public FileStore(Context context) {
        this.root = new File(context.getFilesDir(), ".crash-analysis");
    }

    /** The file named fileName in the session's folder; the folder is made on demand. Null if it cannot be made. */
    public File getSessionFile(String sessionId, String fileName) {
        File dir = new File(new File(root, "sessions"), sessionId);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, fileName);
    }
}
