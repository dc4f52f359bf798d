/*
 * Declaration node that adds three abstract accessors for implementations to supply.
 */
package unnamed;

public interface ClassInfoSource extends DeclarationNode {
	public abstract ModuleDescriptor getStaticScope();

	public abstract FqName getDefaultType();

	public MemberScope getVisibility();
}
