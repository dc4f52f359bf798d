/*
 * Loads typefaces for a font query through FontProviderHelper and TypefaceBuilder, caching each
 * success under an identifier-and-style key in a bounded cache of sixteen entries.
 * loadTypefaceAsync lets concurrent requests for one key share a single background load:
 * pendingRequests, guarded by pendingLock, holds the waiting callbacks, and the completion handler
 * removes the list and notifies each entry. loadTypefaceSync runs the same loadTypeface inline or
 * on the shared executor. Outcomes reach callbacks as a FontResult with status 0 on success.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public abstract class FontLoader {
    public static final BoundedCache typefaceCache = new BoundedCache(16);
    public static final ExecutorService executor = TaskRunner.newExecutor("fonts-androidx", 10, 10000);
    public static final Object pendingLock = new Object();
    /**
     * Maps a cache key to the list of callbacks waiting on the load already in flight for it; read
     * and written only while holding pendingLock.
     */
    public static final ArrayMap pendingRequests = new ArrayMap();

    /**
     * Style is part of the key, so for one query style 0 and style 1 are cached and deduplicated
     * separately.
     */
    public static String cacheKey(FontQuery request, int style) {
        return request.getIdentifier() + "-" + style;
    }

    /**
     * Family status 1 gives -2 and any other nonzero family status gives -3; with status 0, no
     * fonts gives 1, and otherwise the first font with a nonzero code decides, negatives becoming
     * -3 and positives passed through. For example, font codes 0, 2, -1 yield 2, because the loop
     * stops at the 2.
     */
    public static int resultCodeOf(FontLookup.FamilyResult result) {
        int code = result.getStatusCode();
        if (code != 0) {
            return code != 1 ? -3 : -2;
        }
        FontLookup.FontInfo[] entries = result.getFonts();
        if (entries == null || entries.length == 0) {
            return 1;
        }
        for (FontLookup.FontInfo entry : entries) {
            int entryCode = entry.getResultCode();
            if (entryCode != 0) {
                if (entryCode < 0) return -3;
                else return entryCode;
            }
        }
        return 0;
    }

    /**
     * Only a non-null typeface is put in the cache, so any failure here is retried in full on the
     * next call for the same key.
     */
    public static FontResult loadTypeface(String key, Context context, FontQuery request, int style) {
        BoundedCache cache = typefaceCache;
        Typeface cached = (Typeface) cache.get(key);
        if (cached != null) {
            return new FontResult(cached);
        }
        FontLookup.FamilyResult result;
        try {
            result = FontProviderHelper.queryFontFamily(context, request, null);
        } catch (PackageManager.NameNotFoundException e) {
            return new FontResult(-1);
        }
        int code = resultCodeOf(result);
        if (code != 0) {
            return new FontResult(code);
        }
        FontLookup.FontInfo[] entries = result.getFonts();
        Typeface tf = TypefaceBuilder.createFromFonts(context, null, entries, style);
        if (tf != null) {
            cache.put(key, tf);
            return new FontResult(tf);
        }
        return new FontResult(-3);
    }

    /**
     * Returns the cached typeface (notifying the callback at once) if available; otherwise
     * queues the callback, starts a background load unless one is already pending for the
     * same key, and returns null.
     */
    public static Typeface loadTypefaceAsync(Context context, FontQuery request, int style,
                                             Executor handler, TypefaceCallbackRelay callback) {
        String key = cacheKey(request, style);
        Typeface cached = (Typeface) typefaceCache.get(key);
        if (cached != null) {
            callback.onTypefaceResult(new FontResult(cached));
            return cached;
        }

        // Wraps the caller's callback so a null result from the load is reported as status -3
        // instead of reaching it as null.
        ValueConsumer reply = new ValueConsumer() {
            @Override
            public void accept(Object value) {
                FontResult result = (FontResult) value;
                callback.onTypefaceResult(result != null ? result : new FontResult(-3));
            }
        };

        // The first request for a key creates the list and goes on to start the load; later ones
        // only append their reply and return null, so one load serves them all.
        synchronized (pendingLock) {
            ArrayList<ValueConsumer> pending = (ArrayList) pendingRequests.get(key);
            if (pending != null) {
                pending.add(reply);
                return null;
            }
            ArrayList<ValueConsumer> newList = new ArrayList<>();
            newList.add(reply);
            pendingRequests.put(key, newList);
        }

        Callable<FontResult> task = new Callable<FontResult>() {
            @Override
            public FontResult call() {
                try {
                    return loadTypeface(key, context, request, style);
                } catch (Throwable t) {
                    return new FontResult(-3);
                }
            }
        };

        Callable callable = task;
        Executor exec = handler != null ? handler : executor;
        TaskRunner.execute(exec, callable, new ValueConsumer() {
            @Override
            public void accept(Object value) {
                FontResult result = (FontResult) value;
                ArrayList<ValueConsumer> pending;
                // The list is removed under the lock before the callbacks run, so a request
                // arriving after this point starts a fresh load instead of joining a list that is
                // already being drained; the callbacks themselves run outside the lock.
                synchronized (pendingLock) {
                    pending = (ArrayList) pendingRequests.get(key);
                    if (pending == null) return;
                    pendingRequests.remove(key);
                }
                for (int i = 0; i < pending.size(); i++) {
                    pending.get(i).accept(result);
                }
            }
        });
        return null;
    }

    /**
     * Loads the typeface synchronously. If timeoutMillis == -1 the load runs on the
     * calling thread; otherwise it runs on the shared executor and this call waits for it.
     */
    public static Typeface loadTypefaceSync(Context context, FontQuery request, TypefaceCallbackRelay callback, int style,
                                            int timeoutMillis) {
        String key = cacheKey(request, style);
        Typeface cached = (Typeface) typefaceCache.get(key);
        if (cached != null) {
            callback.onTypefaceResult(new FontResult(cached));
            return cached;
        }

        if (timeoutMillis == -1) {
            FontResult result = loadTypeface(key, context, request, style);
            callback.onTypefaceResult(result);
            return result.typeface;
        }

        Callable<FontResult> c = new Callable<FontResult>() {
            @Override
            public FontResult call() {
                return loadTypeface(key, context, request, style);
            }
        };
        try {
            // lets the catch below compile whether or not submitAndWait declares InterruptedException
            if (false) {
                throw (InterruptedException) null;
            }
            FontResult result = (FontResult) TaskRunner.submitAndWait(executor, c, timeoutMillis);
            callback.onTypefaceResult(result);
            return result.typeface;
        } catch (InterruptedException e) {
            callback.onTypefaceResult(new FontResult(-3));
            return null;
        }
    }

    public static final class FontResult {
        public final Typeface typeface;
        public final int statusCode;

        public FontResult(int code) {
            this.typeface = null;
            this.statusCode = code;
        }

        public FontResult(Typeface tf) {
            this.typeface = tf;
            this.statusCode = 0;
        }

        public final boolean isSuccess() { return statusCode == 0; }
    }
}
