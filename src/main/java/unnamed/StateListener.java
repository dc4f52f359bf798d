package unnamed;

import lecho.lib.hellocharts.model.SliceValue;

/** Told of a chart slice's state and of the end (NoOpStateListener); written from its implementer. */
public interface StateListener {
    void onFinished();

    void onStateChanged(int state, SliceValue slice);
}
