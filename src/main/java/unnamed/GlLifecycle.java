package unnamed;

/** An object of the panorama scene whose settings can be taken over from another one. */
public interface GlLifecycle {
    boolean copyFrom(GlLifecycle other);
}
