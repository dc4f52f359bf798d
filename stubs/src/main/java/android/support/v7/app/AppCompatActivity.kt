package android.support.v7.app

/**
 * Stand-in for the old support library's AppCompatActivity (not served on Maven Central), which
 * uCrop's crop screen (UCropActivity, com.yalantis:ucrop 2.2.0-native, the uCrop that Maven Central
 * serves) extends: androidx's AppCompatActivity, which took its place, with the old library's forms
 * of the two action bar members that the screen calls (its Toolbar and ActionBar types).
 */
open class AppCompatActivity : androidx.appcompat.app.AppCompatActivity() {
    fun setSupportActionBar(toolbar: android.support.v7.widget.Toolbar?) = super.setSupportActionBar(toolbar)

    /** The old library's getSupportActionBar(), which returns its own ActionBar type. */
    @JvmName("getSupportActionBar")
    fun oldSupportActionBar(): ActionBar? = supportActionBar?.let { ActionBar(it) }
}
