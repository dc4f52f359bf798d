package unnamed;

/** Whether the light sensor may be used (LightSensorController); written from its caller. */
public interface Preferences {
    boolean isEnabled();
}
