/*
 * Reactive operator that forwards only the upstream items a predicate accepts, both on the push
 * path through onNext and on the fused pull path through poll.
 */
package unnamed;

public final class FlowableFilter extends Flowable {
    public final Predicate predicate;

    public FlowableFilter(Publisher source, Predicate predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer2 s) {
       source.subscribe(new FilterSubscriber(s, predicate));
    }

    public static final class FilterSubscriber extends BasicSubscriber {
        public final Predicate predicate;

        public FilterSubscriber(Observer2 actual, Predicate predicate) {
            super(actual);
            this.predicate = predicate;
        }

        @Override
        public void onNext(Object t) {
            // In a fused mode, items are filtered in poll rather than here, so downstream gets
            // only a null signal.
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            boolean b;

            try {
                b = predicate.test(t);
            } catch (Throwable exc) {
                // A throwing predicate ends the stream through fail, and the item is dropped.
                fail(exc);
                return;
            }

            if (b) {
                downstream.onNext(t);
            }
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveFusion(mode);
        }

        @Override
        public Object poll() {
            // Skips rejected items until one passes or the queue runs dry, in which case null is
            // returned.
            for (;;) {
                Object v = queue.poll();

                if (v == null || predicate.test(v)) {
                    return v;
                }
            }
        }
    }
}
