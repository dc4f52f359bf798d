/*
 * Subclasses map one TypeMarker to another through transform.
 */
package unnamed;

public abstract class Transformer {

    public abstract TypeMarker transform(TypeMarker types);

}
