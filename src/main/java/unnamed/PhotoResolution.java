package unnamed;

/** Photo size offered in the camera settings: its camera code and its aspect ratio. */
public enum PhotoResolution {
    RATIO_4_3(PhotoResolutionCode.SIZE_4_3, "4:3"),
    RATIO_16_9(PhotoResolutionCode.SIZE_16_9, "16:9"),
    RATIO_9_16(PhotoResolutionCode.SIZE_9_16, "9:16");

    public static final Companion Companion = new Companion();

    private final PhotoResolutionCode code;
    private final String ratio;

    PhotoResolution(PhotoResolutionCode code, String ratio) {
        this.code = code;
        this.ratio = ratio;
    }

    /** How many photos still fit at this size, as the camera last reported it. */
    private byte value;

    public byte getValue() {
        return value;
    }

    public void setValue(byte value) {
        this.value = value;
    }

    public PhotoResolutionCode getResolutionCode() {
        return code;
    }

    public int getCode() {
        return code.getCode();
    }

    public PhotoResolutionCode resolution() {
        return code;
    }

    public PhotoResolutionCode getResolution() {
        return code;
    }

    public String label() {
        return ratio;
    }

    /** The aspect ratio of this size (called by CameraParamFragment). */
    public AspectRatio ratio() {
        return AspectRatio.valueOf("CR" + name().substring("RATIO".length()));
    }

    public AspectRatio getRatio() {
        return ratio();
    }

    /** The same ratio under the name the video controller reads. */
    public AspectRatio getAspectRatio() {
        return ratio();
    }

    /** The size of a camera code; an unknown code gives 4:3. */
    public static PhotoResolution of(PhotoResolutionCode code) {
        for (PhotoResolution value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return RATIO_4_3;
    }

    /** The size for an aspect ratio picked in the settings (CR_4_3, CR_16_9, CR_9_16). */
    public static PhotoResolution fromRatio(Object aspectRatio) {
        String name = aspectRatio instanceof Enum ? ((Enum<?>) aspectRatio).name() : String.valueOf(aspectRatio);
        for (PhotoResolution value : values()) {
            if (name.endsWith(value.name().substring("RATIO".length())) || name.equals(value.ratio)) {
                return value;
            }
        }
        return RATIO_4_3;
    }

    public static final class Companion {
        private Companion() {
        }

        public PhotoResolution fromCode(PhotoResolutionCode code) {
            return of(code);
        }

        public PhotoResolution fromValue(PhotoResolutionCode code) {
            return of(code);
        }
    }
}
