/*
 * Represents a major.minor.patch version whose three parts, each limited to 0..255, are packed
 * into one int. Ordering, equality and hashing all use that packed value, and toString prints the
 * dotted form.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 版本号 {major.minor.patch}
 */
public final class Version2 implements Comparable<Version2> {

  public final int major;

  public final int minor;

  public final int patch;

  public final int packedValue;

  public static final Companion Companion = new Companion(null);
  public static final Version2 INITIAL = VersionHolder.defaultVersion();

  public Version2(int major, int minor) {
    this(major, minor, 0);
  }

  public Version2(int major, int minor,
      int patch) {
    this.major = major;
    this.minor = minor;
    this.patch = patch;

    this.packedValue = pack(major, minor, patch);
  }

  public final int pack(int major, int minor, int patch) {
    IntRange range = new IntRange(0, 255);
    // inRange is true when major lies outside 0..255, and any component out of range throws before
    // packing.
    boolean inRange = !range.contains(major);
    if (inRange || !range.contains(minor) || !range.contains(patch)) {
      String message = "Version components are out of range: " + major + '.' + minor + '.' + patch;
      throw new IllegalArgumentException(message);
    }

    // Each part takes 8 bits. For example, 1.2.3 packs to 65536 + 512 + 3 = 66051, and the largest
    // value, 255.255.255, packs to 16777215.
    return (major << 16) + (minor << 8) + patch;
  }

  public int compareWith(Version2 other) {
    Intrinsics.checkNotNullParameter(other, "other");

    // Both values lie in 0..16777215, so the subtraction cannot overflow and its sign gives the
    // order. For example, 1.2.3 against 1.3.0 is 66051 - 66304 = -253.
    return this.packedValue - other.packedValue;
  }

  public int compareTo(Version2 other) {
    return compareWith(other);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    Version2 otherMix = other instanceof Version2 ? (Version2) other : null;
    return (otherMix != null) && (packedValue == otherMix.packedValue);
  }

  @Override
  public int hashCode() {
    return packedValue;
  }

  @Override
  public String toString() {
    return major + "." + minor + "." + patch;
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
