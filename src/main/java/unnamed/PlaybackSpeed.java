/*
 * Three playback speeds, each holding its multiplier relative to normal.
 */
package unnamed;

public enum PlaybackSpeed {
    LOW(0.5f),
    NORMAL(1.0f),
    HIGH(1.5f);

    public final float speed;

    PlaybackSpeed(float speed) {
        this.speed = speed;
    }
}
