package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the SmartTransfer detail page and its RC fragment: the fragment's tip link raises
 * exitEvent, and the activity shows its help popup on showPopupEvent, the same event.
 */
class GalleryFastTransmitDetailViewModel : ViewModel() {
    val exitEvent: ErrorTracker<Void?> = ErrorTracker()

    fun showPopupEvent(): LiveData<Void?> = exitEvent
}
