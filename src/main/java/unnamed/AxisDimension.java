package unnamed;

/**
 * Dimension node whose kind follows the orientation of the input it is created for.
 */
public class AxisDimension extends OrientationBase {

    public int counter = 0;

    public AxisDimension(CipherInput device) {
        super(device);
        // Only a HorizontalCipherInput yields the horizontal kind; any other input, including an
        // unknown subclass, becomes vertical.
        if (device instanceof HorizontalCipherInput)
            this.kind = Kind.HORIZONTAL_DIMENSION;
        else
            this.kind = Kind.VERTICAL_DIMENSION;
    }

    @Override
    public void setState(int newState) {
        // Only the first call takes effect. Later states are ignored, so the value is fixed once
        // resolved and observers are notified at most once.
        if (!this.resolved) {
            this.resolved = true;
            this.value = newState;
            // each observer is handed itself, not this node
            for (NodeObserver observer : this.observers)
                observer.update(observer);
        }
    }
}
