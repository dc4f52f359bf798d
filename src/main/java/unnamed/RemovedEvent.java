package unnamed;

public final class RemovedEvent {

    public final li3 item;

    public RemovedEvent(li3 item) {
        this.item = item;
    }

    @Override    
    public String toString() {
        // A null item prints as Removed[null] rather than throwing.
        return "Removed[" + item + "]";
    }    
    
}
