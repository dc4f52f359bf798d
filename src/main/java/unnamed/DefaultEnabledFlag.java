/*
 * Base class whose enabled check returns true unless a subclass overrides it.
 */
package unnamed;

public abstract class DefaultEnabledFlag {
    /**
     * 是否启用，默认启用。
     * @return true则启用，false则禁用。
     */
    public boolean isEnabled() {
        return true;
    }
}
