package unnamed

/** The dialogs' view holder under the name some of them use. */
typealias DialogViewHolder = ViewHolder
