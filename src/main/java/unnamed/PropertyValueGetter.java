/*
 * Returns a value for an owner object, with a ReplayCursor passed to the call.
 */
package unnamed;

public interface PropertyValueGetter {
   Object getValue(Object owner, ReplayCursor cursor);
}
