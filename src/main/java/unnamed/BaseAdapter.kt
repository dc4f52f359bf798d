package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A RecyclerView adapter over a list: each row's binding comes from initView (by default the VB class) and a subclass fills
 * it in convert.
 */
abstract class BaseAdapter<VB : ViewBinding, T>(
    protected val mContext: Context,
    datas: List<T>?,
) : RecyclerView.Adapter<BaseAdapter.BindingHolder<VB>>() {

    /** The rows (none for a null list); assigning it does not redraw (setDatas does). */
    @get:JvmName("datasValue")
    @set:JvmName("assignDatas")
    var datas: List<T> = datas ?: emptyList()

    class BindingHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    /** The row's binding; by default the binding class of the subclass's VB, inflated into [parent]. */
    open fun initView(parent: ViewGroup): VB {
        val binding = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        @Suppress("UNCHECKED_CAST")
        return binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, LayoutInflater.from(mContext), parent, false) as VB
    }

    abstract fun convert(holder: VB, data: T, position: Int)

    /** Replaces the list and redraws. */
    fun setDatas(list: List<T>) {
        datas = list
        notifyDataSetChanged()
    }

    fun getDatas(): List<T> = datas

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder<VB> = BindingHolder(initView(parent))

    override fun onBindViewHolder(holder: BindingHolder<VB>, position: Int) = convert(holder.binding, datas[position], position)

    override fun getItemCount(): Int = datas.size
}
