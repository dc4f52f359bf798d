/*
 * Contract for looking up entries by name and mapping string keys, values and key/value pairs.
 */
package unnamed;

public interface StringMapper {

    MappedEntry lookupEntry(String name);

    String mapKey(String key);

    String mapValue(String value);

    String mapPair(String key, String value) throws MappingException;
}
