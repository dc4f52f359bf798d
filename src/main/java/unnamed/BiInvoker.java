/*
 * Two-argument function type whose invoke takes and returns plain objects.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface BiInvoker extends Function2 {
    Object invoke(Object first, Object second);
}
