package unnamed

/** The permission-request result callback under the name the permission helper and its callers use. */
typealias PermissionListener = PermissionCallback
