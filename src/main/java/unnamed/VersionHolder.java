package unnamed;

public final class VersionHolder {
    public static final VersionHolder instance = new VersionHolder();

    /**
     * Builds a new Version2 of 1, 9, 24 on each call.
     */
    public static final Version2 defaultVersion() {
        return new Version2(1, 9, 24);
    }
}
