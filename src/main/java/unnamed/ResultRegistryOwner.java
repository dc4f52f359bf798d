/*
 * Gives implementers a single way to expose an ActivityResultRegistry.
 */
package unnamed;

import androidx.activity.result.ActivityResultRegistry;

public interface ResultRegistryOwner {
    ActivityResultRegistry getActivityResultRegistry();
}
