package unnamed;

/**
 * Three separate yes/no checks on the same h81 argument type.
 */
public interface RequestFilter {
    boolean accepts(h81 disposable);

    boolean matches(h81 disposable);

    boolean rejects(h81 disposable);
}
