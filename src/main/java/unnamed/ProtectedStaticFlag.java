/*
 * Singleton pz6 entry registered as protected_static; its b() returns a protected keyword text and
 * its d() returns nz6.g.c.
 */
package unnamed;

public final class ProtectedStaticFlag extends pz6 {
    public static final ProtectedStaticFlag INSTANCE = new ProtectedStaticFlag();

    public ProtectedStaticFlag() {
        super("protected_static", true);
    }

    @Override
    public String b() {
        return "protected/*protected static*/";
    }

    @Override
    public pz6 d() {
        return nz6.g.c;
    }
}
