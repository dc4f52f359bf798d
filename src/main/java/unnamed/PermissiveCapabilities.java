/*
 * Grants every capability: all four checks are final and return true, so subclasses cannot narrow
 * them.
 */
package unnamed;

// 所有操作均允许
public class PermissiveCapabilities extends BaseCapabilities {

    public PermissiveCapabilities(CapabilitiesSource source) {
        // The source is only passed on to the base class.
        super(source);
    }

    @Override
    public final boolean canOpen() {
        return true;
    }

    @Override
    public final boolean canClose() {
        return true;
    }

    @Override
    public final boolean canExpand() {
        return true;
    }

    @Override
    public final boolean canCollapse() {
        return true;
    }
}
