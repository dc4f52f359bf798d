package unnamed;

/** Legs of a right triangle from an angle in degrees and its hypotenuse (DroneMarker's home point); written from its caller. */
public final class TrigUtils {
    public static final TrigUtils INSTANCE = new TrigUtils();

    public double oppositeLeg(double degrees, double hypotenuse) {
        return hypotenuse * Math.sin(Math.toRadians(degrees));
    }

    public double adjacentLeg(double degrees, double hypotenuse) {
        return hypotenuse * Math.cos(Math.toRadians(degrees));
    }
}
