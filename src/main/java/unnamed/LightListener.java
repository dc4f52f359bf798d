package unnamed;

/** Told when the ambient light turns dark (true) or bright (false) (LightSensorController); written from its caller. */
public interface LightListener {
    void onLightChanged(boolean dark);
}
