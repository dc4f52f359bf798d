package unnamed;

/** Marks a state object (ActiveState); it has no members. Written from its implementer. */
public interface StateMarker {
}
