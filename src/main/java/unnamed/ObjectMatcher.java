/*
 * Kotlin classifier contract that adds a description, a label and a test of whether a value
 * matches.
 */
package unnamed;

public interface ObjectMatcher extends kotlin.reflect.KDeclarationContainer, kotlin.reflect.KAnnotatedElement, kotlin.reflect.KClassifier {
    String getDescription();

    String getLabel();

    boolean matches(Object value);
}
