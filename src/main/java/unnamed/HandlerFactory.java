/*
 * Holds a fixed set of handler settings: a name, input and output types, a codec and an enabled
 * flag. It creates a ConnectionHandler for each request and passes itself to it, so the handler
 * can read those settings.
 */
package unnamed;

public class HandlerFactory implements ContentFactory {
    public final String name;
    public final AnimatedProperty inputType;
    public final AnimatedProperty outputType;

    public final Codec codec;

    public final boolean enabled;

    public HandlerFactory(final String name,
                         final AnimatedProperty inputType,
                         final AnimatedProperty outputType,
                         final Codec codec,
                         final boolean enabled) {
        this.name = name;

        this.inputType = inputType;
        this.outputType = outputType;

        this.codec = codec;

        this.enabled = enabled;
    }

    @Override
    public HandlerContent createHandler(final Request request,
                              final HandlerConfig config,
                              final HandlerCallback callback) {
        // The config argument is not used here; each call builds a new handler from the request,
        // the callback and this factory.
        return new ConnectionHandler(request, callback, this);
    }

    public AnimatedProperty getInputType() {
        return inputType;
    }

    public String getName() {
        return name;
    }

    public AnimatedProperty getOutputType() {
        return outputType;
    }

    public Codec getCodec() {
        return codec;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
