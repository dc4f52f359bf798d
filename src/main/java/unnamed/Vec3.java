/*
 * A mutable three-float vector; set and setFromVector copy components in place and return this so
 * calls can chain, while clone makes a new instance.
 */
package unnamed;

public class Vec3 {
    public float x, y, z;

    public Vec3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3 of(float x, float y, float z) {
        return new Vec3(x, y, z);
    }

    @Override
    public Vec3 clone() {
        return new Vec3(x, y, z);
    }

    public Vec3 set(Vec3 vec3) {
        x = vec3.x;
        y = vec3.y;
        z = vec3.z;
        return this;
    }

    public Vec3 setFromVector(Vec4 vector4) {
        x = vector4.x;
        y = vector4.y;
        z = vector4.z;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj || !(obj instanceof Vec3)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        Vec3 other = ((Vec3) obj);
        // Uses float ==, so NaN components never compare equal and 0.0f equals -0.0f.
        return x == other.x && y == other.y && z == other.z;
    }
}
