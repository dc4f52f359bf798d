/*
 * Exposes a controller and settings; the companion holds one shared DefaultSettings built from
 * Settings2.Defaults.INSTANCE, reachable through the holder field.
 */
package unnamed;

public interface StateHolder extends BaseStateHolder {

    public static final StateHolderCompanion holder = StateHolderCompanion.INSTANCE;

    StateStore2 getController();

    Settings2 getSettings();

    public static final class StateHolderCompanion {

        public static final StateHolderCompanion INSTANCE = new StateHolderCompanion();

        public static final DefaultSettings defaultSettings = new DefaultSettings(Settings2.Defaults.INSTANCE, null, 2, null);

        public final DefaultSettings getDefaultSettings() {
            return defaultSettings;
        }
    }
}
