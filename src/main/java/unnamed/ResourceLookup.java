/*
 * Lookups by integer id: existence test, resource name and string value.
 */
package unnamed;

/**
 * Resource lookup interface.
 */
 public interface ResourceLookup {
    boolean hasResource(int resourceId);

    String getResourceName(int resourceId);

    String getString(int stringId);
}
