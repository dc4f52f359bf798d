/*
 * Holds drawing settings for a map scale view: desired width, color, text size, stroke width, and
 * flags for miles, outline and right-to-left expansion. loadFromAttributes mutates the instance in
 * place and returns it so it can be chained after construction. It always sets the width from
 * screen density and fills the other six fields from the MapScaleView styleable only when an
 * AttributeSet is supplied. equals, hashCode and toString cover all seven fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.torrelin.resource.R;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ViewConfig {
    public int desiredWidth;
    public int color;
    public float textSize;
    public float strokeWidth;
    public boolean miles;
    public boolean outline;
    public boolean expandRtl;

    // Each set bit in mask replaces the matching argument with its default value
    public ViewConfig(int desiredWidth, int color, float textSize, float strokeWidth, boolean miles, boolean outline, boolean expandRtl, int mask, DefaultConstructorMarker marker) {
        // Bits 1 through 64 map to the seven arguments in order, each defaulting to zero or false.
        // For example, mask 127 yields width 0, color 0, zero sizes and all flags false.
        this((mask & 1) != 0 ? 0 : desiredWidth, (mask & 2) != 0 ? 0 : color, (mask & 4) != 0 ? 0.0f : textSize, (mask & 8) == 0 ? strokeWidth : 0.0f, (mask & 16) != 0 ? false : miles, (mask & 32) != 0 ? false : outline, (mask & 64) == 0 ? expandRtl : false);
    }

    public ViewConfig(int desiredWidth, int color, float textSize, float strokeWidth, boolean miles, boolean outline, boolean expandRtl) {
        this.desiredWidth = desiredWidth;
        this.color = color;
        this.textSize = textSize;
        this.strokeWidth = strokeWidth;
        this.miles = miles;
        this.outline = outline;
        this.expandRtl = expandRtl;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getDesiredWidth() {
        return this.desiredWidth;
    }

    public final boolean getExpandRtl() {
        return this.expandRtl;
    }

    public final boolean getOutline() {
        return this.outline;
    }

    public final float getStrokeWidth() {
        return this.strokeWidth;
    }

    public final float getTextSize() {
        return this.textSize;
    }

    public final boolean isMiles() {
        return this.miles;
    }

    /**
     * Sizes are computed in pixels from the display density, so the same attributes give larger
     * values on denser screens. With density 2.0 and no attribute values, the width becomes 200,
     * textSize 22 and strokeWidth 3.
     */
    public final ViewConfig loadFromAttributes(Context context, AttributeSet attrs) {
        Intrinsics.checkNotNullParameter(context, "context");
        Resources resources = context.getResources();
        float density = resources.getDisplayMetrics().density;
        // Always recomputed, even when attrs is null. The int cast truncates, so density 2.625
        // gives 262 rather than 263.
        this.desiredWidth = (int) (100 * density);
        // When attrs is null, the other six fields keep whatever values they already held, which
        // are the constructor values unless changed.
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MapScaleView, 0, 0);
            Intrinsics.checkNotNullExpressionValue(typedArray, "obtainStyledAttributes(...)");
            try {
                // Falls back to opaque white when the attribute is absent.
                this.color = typedArray.getColor(R.styleable.MapScaleView_scale_color, Color.parseColor("#ffffff"));
                // getDimension converts any unit in the attribute to pixels; the fallback is 11
                // density-independent pixels.
                this.textSize = typedArray.getDimension(R.styleable.MapScaleView_scale_textSize, density * 11);
                this.strokeWidth = typedArray.getDimension(R.styleable.MapScaleView_scale_strokeWidth, 1.5f * density);
                this.miles = typedArray.getBoolean(R.styleable.MapScaleView_scale_miles, false);
                // outline and expandRtl default to true while miles defaults to false, unlike the
                // mask constructor, which makes all three false.
                this.outline = typedArray.getBoolean(R.styleable.MapScaleView_scale_outline, true);
                this.expandRtl = typedArray.getBoolean(R.styleable.MapScaleView_scale_expandRtl, true);
            } finally {
                // Runs in finally so the TypedArray is returned for reuse even if a getter throws;
                // it must not be read after this call.
                typedArray.recycle();
            }
        }
        return this;
    }

    @Override
    public int hashCode() {
        // Combines fields in declaration order with the factor 31, and each boolean adds one or
        // zero.
        int hashCode = ((((((Integer.hashCode(this.desiredWidth) * 31) + Integer.hashCode(this.color)) * 31) + Float.hashCode(this.textSize)) * 31) + Float.hashCode(this.strokeWidth));
        int milesHash = this.miles ? 1 : 0;
        int withMiles = (hashCode + milesHash) * 31;
        int outlineHash = this.outline ? 1 : 0;
        int withOutline = (withMiles + outlineHash) * 31;
        boolean expandRtl = this.expandRtl;
        return withOutline + (expandRtl ? 1 : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ViewConfig)) {
            return false;
        }
        ViewConfig viewConfig = (ViewConfig) obj;
        if (this.desiredWidth != viewConfig.desiredWidth) {
            return false;
        }
        if (this.color != viewConfig.color) {
            return false;
        }
        // Uses Float.compare rather than ==, so NaN equals NaN and 0.0f differs from -0.0f, which
        // matches Float.hashCode.
        if (Float.compare(this.textSize, viewConfig.textSize) != 0) {
            return false;
        }
        if (Float.compare(this.strokeWidth, viewConfig.strokeWidth) != 0) {
            return false;
        }
        if (this.miles != viewConfig.miles) {
            return false;
        }
        if (this.outline != viewConfig.outline) {
            return false;
        }
        return this.expandRtl == viewConfig.expandRtl;
    }

    @Override
    public String toString() {
        // Prints the miles field under the label isMiles.
        return "ViewConfig(desiredWidth=" + this.desiredWidth + ", color=" + this.color + ", textSize=" + this.textSize + ", strokeWidth=" + this.strokeWidth + ", isMiles=" + this.miles + ", outline=" + this.outline + ", expandRtl=" + this.expandRtl + ')';
    }
}
