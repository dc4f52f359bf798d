package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public abstract class TypefaceCompatBase {
    public ConcurrentHashMap fontCache = new ConcurrentHashMap();

    /**
     * The selector reads weight and italic flag, so the matching logic works on any font type.
     */
    public interface FontSelector {
        int getWeight(Object obj);
        boolean isItalic(Object obj);
    }

    /**
     * Create a Typeface from a given FontFamily.
     * @param context      A Context instance
     * @param family       A FontFamily object
     * @param resources    A Resources instance
     * @param style        A requested text style
     */
    public abstract Typeface createFromFontFamilyFilesResourceEntry(
            Context context, f32.c family, Resources resources, int style);

    /**
     * Create a Typeface from a given FontInfo.
     * @param context      A Context instance
     * @param cancellationSignal
     * @param fonts        A FontInfo object
     * @param style        A requested text style
     */
    public abstract Typeface createFromFontInfo(
            Context context, CancellationSignal cancellationSignal,
            g32.b[] fonts, int style);

    /**
     * Create a Typeface instance from a given InputStream via a temporary file.
     *
     * @return Created typeface
     */
    public Typeface createFromInputStream(Context context,
                                          InputStream is) {
        // If no temp file can be obtained, the result is null.
        final File tmpFile = zg6.e(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (!zg6.d(tmpFile, is)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The temp file is deleted on every exit, including failures, so no copy is left
            // behind.
            tmpFile.delete();
        }
    }

    public Typeface createFromResourceFile(Context context,
                                           Resources res, int id, String path, int style) {
        final File tmpFile = zg6.e(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (!zg6.c(tmpFile, res, id)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    public g32.b findBestFontInfo(g32.b[] fonts, int style) {
        // FontInfo weight and italic are read through e() and f().
        return (g32.b) findBestFontDefault(fonts, style, new FontSelector() {
            @Override
            public int getWeight(Object obj) {
                return getWeightOf((g32.b) obj);
            }

            @Override
            public boolean isItalic(Object obj) {
                return isItalicOf((g32.b) obj);
            }

            public int getWeightOf(g32.b fontInfo) {
                return fontInfo.e();
            }

            public boolean isItalicOf(g32.b fontInfo) {
                return fontInfo.f();
            }
        });
    }

    public static Object findBestFontDefault(Object[] fonts, int style, FontSelector selector) {
        // Regular weight 400, bold weight 700
        return findBestFont(fonts, (style & Typeface.BOLD) == 0 ? 400 : 700,
                (style & Typeface.ITALIC) != 0, selector);
    }

    /**
     * Score is twice the weight gap plus 1 for an italic mismatch, and the lowest score wins.
     * Wanting 400 upright, a 400 italic scores 1 and beats a 500 upright at 200. Italic only
     * decides between equal weights. On a tie the first font is kept. An empty array returns null.
     */
    public static Object findBestFont(Object[] fonts, int weight, boolean italic,
                                      FontSelector expr) {
        Object best = null;
        int bestScore = Integer.MAX_VALUE;
        for (Object font : fonts) {
            final int score = (Math.abs(expr.getWeight(font) - weight) * 2) +
                    (expr.isItalic(font) == italic ? 0 : 1);
            if (best == null || bestScore > score) {
                best = font;
                bestScore = score;
            }
        }
        return best;
    }
}
