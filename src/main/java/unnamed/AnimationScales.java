/*
 * Reads the system-wide animator duration scale from global settings, giving 1.0 when the setting
 * is absent.
 */
package unnamed;

import android.content.ContentResolver;
import android.provider.Settings;

public class AnimationScales {
    public float getAnimatorDurationScale(ContentResolver contentResolver) {
        return Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
    }
}
