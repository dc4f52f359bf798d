/*
 * Singleton marker for the active state, printed as "Active".
 */
package unnamed;

public final class ActiveState implements StateMarker {

    public static final ActiveState INSTANCE = new ActiveState();

    @Override
    public String toString() {
        return "Active";
    }
}
