package unnamed

/** The toasts with an icon (showIconToast) under the name the account screens import. */
typealias IconToastHelper = ToastHelper
