package unnamed;

import android.graphics.Typeface;

public abstract class FontCallback {

    /** Called when the font was retrieved. */
    public abstract void onFontRetrieved(Typeface typeface, boolean fontWasRetrievedSynchronously);

    /**
     * Failure counterpart of onFontRetrieved. reason arrives as an int code.
     */
    public abstract void onFontRequestFailed(int reason);

}
