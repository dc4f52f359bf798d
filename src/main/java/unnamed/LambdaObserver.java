package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A {@link Observer2} implementation that allows assigning consumers to all 4 types of events from
 * the {@link Observer2} interface:
 * <ul>
 *   <li>the upstream items,</li>
 *   <li>an error sent by the upstream,</li>
 *   <li>a completion event sent by the upstream,</li>
 *   <li>and a subscription event coming from upstream.</li>
 * </ul>
 *
 * @param <T> the value type
 */
public final class LambdaObserver<T> extends AtomicReference<Disposable> implements Observer2<T>, Disposable {
    private static final long serialVersionUID = -7251123623727029452L;

    public final Consumer<? super T> onNext;
    public final Consumer<? super Throwable> onError;
    public final Action onComplete;
    public final Consumer<? super Disposable> onSubscribe;

    /**
     * Constructs an implementation of the {@link Observer2} interface from the given consumers.
     *
     * @param onNext the consumer called when {@link #onNext(Object)} is invoked
     * @param onError the consumer called when {@link #onError(Throwable)} is invoked
     * @param onComplete the runnable called when {@link #onComplete()} is invoked
     * @param onSubscribe the consumer called when {@link #onSubscribe(Disposable)} is invoked
     */
    public LambdaObserver(Consumer<? super T> onNext,
                          Consumer<? super Throwable> onError,
                          Action onComplete,
                          Consumer<? super Disposable> onSubscribe) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = onSubscribe;
    }

    @Override
    public void onNext(T t) {
        // Items that arrive after termination are dropped.
        if (!isDisposed()) {
            try {
                onNext.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                get().dispose();
                onError(e);
            }
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onSubscribe(Disposable s) {
        // setOnce rejects a second subscription. The consumer receives this observer, so disposal
        // through it reaches the upstream.
        if (DisposableHelper.setOnce(this, s)) {
            try {
                onSubscribe.accept(this);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                s.dispose();
                onError(e);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (!isDisposed()) {
            // Marks the observer terminated before calling the consumer, so later events are
            // ignored.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onError.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // When the error consumer itself fails, both throwables are reported together.
                RxJavaPlugins.onError(new CompositeException(t, e));
            }
        } else {
            // An error after termination is passed to the global handler instead of being lost.
            RxJavaPlugins.onError(t);
        }
    }

    @Override
    public void onComplete() {
        // Completion after termination is ignored without any report.
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                onComplete.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }
    }
}
