/*
 * Supplies one shared a73 instance, created eagerly when the class loads. Both the static
 * getInstance and the Companion's getInstance return that same object.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FallbackBuiltIns extends a73 {
    public static final Companion Companion = new Companion(null);
    public static final a73 instance = new FallbackBuiltIns();

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final a73 getInstance() {
            return FallbackBuiltIns.getInstance();
        }
    }

    public FallbackBuiltIns() {
        super(new ii3("FallbackBuiltIns"));

        // f(true) runs only after the a73 constructor has finished.
        f(true);
    }

    @Override
    public kq4.a M() {
        // Returns the constant kq4.a.a whatever state the instance holds.
        return kq4.a.a;
    }

    public static final a73 getInstance() {
        return instance;
    }
}
