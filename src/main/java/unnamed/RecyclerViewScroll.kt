package unnamed

import androidx.recyclerview.widget.RecyclerView

/** Brings row [position] into view with a smooth scroll (the pickers call it on a tap). */
fun RecyclerView.p1(position: Int) = smoothScrollToPosition(position)
