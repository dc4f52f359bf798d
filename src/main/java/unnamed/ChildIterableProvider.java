/*
 * Supplies a tree walk's children by casting each value to ValueTypeM and resolving it through
 * ChildrenResolver.
 */
package unnamed;

public class ChildIterableProvider implements TreeWalker.ChildProvider {

    public final static ChildIterableProvider INSTANCE = new ChildIterableProvider();

    @Override
    public Iterable getChildren(Object value) {
        return ChildrenResolver.resolve((ValueTypeM) value);
    }
}
