/*
 * A zero-argument lambda bound to one JvmBuiltIns instance. Invoking it runs the function returned
 * by JvmBuiltIns.F0, casts that function's result to Settings, calls JvmBuiltIns.G0 with null, and
 * then returns the settings.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuiltInsLazyInit extends Lambda implements Function0 {
    public final JvmBuiltIns this$0;

    public BuiltInsLazyInit(JvmBuiltIns builtIns) {
        super(0);
        this.this$0 = builtIns;
    }

    @Override
    public final JvmBuiltIns.Settings invoke() {
        Function0 compute = JvmBuiltIns.F0(this.this$0);
        if (compute != null) {
            JvmBuiltIns.Settings settings = (JvmBuiltIns.Settings) compute.invoke();
            JvmBuiltIns.G0(this.this$0, null);
            return settings;
        }
        // When F0 gives null, this AssertionError is thrown instead of returning a null result.
        throw new AssertionError("JvmBuiltins instance has not been initialized properly");
    }
}
