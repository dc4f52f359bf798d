package unnamed

import androidx.viewbinding.ViewBinding

/** The item binding type of the list adapters that take any binding. */
typealias BaseItemBinding = ViewBinding
