package unnamed

/** Another name of the permission result callbacks (see PermissionCallback). */
typealias PermissionResultListener = PermissionCallback
