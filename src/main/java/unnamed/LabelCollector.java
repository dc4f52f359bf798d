package unnamed;

/** Receives each labelled point found (EventBuffer); written from its implementer. */
public interface LabelCollector {
    void collect(LabeledPoint point);
}
