/*
 * Expression node that exposes a root, options, children, an emptiness check and metadata.
 */
package unnamed;

import java.util.List;

public interface TreeNode extends Expression {
   ModuleDescriptor getRoot();

   FqName getOptions();

   List getChildren();

   boolean isEmpty();

   MemberScope getMetadata();
}
