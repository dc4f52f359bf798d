/*
 * Abstract Collection base that also carries Kotlin's mapped-collection marker, adding no members.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Collection;

public abstract class BaseCollection implements Collection, KMappedMarker {
}
