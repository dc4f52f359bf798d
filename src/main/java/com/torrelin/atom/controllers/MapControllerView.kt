/*
 * Hosts map tool fragments in the fl_map_tools container through the activity's
 * supportFragmentManager. Making the view visible adds the tools fragment. showReturnPoint swaps
 * that fragment out for the return-point fragment and raises this view above its siblings, and
 * hideReturnPoint removes the return-point fragment again. Each fragment is created once and stays
 * in its field after removal.
 */
package com.torrelin.atom.controllers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.torrelin.atom.R
import com.torrelin.atom.databinding.MapControllerBinding
import com.torrelin.atom.fragments.kernel.DefineReturnPointFragment
import com.torrelin.atom.fragments.kernel.MapToolsFragment
import unnamed.FragmentTransactions

class MapControllerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attributeSet, defStyle) {
    private val binding =
        MapControllerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Set only when the context is a FragmentActivity; otherwise every fragment call here throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var manager: FragmentManager
    private var toolsFragment: MapToolsFragment? = null
    private var returnPointFragment: DefineReturnPointFragment? = null

    init {
        if (context is FragmentActivity) {
            manager = context.supportFragmentManager
        }
    }

    fun hideReturnPoint(){
        returnPointFragment?.let {
            FragmentTransactions.remove(manager,it)
        }
    }

    fun showReturnPoint() {
        toolsFragment?.let {
            FragmentTransactions.remove(manager,it)
        }
        if (returnPointFragment == null) {
            returnPointFragment = DefineReturnPointFragment()
        }
        addToolFragment(returnPointFragment!!)
        bringToFront()
    }

    /**
     * Skips a fragment that is already added, so repeated visibility changes do not add the tools
     * fragment twice, while a removed instance can be added again.
     */
    private fun addToolFragment(f: Fragment) {
        if (!f.isAdded) {
            FragmentTransactions.add(manager,R.id.fl_map_tools, f)
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            if (toolsFragment == null) {
                toolsFragment = MapToolsFragment()
            }
            addToolFragment(toolsFragment!!)
        }
    }
}
