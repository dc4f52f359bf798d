/*
 * Zero-argument Kotlin function whose invoke builds a new UsbLinkManager. The manager's
 * synchronized lazy holder uses INSTANCE, so getInstance always returns the one manager it
 * created.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UsbLinkManagerFactory extends Lambda<UsbLinkManager> implements Function0<UsbLinkManager> {

      public static final UsbLinkManagerFactory INSTANCE = new UsbLinkManagerFactory();

      public UsbLinkManagerFactory() {

            super(0);

      }

      @Override

      public final UsbLinkManager invoke() {

            return new UsbLinkManager(null);

      }

}
