/*
 * Exposes a name as a Kotlin reflection internal Name value.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

public interface HasName {
   Name getName();
}
