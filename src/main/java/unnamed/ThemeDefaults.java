/*
 * Exposes shared coroutine dispatchers as constants: colorScheme holds Default, dispatcher holds
 * Unconfined and shapes holds IO. getTypography fetches Main on each call instead of storing it.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class ThemeDefaults {
  public static final ThemeDefaults INSTANCE = new ThemeDefaults();

  public static final CoroutineDispatcher colorScheme = Dispatchers.getDefault();

  public static final CoroutineDispatcher dispatcher = Dispatchers.getUnconfined();

  public static final CoroutineDispatcher shapes = Dispatchers.getIO();

  public static CoroutineDispatcher getColorScheme() {
    return colorScheme;
  }

  public static CoroutineDispatcher getShapes() {
    return shapes;
  }

  public static MainCoroutineDispatcher getTypography() {
    // Main is not cached in a field, so loading this class never touches the Main dispatcher.
    return Dispatchers.getMain();
  }
}
