/*
 * Combines several PacketCodec loaders into one. decode asks each loader that accepts the model
 * for a Reply and wraps all the returned fetchers in a MultiFetcher, which tries them in turn
 * until one yields data. The MultiFetcher acts as the callback of the fetcher it is running, so
 * results and failures come back through onDataReady and onLoadFailed, which move on to the next
 * fetcher. Failures are collected in a list borrowed from the ListPool and returned to it in
 * cleanup.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MultiModelLoader implements PacketCodec {
    public final List<PacketCodec> modelLoaders;
    public final ListPool pool;

    public MultiModelLoader(List<PacketCodec> modelLoaders, ListPool pool) {
        this.modelLoaders = modelLoaders;
        this.pool = pool;
    }

    @Override
    public Reply decode(Object model, int width, int height, Options options) {
        int size = this.modelLoaders.size();
        List fetchers = new ArrayList(size);
        LoadKey key = null;

        for (int index = 0; index < size; ++index) {
            PacketCodec loader = this.modelLoaders.get(index);
            if (loader.accepts(model)) {
                Reply reply = loader.decode(model, width, height, options);
                if (reply != null) {
                    // The key of the last non-null reply wins; earlier replies contribute only
                    // their fetchers.
                    key = reply.head;
                    fetchers.add(reply.body);
                }
            }
        }

        // With no accepting loader, or only null replies, decode returns null rather than an empty
        // fetcher.
        if (!fetchers.isEmpty() && key != null) {
            return new Reply(key, new MultiModelLoader.MultiFetcher(fetchers, this.pool));
        }
        return null;
    }

    @Override
    public boolean accepts(Object model) {
        Iterator<PacketCodec> iterator = this.modelLoaders.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().accepts(model)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "MultiModelLoader{modelLoaders=" + Arrays.toString(this.modelLoaders.toArray()) + "}";
    }

    public static class MultiFetcher implements DataFetcher, DataFetcher.Callback {
        public Priority priority;
        public DataFetcher.Callback callback;
        public List exceptions;
        public final List fetchers;
        public final ListPool pool;
        public int currentIndex;
        public boolean isCancelled;

        /**
         * Preconditions.checkNotEmpty requires at least one fetcher, and loading starts at the
         * first one.
         */
        public MultiFetcher(List fetchers, ListPool pool) {
            this.pool = pool;
            Preconditions.checkNotEmpty(fetchers);
            this.fetchers = fetchers;
            this.currentIndex = 0;
        }

        /**
         * The data class and the data source both come from the first fetcher alone.
         */
        @Override
        public Class getDataClass() {
            return ((DataFetcher) this.fetchers.get(0)).getDataClass();
        }

        /**
         * loadData must have run first, so that exceptions holds a pooled list; the failure is
         * recorded and the next fetcher is tried.
         */
        @Override
        public void onLoadFailed(Exception exception) {
            ((List) Preconditions.checkNotNull(this.exceptions)).add(exception);
            this.tryNext();
        }

        @Override
        public void loadData(Priority priority, DataFetcher.Callback callback) {
            this.priority = priority;
            this.callback = callback;
            this.exceptions = (List) this.pool.acquire();
            ((DataFetcher) this.fetchers.get(this.currentIndex)).loadData(priority, this);
            // A cancel that arrives while the current fetcher is starting is applied again once
            // its loadData returns.
            if (this.isCancelled) {
                this.cancel();
            }

        }

        @Override
        public void cancel() {
            this.isCancelled = true;

            for (Iterator iterator = this.fetchers.iterator(); iterator.hasNext(); ) {
                ((DataFetcher) iterator.next()).cancel();
            }

        }

        /**
         * Returns the list to the pool at most once, since the field is cleared, and cleans up
         * every fetcher, not only the ones that ran.
         */
        @Override
        public void cleanup() {
            if (this.exceptions != null) {
                this.pool.release(this.exceptions);
            }

            this.exceptions = null;

            for (Iterator iterator = this.fetchers.iterator(); iterator.hasNext(); ) {
                ((DataFetcher) iterator.next()).cleanup();
            }

        }

        @Override
        public DataSource getDataSource() {
            return ((DataFetcher) this.fetchers.get(0)).getDataSource();
        }

        @Override
        public void onDataReady(Object data) {
            if (data != null) {
                this.callback.onDataReady(data);
            } else {
                this.tryNext();
            }
        }

        /**
         * After a cancel nothing more happens. Otherwise the next fetcher is loaded with the saved
         * priority and callback, and after the last one the caller gets a FetchException. It holds
         * a copy of the collected exceptions, so releasing the pooled list later does not change
         * it.
         */
        public final void tryNext() {
            if (!this.isCancelled) {
                if (this.currentIndex < this.fetchers.size() - 1) {
                    ++this.currentIndex;
                    this.loadData(this.priority, this.callback);
                } else {
                    Preconditions.checkNotNull(this.exceptions);
                    this.callback.onLoadFailed(new FetchException("Fetch failed", new ArrayList(this.exceptions)));
                }

            }
        }
    }
}
