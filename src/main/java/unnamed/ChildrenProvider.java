/*
 * Gives a tree walker the children of a node by treating the node as a ClassDescriptor and
 * delegating to TreeNodes.childrenOf.
 */
package unnamed;

public class ChildrenProvider implements TreeWalker.ChildProvider {
   public static final ChildrenProvider INSTANCE = new ChildrenProvider();

   @Override
   public Iterable getChildren(Object current) {
      // Throws ClassCastException for any node that is not a ClassDescriptor.
      ClassDescriptor node = (ClassDescriptor) current;
      return TreeNodes.childrenOf(node);
   }
}
