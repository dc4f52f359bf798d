/*
 * Mutable three-float vector, compared component by component with float ==. It also offers
 * copying and filling from an array.
 */
package unnamed;

public class Vector3 {

    public float x, y, z;

    public Vector3() {
        this.z = 0f;
        this.y = 0f;
        this.x = 0f;
    }

    public Vector3(final float x, final float y, final float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Vector3 clone() {
        return new Vector3(x,y,z);
    }

    public boolean isEqualTo(final Vector3 other) {
        // Because float == is used, a NaN component makes this false even against itself, while
        // 0.0f equals -0.0f.
        return x == other.x && y == other.y && z == other.z;
    }

    /**
     * Reads only indices 0 to 2. A shorter array throws ArrayIndexOutOfBoundsException, and extra
     * entries are ignored.
     */
    public Vector3 setFromArray(final float[] array) {
        x = array[0];
        y = array[1];
        z = array[2];
        return this;
    }


    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        else if (o instanceof Vector3) {
            return isEqualTo((Vector3) o);
        }
        return false;
    }


}
