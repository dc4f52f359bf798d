package android.support.v7.app;

/**
 * Stand-in for the old support library's ActionBar (not served on Maven Central), as uCrop's crop
 * screen gets it from getSupportActionBar(): the activity's androidx action bar, with the one
 * member the screen calls.
 */
public class ActionBar {
    private final androidx.appcompat.app.ActionBar bar;

    ActionBar(androidx.appcompat.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }
}
