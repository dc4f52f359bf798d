/*
 * A model element that exposes a type marker and an enabled flag.
 */
package unnamed;

public interface TypedVisibilityElement extends ModelElement {
    MarkerInterface getType();
    
    boolean isEnabled();
}
