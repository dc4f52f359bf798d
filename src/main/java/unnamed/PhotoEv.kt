package unnamed

/** The camera's photo EV value: the current code and the codes it supports. */
class PhotoEv {
    var currentValue: Int = 0
    var supportedList: List<Int> = emptyList()

    override fun toString(): String = "PhotoEv(current=$currentValue, supported=$supportedList)"
}
