package unnamed

/** The list adapter base (item binding + data) under the name some screens use. */
typealias BaseBindingAdapter<T, VB> = BaseAdapter<T, VB>
