/*
 * Base for named, timestamped tasks whose subclasses supply session creation and a run step.
 * attach must come before stateStore is used: it keeps the environment and opens the storage named
 * "cs" from its store. PersistentState keeps subclass state as JSON in a storage under a tag
 * derived from its key, and its dirty flag decides whether save writes. Result holds a code, 0 for
 * success and -1 from failure(), plus optional data and error.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PendingTask {
  // Newest first; equal timestamps are ordered by name.
  public static Comparator<PendingTask> ORDER_BY_TIME = new Comparator<PendingTask>() {
    @Override
    public int compare(PendingTask task1, PendingTask task2) {
      // A later timestamp sorts first: 200 against 100 gives diff 100 and returns -1.
      long diff = task1.getTimestamp() - task2.getTimestamp();
      if (diff != 0) {
        return diff > 0 ? -1 : 1;
      }

      return task1.getName().compareTo(task2.getName());
    }
  };

  public final String name;
  public long timestamp;
  public Environment2 environment;
  public StorageCenter.Storage stateStore;

  public PendingTask(String name, long timestamp) {
    this.name = name;
    this.timestamp = timestamp;
  }

  public abstract Result createSession(String appKey, Flags flags);

  public abstract void run(Placeholder ph);

  public String getName() {
    return name;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public final void attach(Environment2 env) {
    environment = env;
    stateStore = env.store.getStorageFactory().create("cs");
  }

  public static class Environment2 {
    public Context context;
    public StorageCenter store;
  }

  public abstract static class PersistentState {
    public StorageCenter.Storage storage;
    public String key;
    public String tag;
    /**
     * Starts true so the first save writes even if nothing was loaded.
     */
    public boolean dirty = true;

    public PersistentState(StorageCenter.Storage storage, String key) {
      this.storage = storage;
      this.key = key;
      // The tag is a fixed prefix plus the key's default-charset bytes in Base64 with no padding
      // or line breaks; key must not be null.
      tag = "target-pkg-" + Base64.encodeToString(key.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public abstract void restoreFromJson(JSONObject json) throws JSONException;

    public abstract void writeToJson(JSONObject json) throws JSONException;

    public void setDirty(boolean dirty) {
      this.dirty = dirty;
    }

    public boolean load() {
      // Missing or empty text returns false; a parse or restore exception also returns false and
      // leaves dirty as it was.
      String restore = storage.getString(tag, true);
      if (!TextUtils.isEmpty(restore)) {
        try {
          restoreFromJson(new JSONObject(restore));
          setDirty(false);

          return true;
        } catch (Exception e) {
          return false;
        }
      }

      return false;
    }

    public boolean save() {
      // A clean state writes nothing and returns false, so false covers both nothing to do and a
      // failed write.
      if (dirty) {
        try {
          JSONObject json = new JSONObject();
          writeToJson(json);
          storage.putString(tag, json.toString(), true);
          // Dirty is cleared only after the write returned without throwing.
          setDirty(false);
        } catch (Exception e) {
          return false;
        }
        return true;
      }

      return false;
    }
  }

  public static class Flags {
    public boolean enabled;
  }

  public static class Placeholder {
  }

  public static class Result {
    public int code;
    public Credentials.Blob data;
    public Exception error;

    public Result(int code, Credentials.Blob data, Exception error) {
      this.code = code;
      this.data = data;
      this.error = error;
    }

    public static Result ofCode(int code) {
      return new Result(code, null, null);
    }

    public static Result success(Credentials.Blob credBlob) {
      return new Result(0, credBlob, null);
    }

    public static Result failure() {
      return new Result(-1, null, null);
    }

    public boolean isSuccess() {
      return code == 0;
    }
  }
}
