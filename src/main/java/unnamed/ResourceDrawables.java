/*
 * Loads drawables by resource id, preferring the compat loader and falling back to plain Resources
 * loading. A process-wide volatile flag records whether the compat loader is usable. After one
 * NoClassDefFoundError the flag is cleared, and later calls skip the compat loader while it stays
 * false.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

// get drawable
public abstract class ResourceDrawables {

    public static volatile boolean vectorEnabled = true;

    public static Drawable getDrawable(Context qualifiedContext, int drawableResId, Resources.Theme theme) {
        return loadDrawable(qualifiedContext, qualifiedContext, drawableResId, theme);
    }

    public static Drawable getDrawableFor(Context interactionContext, Context qualifiedContext, int drawableResId) {
        return loadDrawable(interactionContext, qualifiedContext, drawableResId, null);
    }

    /**
     * interactionContext matters only for IllegalStateException. It is rethrown when both contexts
     * report the same package; otherwise ContextCompat loads the drawable from qualifiedContext,
     * ignoring the theme argument. A NotFoundException or a disabled compat path ends in
     * loadLegacyDrawable, with the theme defaulting to qualifiedContext's own.
     */
    public static Drawable loadDrawable(Context interactionContext, Context qualifiedContext, int drawableResId, Resources.Theme theme) {
        try {
            if (vectorEnabled) {
                return loadCompatDrawable(qualifiedContext, drawableResId, theme);
            }
        } catch (NoClassDefFoundError e) {
            // the compat loader is not available; skip it from now on
            vectorEnabled = false;
        } catch (IllegalStateException e) {
            if (interactionContext.getPackageName().equals(qualifiedContext.getPackageName())) {
                throw e;
            }
            return ContextCompat.getDrawable(qualifiedContext, drawableResId);
        } catch (Resources.NotFoundException e) {
            // fall back to the plain resources below
        }
        return loadLegacyDrawable(qualifiedContext, drawableResId, theme == null ? qualifiedContext.getTheme() : theme);
    }

    public static Drawable loadLegacyDrawable(Context context, int drawableResId, Resources.Theme theme) {
        return ResourceLoader.getDrawable(context.getResources(), drawableResId, theme);
    }

    public static Drawable loadCompatDrawable(Context context, int drawableResId, Resources.Theme theme) {
        // A non-null theme is applied by wrapping the context in ThemedContextWrapper; with null,
        // the context is used as is.
        return CompatResources.getDrawable(theme != null ? new ThemedContextWrapper(context, theme) : context, drawableResId);
    }
}
