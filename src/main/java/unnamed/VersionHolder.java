package unnamed;

public final class VersionHolder {
    public static final VersionHolder instance = new VersionHolder();

    /**
     * Builds a new Version2 of 1, 9, 24 on each call.
     */
    public static final Version2 defaultVersion() {
        return new Version2(1, 9, 24);
    }

    // Callers: ForgetPasswordFragment
    /** The app's own package info: versionCode is what the reset request carries. */
    public static android.content.pm.PackageInfo get() {
        android.content.Context context = FeatureFlags.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
