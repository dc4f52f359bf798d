/*
 * Holds a lock-free linked list node in a final field and prints it as Removed[node].
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public final class RemovedEvent {

    public final LockFreeLinkedListNode item;

    public RemovedEvent(LockFreeLinkedListNode item) {
        this.item = item;
    }

    @Override    
    public String toString() {
        return "Removed[" + item + "]";
    }    
    
}
