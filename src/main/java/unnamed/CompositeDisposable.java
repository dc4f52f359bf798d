package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds disposables so they can be cancelled together. Once disposed, every disposable added later
 * is disposed at once; clear cancels the held ones and keeps the container usable.
 */
public final class CompositeDisposable implements Disposable {
    private final List<Disposable> items = new ArrayList<>();
    private volatile boolean disposed;

    /** False when this container was already disposed; the disposable is then disposed here. */
    public boolean add(Disposable disposable) {
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    items.add(disposable);
                    return true;
                }
            }
        }
        disposable.dispose();
        return false;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        disposeAll();
    }

    public void clear() {
        disposeAll();
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    private void disposeAll() {
        List<Disposable> held;
        synchronized (this) {
            held = new ArrayList<>(items);
            items.clear();
        }
        for (Disposable d : held) {
            d.dispose();
        }
    }
}
