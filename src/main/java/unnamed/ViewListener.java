package unnamed;

import android.view.View;

/**
 * Callback that receives a view together with an event concerning it.
 */
public interface ViewListener {
	void onViewEvent(View view, ViewEvent event);
}
