/*
 * StateListener whose finish and state-change callbacks do nothing, ignoring every state and
 * slice.
 */
package unnamed;

import lecho.lib.hellocharts.model.SliceValue;

public class NoOpStateListener implements StateListener {
    @Override
    public void onFinished() {
    }

    @Override
    public void onStateChanged(int state, SliceValue slice) {
    }
}
