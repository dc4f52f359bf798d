package unnamed;

import android.view.View;

/**
 * Callback that receives a popup's view together with the popup, when the popup goes away.
 */
public interface ViewListener {
	void onViewEvent(View view, CustomPopupWindow popup);
}
