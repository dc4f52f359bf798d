package unnamed;

import android.view.View;

/**
 * Implementers must handle both attach and detach, each given the view concerned.
 */
public interface ViewAttachListener extends cx6{
    void onViewAttached(View view);

    void onViewDetached(View view);
}
