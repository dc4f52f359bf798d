/*
 * Works through the load entries from decodeHelper.g() one at a time, starting the first entry
 * that qualifies, and reports results to the callback. A fetched result that qualifies for caching
 * is kept in pendingData. The next d() call writes it through decodeHelper.d() and hands the
 * written key to a cs0 generator, which d() then drives. A result that does not qualify goes
 * straight to the callback. Fetch callbacks are ignored unless they belong to currentLoadData.
 */
package unnamed;

import android.util.Log;

import java.util.Collections;
import java.util.Objects;

public class ResourceLoadGenerator
    implements ms0, ms0.a {

  public final bz0 decodeHelper;
  public final ms0.a callback;

  /**
   * Position in decodeHelper.g(). It only grows, so each entry is tried at most once by this
   * generator.
   */
  public int fetchIndex;
  public ds0 currentDataFetcher;
  public cs0 currentSourceGenerator;
  /**
   * Volatile, so the identity check in fetch callbacks sees the latest assignment made by d().
   */
  public volatile t34.a currentLoadData;
  public Object pendingData;

  public ResourceLoadGenerator(bz0 decodeHelper, ms0.a callback) {
	this.decodeHelper = decodeHelper;
	this.callback = callback;
  }

  @Override
  public boolean d() {
	// Data saved by onDataReady is cleared before it is written, so one result is written at most
	// once even if d() runs again.
	if (pendingData != null) {
	  Object data = pendingData;
	  pendingData = null;
	  cacheAndLoad(data);
	}
	if (currentSourceGenerator != null && currentSourceGenerator.d()) {
	  return true;
	}
	// When the cs0 generator is absent or reports false, the search moves on to the next load
	// entry.
	currentSourceGenerator = null;
	currentLoadData = null;
	boolean started = false;
	while (!started && hasNextFetch()) {
	  currentLoadData = (t34.a) decodeHelper.g().get(fetchIndex++);
	  // Entries are skipped until one passes decodeHelper.e().c on its source or decodeHelper.t on
	  // its data class. Once the list runs out, d() returns false.
	  if (currentLoadData != null
		  && (decodeHelper.e().c(currentLoadData.c.d())
		  || decodeHelper.t(currentLoadData.c.a()))) {
		started = true;
		startLoad(currentLoadData);
	  }
	}
	return started;
  }

  private boolean hasNextFetch() {
    return fetchIndex < decodeHelper.g().size();
  }

  public final void cacheAndLoad(Object data) {
    long startTime = zi3.b();
    // The fetcher is cleaned up in finally whether or not writing succeeds. The cs0 generator is
    // created only after a write that did not throw.
    try {
		ue1 encoder = decodeHelper.p(data);
		es0 writer = new es0(encoder, data, decodeHelper.k());
		currentDataFetcher = new ds0(currentLoadData.a, decodeHelper.o());
		decodeHelper.d().b(currentDataFetcher, writer);
		if (Log.isLoggable("SourceGenerator", Log.VERBOSE)) {
			Objects.toString(currentDataFetcher);
			Objects.toString(data);
			Objects.toString(encoder);
			zi3.a(startTime);
		}
    } finally {
		currentLoadData.c.cleanup();
    }

    currentSourceGenerator =
        new cs0(
            Collections.singletonList(currentLoadData.a), decodeHelper, this);
  }

  @Override
  public void cancel() {
    t34.a local = currentLoadData;

    if (local != null) {
      local.c.cancel();
    }
  }

  @Override
  public void c(b53 key, Object data, ls0 fetcher,
					  rs0 dataSource, b53 attemptedKey) {
	  // Reports the source of the current load entry instead of the dataSource argument, and
	  // passes key in place of attemptedKey.
	  callback.c(key, data, fetcher, currentLoadData.c.d(), key);
  }

  @Override
  public void a(b53 key, Exception e, ls0 fetcher, rs0 dataSource) {
    callback.a(key, e, fetcher, currentLoadData.c.d());
  }

  @Override
  public void e() {
    throw new UnsupportedOperationException();
  }

  public boolean isCurrentLoad(t34.a data) {
    t34.a local = currentLoadData;
	// Compared by identity, so a callback from a fetch that a later d() call replaced is dropped.
	return local != null && local == data;
  }

  public void onDataReady(t34.a data, Object dataResult) {
    i71 dataRegistry = decodeHelper.e();
    // Non-null data whose source passes the registry check is kept for the next d() call, and
    // callback.e() is called. Anything else, including null, goes straight to callback.c.
    if (dataResult != null && dataRegistry.c(data.c.d())) {
		pendingData = dataResult;
      callback.e();
    } else {
		callback.c(data.a, dataResult, data.c, data.c.d(), currentDataFetcher);
    }
  }

  public void onLoadFailed(t34.a locked, Exception e) {
	  callback.a(currentDataFetcher, e, locked.c, locked.c.d());
  }

  public final void startLoad(final t34.a data) {
    currentLoadData.c.c(decodeHelper.l(), new ls0.a() {

      @Override
      public void e(Object data1) {
        if (isCurrentLoad(data)) {
			ResourceLoadGenerator.this.onDataReady(data, data1);
        }
      }

      @Override
      public void b(Exception e) {
        if (isCurrentLoad(data)) {
			ResourceLoadGenerator.this.onLoadFailed(data, e);
        }
      }
    });
  }
}
