// Stand-in for the device vendor's WindowExtensionsProvider (androidx.window.extensions, not served): this
// host has no vendor window extensions, so it throws as such devices do.
package androidx.window.extensions;

public final class WindowExtensionsProvider {
    private WindowExtensionsProvider() {
    }

    public static WindowExtensions getWindowExtensions() {
        throw new UnsupportedOperationException("no window extensions on this device");
    }
}
