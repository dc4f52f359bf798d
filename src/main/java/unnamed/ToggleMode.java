/*
 * Three-state setting: AUTOMATIC, ENABLED or DISABLED, with no other data or behavior.
 */
package unnamed;

public enum ToggleMode {
    AUTOMATIC,
    ENABLED,
    DISABLED
}
