/*
 * Loads the flight headers for LoginUtil's user id off the main thread into the headers list,
 * which the inner adapter reads directly. initView attaches the adapter. initData fills the list
 * and switches between the list and the empty text. A tap hands the chosen position to openDetail.
 */
package com.torrelin.atom.activitys.replay

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lorrovia.common.base.BaseActivity
import com.torrelin.atom.R
import com.torrelin.atom.flyreplay.bean.FlightItemHeader
import com.torrelin.atom.utils.LoginUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityFlightReplayBinding
import unnamed.FlightHeaderRepo
import unnamed.TimeFormatter

/**
 * 飞行记录列表：列出当前用户（及未登录时）记录的飞行，点击打开回放详情
 */
class FlightReplayActivity : BaseActivity<ActivityFlightReplayBinding>() {
    /**
     * Read by the adapter and replaced only on the main thread, after the IO query returns.
     */
    private val headers = mutableListOf<FlightItemHeader>()

    override fun initViewBinding(view: View): ViewBinding = ActivityFlightReplayBinding.bind(view)

    override fun getLayoutId(): Int = R.layout.activity_flight_replay

    override fun initView() {
        mBind.rvFlight.layoutManager = LinearLayoutManager(this)
        mBind.rvFlight.adapter = FlightAdapter()
    }

    override fun initData() {
        lifecycleScope.launch {
            // lifecycleScope runs on the main thread, so only the query moves to IO, and the list
            // and views are updated after it returns.
            val list = withContext(Dispatchers.IO) { FlightHeaderRepo.queryByUser(LoginUtil.getUserId()) }
            headers.clear()
            headers.addAll(list)
            // A full refresh, since the whole list is replaced.
            mBind.rvFlight.adapter?.notifyDataSetChanged()
            mBind.tvEmpty.visibility = if (headers.isEmpty()) View.VISIBLE else View.GONE
            mBind.rvFlight.visibility = if (headers.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun initListener() {
        mBind.ivBack.setOnClickListener { finish() }
    }

    override fun initObserver() {}

    /** 打开详情页：传入全部记录路径与所选位置，详情页可切换上一条/下一条 */
    private fun openDetail(position: Int) {
        // The detail screen gets every record's fileDir plus the tapped index, so the position
        // refers to this list's order.
        val intent = Intent(this, FlightReplayDetailActivity::class.java)
        intent.putExtra("position", position)
        intent.putExtra("pathList", headers.map { it.fileDir }.toTypedArray())
        startActivity(intent)
    }

    private inner class FlightAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_flight_replay, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val header = headers[position]
            holder.itemView.findViewById<TextView>(R.id.tv_date)?.text = TimeFormatter.formatDate(header.date)
            // Shows the formatted duration, then the maximum distance and height, each followed by
            // m.
            holder.itemView.findViewById<TextView>(R.id.tv_info)?.text = String.format(
                "%s  %dm  %dm", TimeFormatter.formatTime(header.duration), header.maxDistance, header.maxHeight
            )
            // The position is read when tapped, not when bound, so it matches the item even after
            // the list has changed.
            holder.itemView.setOnClickListener { openDetail(holder.bindingAdapterPosition) }
        }

        override fun getItemCount(): Int = headers.size
    }
}
