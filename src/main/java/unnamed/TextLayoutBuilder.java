package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Mutable builder whose fields are all public. build() writes its clamped end and the RTL
 * single-line alignment back into the fields, so building twice can see different state.
 */
public final class TextLayoutBuilder {
    public final TextPaint paint;
    public CharSequence text;
    public final int width;
    public int start;
    public int end;
    public Layout.Alignment alignment;
    public int maxLines;
    public TextUtils.TruncateAt ellipsize;
    public float spacingMult;
    public float spacingAdd;

    public boolean includePad;

    public boolean isRtl;
    /**
     * The type of hyphenation strategy to use.
     *
     * @see StaticLayout.Builder#setHyphenationFrequency(int)
     */
    public int hyphenationFrequency;

    /**
     * Same value as Layout.HYPHENATION_FREQUENCY_NORMAL.
     */
    public static final int DEFAULT_HYPHENATION_FREQUENCY = 1;

    public TextLayoutBuilder(CharSequence text, TextPaint paint, int width) {
        this.text = text;
        this.paint = paint;
        this.width = width;
        this.start = 0;
        // Text must be non-null here, since its length is read before build() can map null to an
        // empty string.
        this.end = text.length();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;

        // Integer.MAX_VALUE means no line limit. It also keeps both the single-line and the
        // hyphenation branches of build() off by default.
        this.maxLines = Integer.MAX_VALUE;
        this.spacingAdd = 0.0f;
        this.spacingMult = 1.0f;
        this.hyphenationFrequency = DEFAULT_HYPHENATION_FREQUENCY;
        this.includePad = true;
        this.ellipsize = null;
    }

    public static abstract class LayoutException extends Exception {
    }


    /**
     * Obtain a builder for constructing {@link StaticLayout} object.
     *
     * @param source the source text
     * @param paint the base paint
     * @param width the width for wrapping
     * @return the builder object
     */
    public static TextLayoutBuilder obtain(
            CharSequence source,
            TextPaint paint,
            int width) {
        return new TextLayoutBuilder(source, paint, width);
    }


    public StaticLayout build() {
        if (text == null) text = "";
        // A negative width is clamped to 0 for both ellipsizing and layout.
        int paintWidth = Math.max(0, width);

        CharSequence source = text;
        // Single-line text is shortened to the width up front, so the one line ends in the
        // requested truncation instead of being cut.
        if (maxLines == 1) {
            source = TextUtils.ellipsize(source, paint, paintWidth, this.ellipsize);
        }
        // Ellipsizing can shorten the text, so end is clamped to the new length and stored. For
        // example, 40 chars cut to 12 gives end = 12.
        end = Math.min(source.length(), end);

        // This replaces any caller-set alignment with ALIGN_OPPOSITE for one-line RTL text.
        if (isRtl && maxLines == 1) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }

        StaticLayout.Builder builder = StaticLayout.Builder.obtain(
                source, start, end, paint, paintWidth);
        builder.setAlignment(alignment)
                .setIncludePad(includePad)
                .setTextDirection(isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);

        if (this.ellipsize != null) {
            builder.setEllipsize(ellipsize);
        }
        builder.setMaxLines(maxLines);
        // Line spacing is applied only when it differs from the defaults of add 0 and mult 1.
        if (!(spacingAdd == 0.0f && spacingMult == 1.0f)) {
            builder.setLineSpacing(spacingAdd, spacingMult);
        }

        // Hyphenation is set only when more than one line may be laid out.
        if (maxLines > 1) {
            builder.setHyphenationFrequency(hyphenationFrequency);
        }

        return builder.build();
    }

    /**
     * Set text alignment. The default is {@link Layout.Alignment#ALIGN_NORMAL}.
     *
     * @param alignment Alignment for the resulting {@link StaticLayout}
     * @return this builder, useful for chaining
     * @see StaticLayout.Builder#setAlignment
     */
    public TextLayoutBuilder setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    /**
     * Set the text ellipsize.
     *
     * @param ellipsize Type of ellipsize
     * @return this builder, useful for chaining
     * @see StaticLayout.Builder#setEllipsize(android.text.TextUtils.TruncateAt)
     */
    public TextLayoutBuilder setEllipsize(TextUtils.TruncateAt ellipsize) {
        this.ellipsize = ellipsize;
        return this;
    }

    /**
     * Set hyphenation frequency on the resulting {@link StaticLayout}.
     *
     * @param hyphenationFrequency value indicating the frequency with which hyphenation occurs.
     * @return this builder, useful for chaining
     * @see StaticLayout.Builder#setHyphenationFrequency(int)
     */
    public TextLayoutBuilder setHyphenationFrequency(
            int hyphenationFrequency) {
        this.hyphenationFrequency = hyphenationFrequency;
        return this;
    }

    /**
     * Set whether to include extra space beyond font ascent and descent.
     */
    public TextLayoutBuilder setIncludePad(boolean includePad) {
        this.includePad = includePad;
        return this;
    }

    public TextLayoutBuilder setRtl(boolean isRtl) {
        this.isRtl = isRtl;
        return this;
    }

    /**
     * Set line spacing multiplier and how summand will be added to the line height.
     *
     * @param spacingAdd the amount that will be added to line height
     * @param spacingMult the multiplier for line height
     * @return this builder, useful for chaining
     * @see StaticLayout.Builder#setLineSpacing(float, float)
     */
    public TextLayoutBuilder setLineSpacing(float spacingAdd, float spacingMult) {
        this.spacingAdd = spacingAdd;
        this.spacingMult = spacingMult;
        return this;
    }

    /**
     * Set maximum line of text
     *
     * @param maxLines maximum lines displayed in the resulting {@link StaticLayout}
     * @return this builder, useful for chaining
     * @see StaticLayout.Builder#setMaxLines(int)
     */
    public TextLayoutBuilder setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }
}
