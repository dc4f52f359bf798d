package unnamed

/**
 * The gallery host screen's views that RemotePreviewFragment's other-generation code reads: its SD
 * card state panel. MainIndicatorViewModel.mainBinding holds it weakly.
 */
class ActivityMainBinding(val sdCardStatePanel: SdCardStatePanelBinding)
