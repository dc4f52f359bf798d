/*
 * Zero-argument Kotlin function that constructs a new KeyCommandSender; it is the initializer of
 * that class's synchronized lazy instance.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SenderFactory extends Lambda<KeyCommandSender> implements Function0<KeyCommandSender> {
    public static final SenderFactory INSTANCE = new SenderFactory();

    public SenderFactory() {
        super(0);
    }

    @Override
    public KeyCommandSender invoke() {
        return new KeyCommandSender(null);
    }
}
