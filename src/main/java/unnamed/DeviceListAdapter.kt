package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.torrelin.atom.bean.DeviceListBean

/**
 * The pages of the user's drones on the device list: picture, model, serial, whether it is the
 * connected one, whether it was reported lost and whether it carries a 4G module. A tap on a page
 * hands its position to the click listener.
 */
class DeviceListAdapter : PagerAdapter() {
    val items = mutableListOf<DeviceListBean>()
    private var onItemClick: ((Int) -> Unit)? = null

    fun setItems(list: List<DeviceListBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items[position]
        val binding = ItemMyDeviceBinding.inflate(LayoutInflater.from(container.context), container, false)
        binding.ivDevice.setImageResource(item.imgRs)
        binding.tvDeviceMode.text = item.deviceName
        binding.tvSn.text = SnFormatter.format(item.deviceSn)
        binding.tvConnectState.visibility = if (item.isConnect) View.VISIBLE else View.GONE
        binding.tvFlyLost.visibility = if (item.status == ActivateStatus.LOST.code) View.VISIBLE else View.GONE
        binding.imgDrone4G.visibility = if (item.is4GModel) View.VISIBLE else View.GONE
        binding.root.setOnClickListener { onItemClick?.invoke(position) }
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
