/*
 * Contract for named, annotated values with shallow and deep copies and visitor dispatch.
 */
package unnamed;

public interface Expression extends HasName, Annotated2 {
    Expression copy();

    Expression copyDeep();

    Object apply(TypeVisitor typeVisitor, Object data);
}
