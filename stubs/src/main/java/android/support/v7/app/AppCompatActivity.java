package android.support.v7.app;

/**
 * Stand-in for the old support library's AppCompatActivity, which uCrop's crop screen (UCropActivity,
 * com.yalantis:ucrop 2.2.0-native, the uCrop that Maven Central serves) extends; the old support
 * library is not served there. Over androidx's AppCompatActivity, so the class loads and the app can
 * build its crop intent (UCrop.getIntent). No member of its own.
 */
public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
