/*
 * Contract for a session that exposes its Connection and reports whether it is currently active.
 */
package unnamed;

public interface ActiveSession {
    Connection getConnection();

    boolean isActive();
}
