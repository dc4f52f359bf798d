package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.lorrovia.common.ble.BleManager;

import java.util.UUID;

/** Formats distances, heights and speeds in metric or imperial units. */
public final class UnitFormatter {
    public static final UnitFormatter INSTANCE = new UnitFormatter();

    /**
     * All three must hold: permissions granted, BLE connected and the device store active.
     */
    public static boolean isReady(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return PermissionHelper.INSTANCE.hasPermissions(context)
                && BleManager.Companion.getInstance().isConnected()
                && DeviceStore.Companion.getInstance().isActive();
    }

    /** Returns the first 16 hex characters of a random UUID as bytes. */
    public static byte[] generateRandomKey() {
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
        // Hyphens are stripped and only the first 16 characters are kept, which fixes the key
        // length.
        String hex = uuid.replace("-", "").substring(0, 16);
        Intrinsics.checkNotNullExpressionValue(hex, "substring(...)");
        byte[] bytes = hex.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    public static String formatHeight(int i, boolean imperial) {
        if (imperial) {
            return NumberUtils.INSTANCE.formatDecimals((float) i * (float) 3.28083989501, 1) + " ft";
        }
        return i + " m";
    }

    public static String formatDistance(long l) {
        // "key_unit" set means imperial units
        if (PreferenceStore.Companion.getInstance().getBoolean("key_unit", false)) {
            // Converting to float loses precision for very large distances.
            float f = l;
            if (f >= 1609.344F) {
                return NumberUtils.INSTANCE.formatDecimals(f / 1609.344F, 2) + " mi";
            }
            if (l > 20L) {
                return NumberUtils.INSTANCE.formatRounded((float) (l * 3.28083989501)) + " ft";
            }
            return NumberUtils.INSTANCE.formatDecimals((float) (l * 3.28083989501), 1) + " ft";
        }
        // Metric: 1500 gives 1.5 km with two decimals; 21 to 999 are rounded metres; 20 and below
        // keep one decimal.
        if (l >= 1000L) {
            return NumberUtils.INSTANCE.formatDecimals(l / 1000.0F, 2) + " km";
        }
        if (l > 20L) {
            return NumberUtils.INSTANCE.formatRounded(l) + " m";
        }
        return NumberUtils.INSTANCE.formatDecimals(l, 1) + " m";
    }

    public static String formatSpeed(float f, boolean imperial) {
        if (imperial) {
            return NumberUtils.INSTANCE.formatDecimals(f * (float) 3.28083989501, 1) + " ft/s";
        }
        // Metric speed is the raw float text, without decimal formatting.
        return f + " m/s";
    }

    public static String formatSpeedInt(int i, boolean imperial) {
        if (imperial) {
            return NumberUtils.INSTANCE.formatDecimals((float) i * (float) 3.28083989501, 1) + " ft/s";
        }
        return i + " m/s";
    }

    public static String formatShortDistance(float f) {
        // 10 m or more goes to whole metres, truncating the fraction: 12.7 becomes 12.
        if (f >= 10.0F) {
            return formatWholeMeters((int) f);
        }
        if (PreferenceStore.Companion.getInstance().getBoolean("key_unit", false)) {
            return NumberUtils.INSTANCE.formatDecimals(f * (float) 3.28083989501, 1) + " ft";
        }
        return NumberUtils.INSTANCE.formatDecimals(f, 1) + " m";
    }

    public static String formatWholeMeters(int i) {
        if (PreferenceStore.Companion.getInstance().getBoolean("key_unit", false)) {
            if (i >= 10) {
                return NumberUtils.INSTANCE.formatRounded((float) i * (float) 3.28083989501) + " ft";
            }
            return NumberUtils.INSTANCE.formatDecimals((float) i * (float) 3.28083989501, 1) + " ft";
        }
        return i + " m";
    }
}
