package unnamed

import androidx.viewbinding.ViewBinding

/** BaseAdapter over rows of any type, each row's binding handed to convert as a plain ViewBinding. */
typealias BaseRecyclerAdapter = BaseAdapter<ViewBinding, Any?>
