/*
 * Wraps a DependencyGraph built from the given list and uses it to prune a list.
 * removeDependencies drops every item that appears among the dependencies of another item, then
 * returns the survivors in OrderComparator order.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DependencyResolver {
    public DependencyGraph dgraph = null;

    public DependencyResolver(List<Dependency> data) {
        this.dgraph = new DependencyGraph(data);
    }

    public List<Dependency> getDependencies(Dependency dep) {
        return this.dgraph.findDependencies(dep);
    }

    public List<Dependency> removeDependencies(List<Dependency> data) {
        Collections.sort(data, new PriorityComparator());
        // A TreeSet uses Dependency's natural ordering, so contains and duplicates are decided by
        // compareTo.
        Set<Dependency> visited = new TreeSet<>();
        for (Dependency item : data) {
            // An item already collected as someone's dependency is not expanded again.
            if(visited.contains(item)) {
                continue;
            }
            visited.addAll(this.getDependencies(item));
        }
        // Visited contain everything that must be removed
        for(Dependency item : visited) {
            // The list passed in is changed and returned. remove drops only the first equal
            // element.
            data.remove(item);
        }

        Collections.sort(data, new OrderComparator());
        return data;
    }
}
