package unnamed;

import android.view.View;

/** Told when a view is attached or detached (ViewLifecycleAdapter); written from its implementer. */
public interface ViewLifecycleListener {
    void onViewAttached(View v);

    void onViewDetached(View v);
}
