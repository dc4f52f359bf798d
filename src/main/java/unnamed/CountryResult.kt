package unnamed

/** LoginViewModel's country result is the backend's country of the client's IP. */
typealias CountryResult = com.torrelin.atom.bean.CountryBean
