/*
 * Binds each MapExplainBean in the given list to a row of the map legend. initView inflates a row
 * binding from the fragment's activity without attaching it, and convert fills the row with the
 * bean's text and icon.
 */
package com.torrelin.atom.fragments.kernel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.torrelin.atom.bean.MapExplainBean
import unnamed.BaseAdapter
import unnamed.ItemMapExplainBinding

class ExplainAdapter(
    private val fragment: MapToolsFragment,
    activity: FragmentActivity,
    list: List<MapExplainBean>
) : BaseAdapter<ItemMapExplainBinding, MapExplainBean>(activity, list) {

    override fun initView(parent: ViewGroup): ItemMapExplainBinding {
        return ItemMapExplainBinding.inflate(
            LayoutInflater.from(fragment.requireActivity()),
            parent, false
        )
    }

    override fun convert(holder: ItemMapExplainBinding, data: MapExplainBean, position: Int) {
        // explainName is a string resource id resolved through the fragment, so rows can only be
        // bound while the fragment is attached.
        holder.tvExplainName.text = fragment.getString(data.explainName)
        holder.ivExplainIcon.setImageResource(data.explainRes)
    }

}
