/*
 * Lists stored upload records, grouped by sortie with the newest group first, or shows an empty
 * view when there are none. On the IO dispatcher it first calls the handler's cleanup, then loads
 * every UomRecord through LitePal, sorts them by state-change time, and splits them into runs of
 * adjacent records that share a sortie. Views are touched only after switching back to Main, where
 * the groups are handed to UomRecordAdapter. The retry button only writes false to the shared
 * UomRecordViewModel.
 */
package com.torrelin.atom.fragments.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.drasano.uom.bean.UomRecord
import com.drasano.uom2.UomHandler2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.litepal.LitePal
import unnamed.FragmentUomUploadRecordBinding
import unnamed.UomRecordAdapter
import unnamed.UomRecordViewModel

class UomUploadRecordFragment : BaseFragment<FragmentUomUploadRecordBinding>() {
    private val viewModel: UomRecordViewModel by activityViewModels()
    /**
     * Written on the IO coroutine and read on Main only after withContext, so the adapter always
     * sees the finished list.
     */
    private var groupedRecords: ArrayList<ArrayList<UomRecord>>? = null
    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentUomUploadRecordBinding = FragmentUomUploadRecordBinding.inflate(inflater)

    override fun initData() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Called before the query, so anything it removes does not appear in the list.
            UomHandler2.getInstance().findAllAndDeleteOldData()

            // Copied into an ArrayList so that sortWith can reorder it in place.
            val records = ArrayList(LitePal.findAll(UomRecord::class.java))
            if (records.isEmpty()) {
                withContext(Dispatchers.Main) {
                    mBind.emptyView.visibility = View.VISIBLE
                    mBind.recyclerView.visibility = View.GONE
                }
            } else {
                if (records.size > 1) {
                    records.sortWith(RecordTimeComparator())
                }

                // 按架次分组,相邻且架次相同的记录放在同一组
                var lastSorties: Int? = null
                groupedRecords = arrayListOf()
                records.forEach { record ->
                    val isSameSeries = (lastSorties == record.sorties)
                    if (!isSameSeries) {
                        groupedRecords!!.add(arrayListOf())
                        lastSorties = record.sorties
                    }
                    groupedRecords!![groupedRecords!!.lastIndex].add(record)
                }
                // Only the order of the groups is reversed. For sorties [3,3,5,3] in time order
                // this gives [[3],[5],[3,3]], and the records inside each group keep their
                // ascending time order.
                groupedRecords?.reverse()

                withContext(Dispatchers.Main) {
                    mBind.emptyView.visibility = View.GONE
                    mBind.recyclerView.visibility = View.VISIBLE
                    val adapter = UomRecordAdapter(requireContext(), groupedRecords!!)
                    mBind.recyclerView.adapter = adapter
                }
            }
        }
    }

    override fun initListener() {
        mBind.retryButton.setOnClickListener {
            viewModel.retryLive.value = false
        }
    }

    override fun initObserver() {

    }

    private class RecordTimeComparator : Comparator<UomRecord> {
        override fun compare(o1: UomRecord, o2: UomRecord): Int {
            // compareValues places a null time before any non-null one.
            return compareValues(o1.uomStateChangedTime, o2.uomStateChangedTime)
        }
    }
}
