/*
 * Holds a shape path's name, index, closed flag and transform. Method a wraps the path, along with
 * the given drawable and layer, into a new su5.
 */
package unnamed;

public class ShapePath implements do0 {
    private final boolean closed;
    private final String name;
    private final int index;
    private final hb transform;

    public ShapePath(String name, int index, hb transform, boolean closed) {
        this.name = name;
        this.index = index;
        this.transform = transform;
        this.closed = closed;
    }

    @Override public on0 a(
            hl3 drawable, gk3 composition, kl layer) {
        // Passes itself, so the new su5 can read this path. The composition argument is not used.
        return new su5(drawable, layer, this);
    }

    public String getName() {
        return name;
    }

    public hb getTransform() {
        return transform;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override public String toString() {
        // Prints only name and index, not the transform or the closed flag.
        return "ShapePath{" + "name=" + name + ", index=" + index + '}';
    }
}
