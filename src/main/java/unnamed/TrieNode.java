/*
 * A node of a character trie that maps characters to child nodes and can hold a sorted set of
 * whole words. getOrCreateChild grows the tree one level at a time with depth + 1, and only the
 * depth-0 node records itself as root.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class TrieNode {
    public final int depth;
    public Map<Character, TrieNode> children;
    public TrieNode parent;
    public Set<String> words;

    public TrieNode() {
        this(0);
    }

    public TrieNode(int d) {
        parent = null;
        children = new HashMap<>();
        words = null;
        depth = d;
        if (depth == 0) {
            // Deeper nodes keep root null, so the fallback in findChild only ever applies when
            // looking up from the top node.
            root = this;
        } else {
            root = null;
        }
    }

    public final TrieNode root;

    /**
     * Adds a word to this node's list of full words.
     */
    public void addWord(String word) {
        if (words == null) {
            // Created on first use as a TreeSet, so words come back sorted and a duplicate add is
            // ignored.
            words = new TreeSet<>();
        }
        words.add(word);
    }

    public void addWords(final Collection<String> words) {
        for (String s : words) {
            addWord(s);
        }
    }

    public TrieNode getOrCreateChild(Character c) {
        TrieNode n = getExactChild(c);
        if (n == null) {
            // The new child's parent stays null; getParent only works after a call to setParent.
            n = new TrieNode(depth + 1);
            children.put(c, n);
        }
        return n;
    }

    public Collection<String> getWords() {
        if (words != null) {
            return words;
        } else {
            // The live set is returned, so callers see later additions; with no words, an empty
            // immutable list comes back.
            return Collections.emptyList();
        }
    }

    public TrieNode getParent() {
        return parent;
    }

    public Collection<TrieNode> getChildren() {
        return children.values();
    }

    public Collection<Character> getChildKeys() {
        return children.keySet();
    }

    public TrieNode getChild(Character c) {
        return findChild(c, false);
    }

    public final TrieNode findChild(Character c, boolean exact) {
        TrieNode n = children.get(c);
        // Example: on the root, getChild('q') with no 'q' child returns the root itself, while the
        // same call on a depth-1 node returns null.
        if (!exact && n == null && root != null) {
            return root;
        }
        return n;
    }

    public TrieNode getExactChild(Character c) {
        return findChild(c, true);
    }

    public void setParent(TrieNode parent) {
        this.parent = parent;
    }
}
