package unnamed

/** The activation and 4G repositories name the service builder ServiceCreator. */
typealias ServiceCreator = ServiceFactory
