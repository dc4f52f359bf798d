/*
 * Extends k51 with an enabled flag, a channel index and a channel count, all fixed at construction
 * and read through getters.
 */
package unnamed;

public final class ChannelSpec extends k51 {


    public final boolean enabled;
    public final int index;
    public final int count;

    /**
     * image and resultPoints go straight to the k51 constructor; the other three values are stored
     * unchanged.
     */
    public ChannelSpec(iq image, rc5[] resultPoints,
                        boolean enabled, int chanelIndex, int channelCount) {
        super(image, resultPoints);
        this.enabled = enabled;

        this.index = chanelIndex;
        this.count = channelCount;
    }

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }


    public boolean isEnabled() {
        return enabled;
    }

}
