package unnamed

/** The replay status bar's name for the replay page's view model. */
typealias StatusViewModel = FlightDetailViewModel
