/*
 * Renders function descriptors as text and gives a fallback text for any descriptor the renderer
 * does not exclude.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public interface Renderer {
    String getFallbackText();
    String renderFunction(ClassDescriptor2 functionDescriptor);

    public static abstract class Defaults {
        public static String renderFallback(Renderer renderer, ClassDescriptor2 functionDescriptor) {
            Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
            // An excluded descriptor gets null rather than the fallback text.
            return renderer.isExcluded(functionDescriptor) ? null : renderer.getFallbackText();
        }
    }

    boolean isExcluded(ClassDescriptor2 functionDescriptor);
}
