package unnamed;

/** The entry that StringMapper.lookupEntry finds for a name; StringMapper names no member of it. */
public interface MappedEntry {
}
