/*
 * Reads the fields t, s, e, o, i, h, to and ti from a JsonReader2 into a v63, and builds the
 * interpolators it needs from control points. parse picks one of three readers: parseStatic takes
 * a single value with no timing, parseWithPoints reads one pair of control points, and
 * parseWithSplitPoints also accepts control points written as an object with separate x and y
 * parts. Both point-reading paths hand their control points to createInterpolator. That method
 * adjusts the points, looks in a static cache keyed by a hash of them, and builds and stores a
 * weakly held interpolator on a miss. The cache is created lazily and accessed under the class
 * lock.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.io.EOFException;
import java.lang.ref.WeakReference;

public abstract class KeyframeFactory {
    /**
     * Created lazily by getCache. cacheInterpolator writes to this field directly, so it depends
     * on getCache having run first; createInterpolator does the lookup, which creates the cache,
     * before the store under the same flag check.
     */
    public static InterpolatorCache interpolatorCache;

    /**
     * The returned reference's referent may already have been cleared by the garbage collector, so
     * callers must check get() as well as the reference.
     */
    public static WeakReference<Interpolator> getCachedInterpolator(int i) {
        WeakReference<Interpolator> reference;
        synchronized (KeyframeFactory.class) {
            reference = (WeakReference<Interpolator>) getCache().e(i);
        }
        return reference;
    }

    /**
     * Uses the same class lock as the lookup; if getCache has never run, the field is still null
     * and this throws NullPointerException.
     */
    public static void cacheInterpolator(int i, WeakReference<Interpolator> weakReference) {
        synchronized (KeyframeFactory.class) {
            interpolatorCache.i(i, weakReference);
        }
    }

    /**
     * Not synchronized itself; within this class it is called only from inside the class lock in
     * getCachedInterpolator.
     */
    public static InterpolatorCache getCache() {
        if (interpolatorCache == null) {
            interpolatorCache = new InterpolatorCache();
        }
        return interpolatorCache;
    }

    /**
     * One shared instance, used as the default for hold values and for entries without usable
     * control points.
     */
    public static final Interpolator linearInterpolator = new LinearInterpolator();

    /**
     * The case numbers in both parse loops follow this order: t is 0, s is 1, e is 2, o is 3, i is
     * 4, h is 5, to is 6 and ti is 7, and for pointNames x is 0 and y is 1, so reordering names
     * changes which variable each value fills.
     */
    public static JsonReader2.JsonOptions jsonNames = JsonReader2.JsonOptions.a("t", "s", "e", "o", "i", "h", "to", "ti");
    public static JsonReader2.JsonOptions pointNames = JsonReader2.JsonOptions.a("x", "y");

    /**
     * Changes both PointF arguments in place, so the caller sees the adjusted values: each x goes
     * through MathUtils3.b with bounds -1 and 1, and each y with -100 and 100. The four adjusted
     * values are hashed by PointHasher.i into the cache key, so while caching is on, equal control
     * points reuse one interpolator for as long as it stays reachable.
     */
    public static Interpolator createInterpolator(PointF outControl, PointF inControl) {
        WeakReference<Interpolator> weakReference;
        Interpolator interpolator;
        outControl.x = MathUtils3.b(outControl.x, -1.0f, 1.0f);
        outControl.y = MathUtils3.b(outControl.y, -100.0f, 100.0f);
        inControl.x = MathUtils3.b(inControl.x, -1.0f, 1.0f);
        inControl.y = MathUtils3.b(inControl.y, -100.0f, 100.0f);
        int i = PointHasher.i(outControl.x, outControl.y, inControl.x, inControl.y);
        // When PerformanceFlags.e() is true, the cache is neither read here nor written below, and
        // every call builds a new interpolator.
        if (PerformanceFlags.e()) {
            weakReference = null;
        } else {
            weakReference = getCachedInterpolator(i);
        }
        // A hit needs both a stored reference and a referent that has not been collected;
        // otherwise a new interpolator is built and stored again under the same key.
        Interpolator interpolator2 = weakReference != null ? weakReference.get() : null;
        if (weakReference != null && interpolator2 != null) {
            return interpolator2;
        }
        try {
            interpolator = BezierFactory.a(outControl.x, outControl.y, inControl.x, inControl.y);
        } catch (IllegalArgumentException e) {
            // Only this exact message triggers a second attempt, with outControl.x capped at 1 and
            // inControl.x raised to at least 0. Any other IllegalArgumentException falls back to a
            // new LinearInterpolator, and an exception from the second attempt is not caught here.
            if ("The Path cannot loop back on itself.".equals(e.getMessage())) {
                interpolator = BezierFactory.a(Math.min(outControl.x, 1.0f), outControl.y, Math.max(inControl.x, 0.0f), inControl.y);
            } else {
                interpolator = new LinearInterpolator();
            }
        }
        // Storing is best effort: an ArrayIndexOutOfBoundsException from the cache is swallowed,
        // and the built interpolator is still returned, just not shared.
        if (!PerformanceFlags.e()) {
            try {
                cacheInterpolator(i, new WeakReference(interpolator));
            } catch (ArrayIndexOutOfBoundsException ignored) {
            }
        }
        return interpolator;
    }

    /**
     * Both flags true uses parseWithSplitPoints, and withPoints alone uses parseWithPoints. When
     * withPoints is false, parseStatic is used whatever splitPoints is; for example,
     * withPoints=false with splitPoints=true reads one static value.
     */
    public static v63 parse(JsonReader2 reader, gk3 composition, float scale, ValueReader valueReader, boolean withPoints, boolean splitPoints) throws EOFException, bx2 {
        if (withPoints && splitPoints) {
            return parseWithSplitPoints(composition, reader, scale, valueReader);
        }
        if (withPoints) {
            return parseWithPoints(composition, reader, scale, valueReader);
        }
        return parseStatic(reader, scale, valueReader);
    }

    /**
     * Fields absent from the input keep their defaults: start frame 0, null values, no hold and no
     * control points. A repeated name overwrites the earlier value, since each case just
     * reassigns. The o and i control points are read with scale 1, while to and ti use the
     * caller's scale.
     */
    public static v63 parseWithPoints(gk3 composition, JsonReader2 reader, float scale, ValueReader valueReader) throws EOFException, bx2 {
        boolean hold = false;
        reader.g();
        Object startValue = null;
        Object endValue = null;
        PointF outControl = null;
        PointF inControl = null;
        PointF pathOut = null;
        PointF pathIn = null;
        float startFrame = 0.0f;
        while (reader.k()) {
            switch (reader.a0(jsonNames)) {
                case 0:
                    startFrame = (float) reader.w();
                    break;
                case 1:
                    startValue = valueReader.readValue(reader, scale);
                    break;
                case 2:
                    endValue = valueReader.readValue(reader, scale);
                    break;
                case 3:
                    outControl = JsonParsers.parsePoint(reader, 1.0f);
                    break;
                case 4:
                    inControl = JsonParsers.parsePoint(reader, 1.0f);
                    break;
                case 5:
                    // Only a value of exactly 1 sets hold; any other number clears it, so a later
                    // h can undo an earlier one.
                    if (reader.E() == 1) {
                        hold = true;
                        break;
                    } else {
                        hold = false;
                        break;
                    }
                case 6:
                    pathOut = JsonParsers.parsePoint(reader, scale);
                    break;
                case 7:
                    pathIn = JsonParsers.parsePoint(reader, scale);
                    break;
                default:
                    reader.d0();
                    break;
            }
        }
        reader.i();
        Interpolator interpolator = linearInterpolator;
        // A hold copies the start value into the end value and keeps the linear default, ignoring
        // any control points. Without a hold, a custom interpolator needs both o and i; with only
        // one of them, the linear default stays.
        if (hold) {
            endValue = startValue;
        } else if (outControl != null && inControl != null) {
            interpolator = createInterpolator(outControl, inControl);
        }
        v63 keyframe = new v63(composition, startValue, endValue, interpolator, startFrame, null);
        keyframe.o = pathOut;
        keyframe.p = pathIn;
        return keyframe;
    }

    /**
     * Differs from parseWithPoints in two ways: o and i may each be an object with separate x and
     * y parts, and plain-form control points are read with the caller's scale rather than 1.
     */
    public static v63 parseWithSplitPoints(gk3 composition, JsonReader2 reader, float scale, ValueReader valueReader) throws EOFException, bx2 {
        reader.g();
        boolean hold = false;
        PointF outControl = null;
        PointF inControl = null;
        PointF xOutControl = null;
        PointF yOutControl = null;
        PointF xInControl = null;
        PointF yInControl = null;
        PointF pathOut = null;
        PointF pathIn = null;
        float startFrame = 0.0f;
        Object startValue = null;
        Object endValue = null;
        while (reader.k()) {
            switch (reader.a0(jsonNames)) {
                case 0:
                    startFrame = (float) reader.w();
                    break;
                case 1:
                    startValue = valueReader.readValue(reader, scale);
                    break;
                case 2:
                    endValue = valueReader.readValue(reader, scale);
                    break;
                case 3:
                    // Control points may be given as an object with separate x and y dimensions
                    if (reader.Q() == JsonReader2.JsonToken2.BEGIN_OBJECT) {
                        reader.g();
                        float firstX = 0.0f;
                        float firstY = 0.0f;
                        float secondX = 0.0f;
                        float secondY = 0.0f;
                        while (reader.k()) {
                            switch (reader.a0(pointNames)) {
                                case 0:
                                    // A single NUMBER sets both the first and the second value.
                                    // Otherwise reader.f() is called and the first number is read;
                                    // a second number is read only if one follows, else the first
                                    // is reused; then reader.h() is called. The y case below
                                    // follows the same rule.
                                    if (reader.Q() == JsonReader2.JsonToken2.NUMBER) {
                                        secondX = (float) reader.w();
                                        firstX = secondX;
                                    } else {
                                        reader.f();
                                        firstX = (float) reader.w();
                                        secondX = reader.Q() == JsonReader2.JsonToken2.NUMBER ? (float) reader.w() : firstX;
                                        reader.h();
                                    }
                                    break;
                                case 1:
                                    if (reader.Q() == JsonReader2.JsonToken2.NUMBER) {
                                        secondY = (float) reader.w();
                                        firstY = secondY;
                                    } else {
                                        reader.f();
                                        firstY = (float) reader.w();
                                        secondY = reader.Q() == JsonReader2.JsonToken2.NUMBER ? (float) reader.w() : firstY;
                                        reader.h();
                                    }
                                    break;
                                default:
                                    reader.d0();
                                    break;
                            }
                        }
                        // First values of x and y form xOutControl and second values form
                        // yOutControl: x giving 0.2 then 0.4 and y giving 0.1 then 0.9 yields
                        // (0.2, 0.1) and (0.4, 0.9). A missing x or y leaves 0 in both points.
                        xOutControl = new PointF(firstX, firstY);
                        yOutControl = new PointF(secondX, secondY);
                        reader.i();
                    } else {
                        outControl = JsonParsers.parsePoint(reader, scale);
                    }
                    break;
                case 4:
                    // Same object form as o, filling xInControl and yInControl instead.
                    if (reader.Q() == JsonReader2.JsonToken2.BEGIN_OBJECT) {
                        reader.g();
                        float firstX = 0.0f;
                        float firstY = 0.0f;
                        float secondX = 0.0f;
                        float secondY = 0.0f;
                        while (reader.k()) {
                            switch (reader.a0(pointNames)) {
                                case 0:
                                    if (reader.Q() == JsonReader2.JsonToken2.NUMBER) {
                                        secondX = (float) reader.w();
                                        firstX = secondX;
                                    } else {
                                        reader.f();
                                        firstX = (float) reader.w();
                                        secondX = reader.Q() == JsonReader2.JsonToken2.NUMBER ? (float) reader.w() : firstX;
                                        reader.h();
                                    }
                                    break;
                                case 1:
                                    if (reader.Q() == JsonReader2.JsonToken2.NUMBER) {
                                        secondY = (float) reader.w();
                                        firstY = secondY;
                                    } else {
                                        reader.f();
                                        firstY = (float) reader.w();
                                        secondY = reader.Q() == JsonReader2.JsonToken2.NUMBER ? (float) reader.w() : firstY;
                                        reader.h();
                                    }
                                    break;
                                default:
                                    reader.d0();
                                    break;
                            }
                        }
                        xInControl = new PointF(firstX, firstY);
                        yInControl = new PointF(secondX, secondY);
                        reader.i();
                    } else {
                        inControl = JsonParsers.parsePoint(reader, scale);
                    }
                    break;
                case 5:
                    if (reader.E() == 1) {
                        hold = true;
                    } else {
                        hold = false;
                    }
                    break;
                case 6:
                    pathOut = JsonParsers.parsePoint(reader, scale);
                    break;
                case 7:
                    pathIn = JsonParsers.parsePoint(reader, scale);
                    break;
                default:
                    reader.d0();
                    break;
            }
        }
        reader.i();
        Interpolator interpolator;
        Interpolator xInterpolator;
        Interpolator yInterpolator;
        // Branches are tried in order, so a hold wins over any control points, and a complete
        // plain pair wins over split ones. Split interpolators need all four split points; a mix
        // such as a plain o with an object i matches neither form and gets the linear default.
        if (hold) {
            interpolator = linearInterpolator;
            endValue = startValue;
            xInterpolator = null;
            yInterpolator = null;
        } else if (outControl != null && inControl != null) {
            interpolator = createInterpolator(outControl, inControl);
            xInterpolator = null;
            yInterpolator = null;
        } else if (xOutControl != null && yOutControl != null && xInControl != null && yInControl != null) {
            xInterpolator = createInterpolator(xOutControl, xInControl);
            yInterpolator = createInterpolator(yOutControl, yInControl);
            interpolator = null;
        } else {
            interpolator = linearInterpolator;
            xInterpolator = null;
            yInterpolator = null;
        }
        v63 keyframe;
        // Both split interpolators are non-null only after the third branch above, and only then
        // is the constructor taking two interpolators used.
        if (xInterpolator != null && yInterpolator != null) {
            keyframe = new v63(composition, startValue, endValue, xInterpolator, yInterpolator, startFrame, null);
        } else {
            keyframe = new v63(composition, startValue, endValue, interpolator, startFrame, null);
        }
        keyframe.o = pathOut;
        keyframe.p = pathIn;
        return keyframe;
    }

    /**
     * Reads one value through valueReader with no frame, control points or hold, and makes no
     * reader.g() or reader.i() calls around it.
     */
    public static v63 parseStatic(JsonReader2 reader, float scale, ValueReader valueReader) throws EOFException, bx2 {
        return new v63(valueReader.readValue(reader, scale));
    }
}
