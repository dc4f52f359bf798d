package unnamed;

/** Told once a dispatched event was handed on: error is null on success. */
public interface ResultCallback {
    void onSchedule(Exception error);
}
