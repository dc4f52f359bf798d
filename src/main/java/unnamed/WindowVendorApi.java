/*
 * Reports the window extensions vendor API level through WindowExtensionsProvider, as a singleton;
 * when the provider throws UnsupportedOperationException or its class is missing at runtime, it
 * returns 0 instead.
 */
package unnamed;

import androidx.window.extensions.WindowExtensionsProvider;

public final class WindowVendorApi {
  public static final WindowVendorApi INSTANCE = new WindowVendorApi();
  public static final String TAG = ClassInfo.of(WindowVendorApi.class).getSimpleName();

  public final int getVendorApiLevel() {
    try {
      return WindowExtensionsProvider.getWindowExtensions().getVendorApiLevel();
    } catch (UnsupportedOperationException e) {
      ExtensionsConfig.INSTANCE.getVerificationLevel();
      VerificationLevel level = VerificationLevel.STRICT;
    } catch (NoClassDefFoundError e) {
      ExtensionsConfig.INSTANCE.getVerificationLevel();
      VerificationLevel level = VerificationLevel.STRICT;
    }

    return 0;
  }
}
