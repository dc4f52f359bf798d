/*
 * A zero-argument Kotlin lambda that holds a module descriptor and an "additional" flag. Each
 * invoke builds a new JvmBuiltIns.Settings from those two values.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuiltInsFactory extends Lambda implements Function0 {
    public final boolean $isAdditional;
    public final ModuleDescriptor $moduleDescriptor;

    public BuiltInsFactory(ModuleDescriptor moduleDescriptor, boolean z) {
        // Arity 0 matches Function0, so invoke takes no arguments.
        super(0);
        this.$moduleDescriptor = moduleDescriptor;
        this.$isAdditional = z;
    }

    @Override
    public final JvmBuiltIns.Settings invoke() {
        return new JvmBuiltIns.Settings(this.$moduleDescriptor, this.$isAdditional);
    }
}
