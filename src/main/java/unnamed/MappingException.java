package unnamed;

/** Thrown when StringMapper cannot map a key/value pair. */
public class MappingException extends Exception {
    public MappingException(String message) {
        super(message);
    }
}
