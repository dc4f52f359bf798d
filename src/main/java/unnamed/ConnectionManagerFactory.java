/*
 * invoke builds a new ConnectionManager on every call, so there is only one instance only because
 * the lazy holder calls it once.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

// Initializer for the lazily created ConnectionManager singleton.
public final class ConnectionManagerFactory extends Lambda<ConnectionManager> implements Function0<ConnectionManager> {
    public static final ConnectionManagerFactory INSTANCE = new ConnectionManagerFactory();

    @Override
    @NotNull
    public final ConnectionManager invoke() {
        return new ConnectionManager((DefaultConstructorMarker)null);
    }

    public ConnectionManagerFactory() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }
}
