package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Only holds static defaults. INSTANCE carries no state, and the getters return the static fields
 * or the holder's value.
 */
public final class ThemeDefaults {
  public static final ThemeDefaults INSTANCE = new ThemeDefaults();

  public static final CoroutineDispatcher colorScheme = ColorSchemeDefaults.DEFAULT;

  public static final CoroutineDispatcher dispatcher = DispatcherHolder.INSTANCE;

  public static final CoroutineDispatcher shapes = ShapeDefaults.INSTANCE;

  public static CoroutineDispatcher getColorScheme() {
    return colorScheme;
  }

  public static CoroutineDispatcher getShapes() {
    return shapes;
  }

  public static TypographyStyle getTypography() {
    return TypographyDefaultsHolder.STYLE;
  }
}
