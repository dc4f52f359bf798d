/*
 * Describes a callable declaration: its const, external and infix flags, its visibility and its
 * return type.
 */
package unnamed;

public interface CallableDeclarationInfo extends DeclarationNode, VisibilityOwner {
   boolean isConst();

   boolean isExternal();

   boolean isInfix();

   @Override
   Visibility getVisibility();

   ReturnTypeInfo getReturnType();
}
