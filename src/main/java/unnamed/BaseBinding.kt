package unnamed

import androidx.viewbinding.ViewBinding

/** A row's binding as BaseRecyclerAdapter.convert receives it. */
typealias BaseBinding = ViewBinding
