/*
 * Makes otherwise equal cache keys differ when the mode differs. The digest, equals and hashCode
 * each combine the wrapped key with the mode.
 */
package unnamed;

import android.content.Context;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/** Cache key that adds the night-mode bits of the UI mode to another key. */
public final class UiModeKey implements CacheKey {
    public final CacheKey originalKey;
    public final int uiMode;

    public UiModeKey(int uiMode, CacheKey originalKey) {
        this.uiMode = uiMode;
        this.originalKey = originalKey;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        this.originalKey.updateDigest(messageDigest);
        // ByteBuffer is big-endian by default, so the mode always adds the same 4 bytes after the
        // wrapped key's bytes.
        byte[] array = ByteBuffer.allocate(4).putInt(this.uiMode).array();
        messageDigest.update(array);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UiModeKey)) {
            return false;
        }
        UiModeKey uiModeKey = (UiModeKey) obj;
        return this.uiMode == uiModeKey.uiMode && this.originalKey.equals(uiModeKey.originalKey);
    }

    @Override
    public int hashCode() {
        return HashUtil.hash(this.originalKey, this.uiMode);
    }

    public static final CacheKey create(Context context) {
        CacheKey createKey = ConfigKeyFactory.createKey(context);
        // 48 is Android's night-mode mask, so other uiMode bits such as screen type don't split
        // the key.
        return new UiModeKey(context.getResources().getConfiguration().uiMode & 48, createKey);
    }
}
