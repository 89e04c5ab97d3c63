/*
 * Iterates a tree's nodes starting at its root, returning each current node's value; a null tree
 * throws NullPointerException.
 */
package unnamed;

import java.util.Objects;

public final class NodeIterator extends TreeIterator {
    public NodeIterator(Tree tree) {
        super(((Tree) Objects.requireNonNull(tree)).root);
    }

    @Override
    public final Object next() {
        return currentNode().value;
    }
}
