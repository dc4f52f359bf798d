package unnamed;

/**
 * Joins member, annotation and classifier views with a test on a single value.
 */
public interface ObjectMatcher extends MemberContainer, Annotated, Classifier {
    String getDescription();

    String getLabel();

    boolean matches(Object value);
}
