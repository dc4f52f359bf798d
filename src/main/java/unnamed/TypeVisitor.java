/*
 * Visitor over a set of declaration, value-type and tree-node kinds. Each method takes one node of
 * its kind and a caller-supplied context, and returns an Object. This lets one implementation
 * compute any kind of result, passing its state through the context.
 */
package unnamed;

public interface TypeVisitor {
    Object visitValueTypeA(ValueTypeA type, Object context);
    Object visitValueTypeB(ValueTypeB type, Object context);
    Object visitValueTypeC(ValueTypeC type, Object context);
    Object visitClassDescriptor(ClassDeclaration descriptor, Object context);
    Object visitClassDescriptor2(ClassDescriptor2 descriptor, Object context);
    Object visitValueTypeF(ValueTypeF type, Object context);
    Object visitPropertyDescriptor(PropertyDeclaration descriptor, Object context);
    Object visitTreeNode(TreeElement node, Object context);
    Object visitClassInfoSource(ClassInfoSource source, Object context);
    Object visitValueTypeJ(ValueTypeJ type, Object context);
    Object visitModuleDescriptor(ModuleDeclaration descriptor, Object context);
    Object visitTypeParameterDescriptor(TypeParameterDeclaration descriptor, Object context);
    Object visitTreeNode2(TreeElement2 node, Object context);
}
