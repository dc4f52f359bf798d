/*
 * Returns the constant called name in enum type; unknown names throw IllegalArgumentException.
 */
package unnamed;

public abstract class EnumUtils {
    public static Object valueOf(Class type, String name) {
        return Enum.valueOf(type, name);
    }
}
