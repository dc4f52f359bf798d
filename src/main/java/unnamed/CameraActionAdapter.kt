/*
 * Binds each waypoint camera action to a wheel row showing its name from CameraAction.getName, and
 * reports a tap as the row's position.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Rows of the waypoint camera action wheel: each action's name; a tap reports the row position.
 */
class CameraActionAdapter(context: Context, actions: List<CameraAction>) :
    BaseAdapter<CameraActionBinding, CameraAction>(context, actions) {

    private var listener: ((Int) -> Unit)? = null

    fun setListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun initView(parent: ViewGroup): CameraActionBinding =
        CameraActionBinding.inflate(LayoutInflater.from(mContext), parent, false)

    override fun convert(holder: CameraActionBinding, data: CameraAction, position: Int) {
        holder.headText.text = CameraAction.getName(mContext, data)
        // The listener is read when the tap happens, so setting it after rows are bound still
        // works; before one is set, a tap does nothing.
        holder.root.setOnClickListener { listener?.invoke(position) }
    }
}
