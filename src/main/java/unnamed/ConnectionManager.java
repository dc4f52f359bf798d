/*
 * Gives app code one shared place to ask about the control link. It reads the link state from
 * UsbLinkManager, registers state listeners with KeyCommandSender, reports the drone model from
 * ModelProvider, and keeps the last RemoterRevBattery handed to it. One instance is created on
 * first use through a lazy holder, and getInstance, Companion.getInstance and getInstanceLazy all
 * reach that same instance.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
    控制连接管理类
 */
final public class ConnectionManager {

    public static final ConnectionManager.Companion Companion = new ConnectionManager.Companion((DefaultConstructorMarker)null);
    /**
     * SYNCHRONIZED mode makes concurrent first callers wait, so the factory runs once and every
     * caller gets the same instance.
     */
    public static final Lazy<ConnectionManager> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ConnectionManagerFactory.INSTANCE);
    /**
     * Null until setRevBattery is called; that setter rejects null, so once set the field does not
     * return to null.
     */
    public RemoterRevBattery revBattery;

    public ConnectionManager() {
    }

    public ConnectionManager(DefaultConstructorMarker marker) {
        this();
    }

    public static ConnectionManager getInstance() {
        return instanceLazy.getValue();
    }

    @NotNull
    public static final Lazy<ConnectionManager> getInstanceLazy() {
        return instanceLazy;
    }

    @NotNull
    public final ConnectState getControlState() {
        return UsbLinkManager.getInstance().getConnectState();
    }

    @Nullable
    public final RemoterRevBattery getRevBattery() {
        return this.revBattery;
    }

    public final void setRevBattery(@NotNull RemoterRevBattery revBattery) {
        Intrinsics.checkNotNullParameter(revBattery, "revBattery");
        this.revBattery = revBattery;
    }

    public final void addConnectStateListener(@NotNull ConnectStateListener connectStateListener) {
        Intrinsics.checkNotNullParameter(connectStateListener, "connectStateListener");
        // Listeners are registered with KeyCommandSender, not with UsbLinkManager, which is where
        // getControlState reads its value.
        KeyCommandSender.getInstance().addListener(connectStateListener);
    }

    // Callers: FlySchoolActivity (the drone parameter of the flight school pages).
    /** This manager while a drone is connected, else null. */
    @Nullable
    public static ConnectionManager getCurrentConnection() {
        ConnectionManager manager = getInstance();
        // Any state other than FLIGHT_CONNECT yields null, so callers must check the result.
        return manager.getControlState() == ConnectState.FLIGHT_CONNECT ? manager : null;
    }

    /** The connected drone's model. */
    @NotNull
    public final DroneModel getDrone() {
        // Does not consult the connection state, so it returns a model even when no drone is
        // linked.
        return ModelProvider.INSTANCE.currentModel();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final ConnectionManager getInstance() {
            return ConnectionManager.getInstanceLazy().getValue();
        }
    }
}
