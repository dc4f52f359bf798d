package android.os.storage;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Stand-in for the remote controller firmware's storage helper (not in the public SDK): mounts,
 * unmounts and formats a volume by its id through StorageManager's hidden methods of the same
 * names. On a phone without them (or without the permission) the call is logged and ignored.
 */
public class StorageManagerUtils {
    private final StorageManager storageManager;

    public StorageManagerUtils(Context context) {
        storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
    }

    public void mount(String volId) { call("mount", volId); }

    public void unmount(String volId) { call("unmount", volId); }

    public void format(String volId) { call("format", volId); }

    private void call(String name, String volId) {
        try {
            Method method = StorageManager.class.getMethod(name, String.class);
            method.invoke(storageManager, volId);
        } catch (Exception e) {
            android.util.Log.w("StorageManagerUtils", name + " " + volId + " failed: " + e);
        }
    }
}
