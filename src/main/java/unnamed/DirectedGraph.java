/*
 * Keeps a map from each node to the list of nodes it depends on, and orders the nodes so that each
 * one comes after everything in its edge list. Nodes must be registered with addNode before addDep
 * can link them. Edge lists are created lazily and recycled through a list pool, which clear
 * refills. topologicalSort runs the recursive dfs from every node and returns one shared result
 * list, which the next sort clears and refills.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class DirectedGraph {
    /**
     * Source of recycled edge lists; obtainList falls back to a fresh list when acquire yields
     * null.
     */
    public final ListPool pool = new SimpleListPool(10);
    public final pw5 graph = new pw5();
    /**
     * Reused across sorts rather than allocated per call, so a caller holding the returned list
     * sees it change on the next topologicalSort.
     */
    public final ArrayList sortResult = new ArrayList<>();
    public final HashSet sortTmpMarked = new HashSet<>();

    // depth-first visit that appends a node after all of its edges
    public final void dfs(Object node, ArrayList noDep, HashSet tmp) {
        // Nodes already in noDep are finished and skipped, so a dependency shared by several nodes
        // is emitted only once.
        if (noDep.contains(node)) {
            return;
        }
        // tmp holds the nodes on the current recursion path. Meeting one of them again, as in A to
        // B to A, falls through to the cyclic-dependency exception at the end.
        if (!tmp.contains(node)) {
            tmp.add(node);
            ArrayList edges = (ArrayList) this.graph.get(node);
            if (edges != null) {
                int N = edges.size();
                for (int i = 0; i < N; i++) {
                    dfs(edges.get(i), noDep, tmp);
                }
            }
            // The node leaves tmp before it is marked done, so another path can reach it later
            // without a false cycle report.
            tmp.remove(node);
            noDep.add(node);
            return;
        }
        throw new RuntimeException("This graph contains cyclic dependencies");
    }

    public final ArrayList obtainList() {
        ArrayList acquire = (ArrayList) this.pool.acquire();
        return acquire == null ? new ArrayList<>() : acquire;
    }

    public final void releaseList(ArrayList list) {
        list.clear();
        this.pool.release(list);
    }

    /**
     * Both ends must already be nodes, or IllegalArgumentException is thrown. Adding the same pair
     * twice stores the value twice; the sort still emits it once because dfs skips finished nodes.
     */
    public void addDep(Object entryKey, Object entryValue) {
        if (!this.graph.containsKey(entryKey) || !this.graph.containsKey(entryValue)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        }
        ArrayList edges = (ArrayList) this.graph.get(entryKey);
        if (edges == null) {
            edges = obtainList();
            this.graph.put(entryKey, edges);
        }
        edges.add(entryValue);
    }

    /**
     * A repeated call leaves the node's existing edge list untouched.
     */
    public void addNode(Object node) {
        if (!this.graph.containsKey(node)) {
            this.graph.put(node, null);
        }
    }

    /**
     * Edge lists are cleared and returned to the pool before the map is emptied, so later addDep
     * calls can reuse them.
     */
    public void clear() {
        int N = this.graph.size();
        for (int i = 0; i < N; i++) {
            ArrayList edges = (ArrayList) this.graph.n(i);
            if (edges != null) {
                releaseList(edges);
            }
        }
        this.graph.clear();
    }

    public boolean contains(Object node) {
        return this.graph.containsKey(node);
    }

    public List getEdges(Object node) {
        return (List) this.graph.get(node);
    }

    /**
     * Returns null, not an empty list, when no node lists this one among its edges.
     */
    public List getInEdges(Object node) {
        int N = this.graph.size();
        ArrayList result = null;
        for (int i = 0; i < N; i++) {
            ArrayList originalEdges = (ArrayList) this.graph.n(i);
            if (originalEdges != null && originalEdges.contains(node)) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(this.graph.i(i));
            }
        }
        return result;
    }

    public boolean hasOutgoingEdges(Object node) {
        int N = this.graph.size();
        for (int i = 0; i < N; i++) {
            ArrayList edges = (ArrayList) this.graph.n(i);
            if (edges != null && edges.contains(node)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: after addNode(A), addNode(B) and addDep(A, B), the result is [B, A] whichever node
     * the loop visits first, because A is appended only after dfs has handled its edge B. A cycle
     * throws RuntimeException and leaves partial contents in both fields until the next call
     * clears them.
     */
    public ArrayList topologicalSort() {
        this.sortResult.clear();
        this.sortTmpMarked.clear();
        int N = this.graph.size();
        for (int i = 0; i < N; i++) {
            dfs(this.graph.i(i), this.sortResult, this.sortTmpMarked);
        }
        return this.sortResult;
    }
}
