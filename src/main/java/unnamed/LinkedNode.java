/*
 * Singly linked node holding a value and a reference to the next node.
 */
package unnamed;

public final class LinkedNode {

    public Object value;
    public LinkedNode next;
}
