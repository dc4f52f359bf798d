/*
 * Supplies the no-argument Kotlin function that the lazy singleton in LocationService2 invokes to
 * build its instance through the marker constructor.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LocationServiceFactory extends Lambda<LocationService2> implements Function0<LocationService2> {
    public static final LocationServiceFactory INSTANCE = new LocationServiceFactory();
    public LocationServiceFactory() {
        super(0);
    }

	@Override 
	@NotNull
	public final LocationService2 invoke() {
		return new LocationService2(null);
	}
}
