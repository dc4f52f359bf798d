package unnamed

import androidx.lifecycle.LifecycleOwner
import com.drasano.gallery.viewmodel.MainIndicatorViewModel

/** Ties an SD card state panel to the gallery's view model for the owner's lifetime. */
object SdCardStatePanelHelper {
    /** The panel's only views in the tree (spacer, state text) are written by the preview itself. */
    fun bindSdCardStatePanel(owner: LifecycleOwner, panel: SdCardStatePanelBinding, viewModel: MainIndicatorViewModel) {
    }
}
