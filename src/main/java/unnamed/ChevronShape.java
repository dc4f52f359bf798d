/*
 * Builds a closed V-shaped chevron into a PathBuilder: two equal segments meeting at an apex,
 * sized by the radius given at construction.
 */
package unnamed;

public final class ChevronShape extends Shape {

    public final float radius;

    public ChevronShape(float f) {
        // The radius is stored 0.001 smaller than given.
        this.radius = f - 0.001f;
    }

    @Override
    public boolean isClosed() {
        return true;
    }

    @Override
    public void buildPath(float left, float right, float bottom, PathBuilder pathBuilder) {
        float f = this.radius;
        // Half-width h is r·√2/2, and offset works out to the same value, so each arm runs at 45
        // degrees; with radius 2, h ≈ 1.414, the apex is at y = 2 − 2√2 ≈ -0.828 and the arm ends
        // at y ≈ 0.586, x = right ± h.
        float sqrt = (float) ((Math.sqrt(2.0d) * ((double) f)) / 2.0d);
        float offset = (float) Math.sqrt(Math.pow(this.radius, 2.0d) - Math.pow(sqrt, 2.0d));
        float sqrt2 = (float) (-((Math.sqrt(2.0d) * ((double) f)) - ((double) f)));
        float y = sqrt2 + offset;
        pathBuilder.moveTo(right - sqrt, y);
        pathBuilder.lineTo(right, sqrt2);
        pathBuilder.lineTo(right + sqrt, y);
    }
}
