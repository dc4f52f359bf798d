/*
 * Describes a reflective callable: its member, return type, parameter list, and an invoke method.
 * The nested Validator checks argument counts before a call.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.List;

public interface Invocable {
    public Member getMember();

    public Type getReturnType();

    public List getParameters();

    public Object call(Object[] args)
            throws IllegalAccessException, InstantiationException, InvocationTargetException;

    static abstract class Validator {
        // Rejects calls whose argument count differs from the callable's arity.
        public static void checkArguments(Invocable invocable, Object[] args) {
            Intrinsics.checkNotNullParameter(args, "args");
            // args must be non-null. A count that differs from fx.a(invocable) raises
            // IllegalArgumentException naming both numbers.
            if (fx.a(invocable) != args.length) {
                throw new IllegalArgumentException("Callable expects " + fx.a(invocable) + " arguments, but " + args.length + " were provided.");
            }
        }

    }
}
