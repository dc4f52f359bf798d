package unnamed;

/** A span from start to end, ordered by position (AbstractIntRange, LabeledPoint); written from its implementers. */
public interface Dependency extends Comparable {
    int getStart();

    int getEnd();

    int size();

    String getLabel();
}
