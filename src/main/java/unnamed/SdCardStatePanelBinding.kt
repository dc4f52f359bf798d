package unnamed

import android.view.View
import android.widget.TextView

/** The SD card state panel of ActivityMainBinding: its spacer background and its state text. */
class SdCardStatePanelBinding(val vSpaceBg: View, val tvDeviceConnectState: TextView)
