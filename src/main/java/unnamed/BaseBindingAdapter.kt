package unnamed

/** The list adapter base under the name some screens use; they give the data type first, then the item binding. */
typealias BaseBindingAdapter<T, VB> = BaseAdapter<VB, T>
