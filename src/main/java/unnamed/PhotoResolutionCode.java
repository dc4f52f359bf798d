/*
 * Maps the camera's integer size codes to constants; Companion.fromValue only forwards to
 * fromCode.
 */
package unnamed;

/** Photo size as the camera codes it; the size follows the aspect ratio. */
public enum PhotoResolutionCode {
    SIZE_4_3(0), SIZE_16_9(1), SIZE_9_16(2), UNKNOWN(-1);

    public static final Companion Companion = new Companion();

    private final int code;

    PhotoResolutionCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static PhotoResolutionCode fromCode(int code) {
        for (PhotoResolutionCode value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        // Every unmatched code lands here, so fromCode never returns null. For example,
        // fromCode(5) and fromCode(-1) both give UNKNOWN, so the two cannot be told apart.
        return UNKNOWN;
    }

    public static final class Companion {
        private Companion() {
        }

        public PhotoResolutionCode fromValue(int code) {
            return fromCode(code);
        }
    }
}
