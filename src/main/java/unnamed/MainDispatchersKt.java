/*
 * Chooses once, when the class is initialised, the DelayProvider used as main dispatcher: the
 * registered main dispatcher when the kotlinx.coroutines.main.delay property is on and that
 * dispatcher qualifies, otherwise FallbackExecutor.
 */
package unnamed;

public abstract class MainDispatchersKt {
    /**
     * Defaults to false, so without the property FallbackExecutor is always chosen.
     */
    public static final boolean delayEnabled = SystemProps.getBoolean("kotlinx.coroutines.main.delay", false);

    // The main dispatcher is used only when opted in, present and able to delay.
    public static final DelayProvider createMainDispatcher() {
        if (!delayEnabled) {
            return FallbackExecutor.INSTANCE;
        }
        MainDispatcher main = DispatcherRegistry.getMain();
        if (!MainDispatcherUtils.isMissing(main) && main instanceof DelayProvider) {
            return (DelayProvider) main;
        }
        return FallbackExecutor.INSTANCE;
    }

    public static final DelayProvider getMainDispatcher() {
        return mainDispatcher;
    }

    public static final DelayProvider mainDispatcher;

    static {
        // Runs after delayEnabled is set, because static initialisers run in textual order.
        mainDispatcher = createMainDispatcher();
    }
}
