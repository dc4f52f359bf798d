/*
 * Defines host name resolution as one lookup method, with SYSTEM as the default that asks the
 * platform resolver. Its lookup returns every address InetAddress.getAllByName reports, as a list.
 * A NullPointerException from the resolver becomes UnknownHostException, and any failure is
 * rethrown unchecked, so no throws clause is needed.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public interface Dns {

    /**
     * Shared singleton reference, so callers reach the nested types without creating a Companion.
     */
    Companion Companion = Dns.Companion.INSTANCE;

    /**
     * DNS implementation that uses {@link InetAddress#getAllByName} to look up IP addresses.
     */
    Dns SYSTEM = new Companion.SystemDns();

    List lookup(String hostname);

    final class Companion {

        public static final Companion INSTANCE = new Companion();

        public static final class SystemDns implements Dns {

            @Override
            public List lookup(String hostname) {
                try {
                    Intrinsics.checkNotNullParameter(hostname, "hostname");

                    try {
                        InetAddress[] allByName = InetAddress.getAllByName(hostname);
                        Intrinsics.checkNotNullExpressionValue(allByName, "getAllByName(hostname)");
                        return kotlin.collections.ArraysKt.toList(allByName);
                    } catch (NullPointerException e) {
                        UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
                        unknownHostException.initCause(e);
                        throw unknownHostException;
                    }
                } catch (Throwable thrown) {
                    // Also catches the hostname null check and UnknownHostException and rethrows
                    // each unchanged, even though lookup declares no checked exceptions.
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows checked exceptions without declaring them.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }

        }

    }
    
}
