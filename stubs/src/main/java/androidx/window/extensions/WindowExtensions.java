// Stand-in for the device vendor's window extensions interface (androidx.window.extensions, shipped by
// device makers, not served).
package androidx.window.extensions;

public interface WindowExtensions {
    int getVendorApiLevel();
}
