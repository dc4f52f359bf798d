/*
 * Declares lookup of a SpecConverter by its name.
 */
package unnamed;

public interface Lookup {
    SpecConverter get(String name);
}
