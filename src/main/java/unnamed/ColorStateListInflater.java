/*
 * Builds a ColorStateList from a selector XML resource. createFromXml advances the parser to the
 * first start tag, createFromXmlInner accepts only a selector there, and parseItems turns each
 * direct item child into one state set and one color. When an item's color names a resource that
 * is not a color literal, that resource is inflated the same way and its default color is used.
 * Alpha and lStar attributes then adjust the color through modulateColor. Attributes are read
 * through the theme when one is given, and lookups reuse a per-thread TypedValue.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import androidx.core.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListInflater {
    /**
     * One TypedValue per thread, created lazily by getTypedValue and overwritten by every
     * isColorResource call on that thread.
     */
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    public static ColorStateList createFromXml(Resources resources, XmlPullParser parser, Resources.Theme theme) throws IOException, XmlPullParserException {
        // The AttributeSet is a live view over the parser, so it describes whichever tag the
        // parser is on; parseItems relies on this when it reads each item's attributes.
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        // Skips events until a START_TAG (2) or END_DOCUMENT (1) appears, so text or comments
        // before the root are passed over.
        do {
            type = parser.next();
        } while (type != 2 && type != 1);
        // Reaching END_DOCUMENT first means the XML has no element at all.
        if (type != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        return createFromXmlInner(resources, parser, attrs, theme);
    }

    public static ColorStateList createFromXmlInner(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        String name = parser.getName();
        // Any root tag other than selector raises an exception that includes the parser position.
        if (name.equals("selector")) {
            return parseItems(r, parser, attrs, theme);
        }
        throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
    }

    public static TypedValue getTypedValue() {
        ThreadLocal<TypedValue> threadLocal = typedValueCache;
        TypedValue tv = threadLocal.get();
        if (tv == null) {
            TypedValue tv2 = new TypedValue();
            threadLocal.set(tv2);
            return tv2;
        }
        return tv;
    }

    public static ColorStateList parseItems(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        // Items must sit exactly one level below the selector, and deeper elements are skipped.
        // The loop ends at the selector's END_TAG (3), whose depth is below innerDepth.
        int innerDepth = parser.getDepth() + 1;
        // Starts with room for 20 entries. Both references are reassigned from GrowingArrays on
        // every append, because the array it returns is the one to keep.
        int[][] stateSpecList = new int[20][];
        int[] colorList = new int[20];
        int listSize = 0;
        while (true) {
            int type = parser.next();
            // END_DOCUMENT (1) also ends the loop, so a truncated document yields the items read
            // so far.
            if (type == 1) {
                break;
            }
            int depth = parser.getDepth();
            if (depth < innerDepth && type == 3) {
                break;
            }
            if (type == 2 && depth <= innerDepth && parser.getName().equals("item")) {
                TypedArray a = obtainAttributes(r, theme, attrs, R.styleable.ColorStateListItem);
                // getResourceId returns the default -1 when the color is not a resource reference,
                // for example an inline literal.
                int baseColor = a.getResourceId(R.styleable.ColorStateListItem_android_color, -1);
                int alphaColor;
                // A reference whose resolved value is not a color literal is inflated as another
                // color state list, and its default color is used. If that inflation throws
                // anything, the attribute is read as a plain color instead.
                if (baseColor != -1 && !isColorResource(r, baseColor)) {
                    try {
                        alphaColor = createFromXml(r, r.getXml(baseColor), theme).getDefaultColor();
                    } catch (Exception e) {
                        // -65281 (0xFFFF00FF) is what getColor returns when the attribute is
                        // absent.
                        alphaColor = a.getColor(R.styleable.ColorStateListItem_android_color, -65281);
                    }
                } else {
                    alphaColor = a.getColor(R.styleable.ColorStateListItem_android_color, -65281);
                }
                float alpha = 1.0f;
                // The platform android:alpha wins over the library alpha. With neither set, alpha
                // stays 1.0, which leaves the color's own alpha untouched.
                if (a.hasValue(R.styleable.ColorStateListItem_android_alpha)) {
                    alpha = a.getFloat(R.styleable.ColorStateListItem_android_alpha, 1.0f);
                } else if (a.hasValue(R.styleable.ColorStateListItem_alpha)) {
                    alpha = a.getFloat(R.styleable.ColorStateListItem_alpha, 1.0f);
                }
                // The platform lStar attribute is used only on API 31 and later, and only if set;
                // otherwise the library attribute is read. The default -1 lies outside 0..100, so
                // modulateColor then keeps the original tone.
                float lStar = Build.VERSION.SDK_INT >= 31 && a.hasValue(R.styleable.ColorStateListItem_android_lStar)
                        ? a.getFloat(R.styleable.ColorStateListItem_android_lStar, -1.0f)
                        : a.getFloat(R.styleable.ColorStateListItem_lStar, -1.0f);
                // Recycled after the last read, since the state loop below uses only the raw
                // AttributeSet.
                a.recycle();
                int numAttrs = attrs.getAttributeCount();
                int[] stateSpec = new int[numAttrs];
                int i = 0;
                // Every attribute other than color, alpha and lStar is treated as a state. A true
                // value adds the attribute's resource id and false adds the negated id, so
                // state_pressed="false" matches only when not pressed. stateSpec is sized for all
                // attributes, and i counts the slots actually filled.
                for (int j = 0; j < numAttrs; j++) {
                    int stateResId = attrs.getAttributeNameResource(j);
                    if (stateResId != android.R.attr.color && stateResId != android.R.attr.alpha
                            && stateResId != R.attr.alpha && stateResId != R.attr.lStar) {
                        int i2 = i + 1;
                        if (!attrs.getAttributeBooleanValue(j, false)) {
                            stateResId = -stateResId;
                        }
                        stateSpec[i] = stateResId;
                        i = i2;
                    }
                }
                // Cuts the array down to the i filled slots.
                int[] trimmedStateSpec = StateSet.trimStateSet(stateSpec, i);
                // The color and the state set go in at the same index, so entry k of each
                // describes item k in document order. ColorStateList picks the first entry whose
                // state set matches.
                colorList = GrowingArrays.appendInt(colorList, listSize, modulateColor(alphaColor, alpha, lStar));
                stateSpecList = (int[][]) GrowingArrays.append(stateSpecList, listSize, trimmedStateSpec);
                listSize++;
            }
        }
        // Copies into exact-length arrays; a selector with no items gives an empty ColorStateList.
        int[] colors = new int[listSize];
        int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
        return new ColorStateList(stateSpecs, colors);
    }

    public static boolean isColorResource(Resources r, int value) {
        // With resolveRefs true, reference chains are followed to the final value. Types 28
        // through 31 are the TypedValue color-integer types (ARGB8, RGB8, ARGB4, RGB4).
        TypedValue value2 = getTypedValue();
        r.getValue(value, value2, true);
        return value2.type >= 28 && value2.type <= 31;
    }

    public static int modulateColor(int color, float alphaMod, float lStar) {
        // lStar counts only inside 0..100. With alphaMod 1.0 and no valid lStar, the input comes
        // back unchanged.
        boolean validLStar = lStar >= 0.0f && lStar <= 100.0f;
        if (alphaMod == 1.0f && !validLStar) {
            return color;
        }
        // Scales the existing alpha with rounding and clamps it to 0..255. For example, alpha 255
        // with alphaMod 0.5 gives (int)(127.5 + 0.5) = 128.
        int alpha = Numbers.clamp((int) (Color.alpha(color) * alphaMod + 0.5f), 0, 255);
        if (validLStar) {
            // Keeps the color's hue and chroma and replaces its tone with lStar.
            ColorAppearance hct = ColorAppearance.fromColor(color);
            color = ColorAppearance.toColor(hct.getHue(), hct.getChroma(), lStar);
        }
        // Joins the new alpha byte with color's red, green and blue; the 0xFFFFFF mask drops
        // color's own alpha.
        return (alpha << 24) | (16777215 & color);
    }

    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        // With no theme, only the resources are consulted, so theme attribute references cannot be
        // resolved through a theme.
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }
}
