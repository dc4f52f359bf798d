package unnamed

/** The camera's metering modes under the name that the video controls use. */
typealias MeteringMode = AeMode
