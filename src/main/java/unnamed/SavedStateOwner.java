/*
 * A lifecycle owner that also exposes its SavedStateRegistry.
 */
package unnamed;

import androidx.savedstate.SavedStateRegistry;

import androidx.lifecycle.LifecycleOwner;

public interface SavedStateOwner extends LifecycleOwner {
    SavedStateRegistry getSavedStateRegistry();
}
