package unnamed;

/** Base type of ChangeListener, which adds no members; written from it. */
public interface BaseListener {
}
