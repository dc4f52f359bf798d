package unnamed;

/** A listener for the 4G message link as the link manager takes it. */
public interface RtmEventListener extends RtmListener {
}
