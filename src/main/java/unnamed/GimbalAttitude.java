package unnamed;

/**
 * The gimbal's attitude in degrees (pitch, roll, yaw). The AR overlay and the AI pitch check read
 * it; an attitude that is not valid reads as pitch 0.
 */
public final class GimbalAttitude {
    private final double pitch;
    private final double roll;
    private final double yaw;
    private final boolean valid;

    public GimbalAttitude(double pitch, double roll, double yaw, boolean valid) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
        this.valid = valid;
    }

    public double getPitch() {
        return pitch;
    }

    public double getRoll() {
        return roll;
    }

    public double getYaw() {
        return yaw;
    }

    public boolean isValid() {
        return valid;
    }
}
