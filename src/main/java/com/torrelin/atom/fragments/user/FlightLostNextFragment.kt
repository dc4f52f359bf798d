/*
 * Lets the user pick the day a drone was lost and confirm a loss report. The year, month and day
 * pickers are refilled on each selection, so the dates offered stay bounded by today and by the
 * same month of the previous year. The confirm button asks for confirmation, then sends a
 * CareExchangeRequest through the shared CareExchangeViewModel. The result arrives on resultLive
 * and sets stateLive to success or failure. On success it also starts a log upload for the chosen
 * date, and the upload's outcome is only logged.
 */
package com.torrelin.atom.fragments.user

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.CareExchangeRequest
import com.torrelin.resource.R
import java.util.Calendar
import unnamed.CareExchangeViewModel
import unnamed.CareWebNavigator
import unnamed.DialogManager
import unnamed.FileUploadHelper
import unnamed.FlightLostState
import unnamed.FragmentFlightLostNextBinding
import unnamed.IdentifierMasker
import unnamed.NumberFormatter
import unnamed.RemoteControllerManager
import unnamed.ResponseCode

class FlightLostNextFragment : BaseFragment<FragmentFlightLostNextBinding>() {

    /**
     * Scoped to the activity, so filePath, the date fields and the live data are shared with
     * sibling fragments such as FlightLostSuccessFragment.
     */
    private val viewModel by activityViewModels<CareExchangeViewModel>()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFlightLostNextBinding {
        return FragmentFlightLostNextBinding.inflate(inflater, container, false)
    }

    override fun initData() {
            // A null filePath leaves only the label text; otherwise the identifier is masked
            // before display.
            mBind.tvFlyawayDrone.text = getString(R.string.Flyaway_Report_Flyaway_Drone) +"${viewModel.filePath?.let { IdentifierMasker.mask(it) } ?: ""}"
            //区间处理
        initDatePickers()
    }

    override fun initListener() {
        mBind.titleBar.setOnLeftClick { viewModel.cancelEvent.trigger() }

        mBind.btnConfirm.setOnClickListener {
            val filePath = viewModel.filePath?: ""
            // Takes the last five characters for the dialog text; for example, a 12-character
            // identifier gives substring(7). Identifiers of five characters or fewer give an empty
            // string rather than the whole value.
            val suffix = if (filePath.length>5)filePath.substring(filePath.length-5) else ""
            DialogManager.get().showConfirm(
                requireActivity(),
                getString(R.string.Popup_Confirm_to_mark_the_drone_as_lost_title),
                getString(R.string.Popup_Confirm_to_mark_the_drone_as_lost_tips, suffix),
                {

                // Runs only after the user confirms; the date string comes from selectedDate(),
                // read from the pickers at this moment.
                viewModel.startCareExchange(
                    CareExchangeRequest(
                        viewModel.filePath,RemoteControllerManager.getCurrentInfo()?.serialNumber,selectedDate()
                    )
                )
                val year = (mBind.pickYear.selectedItem as String).toInt()
                val month = (mBind.pickMonth.selectedItem as String).toInt()
                val day = (mBind.pickDay.selectedItem as String).toInt()
                // The same date is stored on the view model with NumberFormatter.pad applied to
                // month and day. Its undelimited form is the tag used to collect files into
                // fileList.
                viewModel.userId = year.toString() + "-" + NumberFormatter.pad(month) + "-" + NumberFormatter.pad(day)
                viewModel.fileList.addAll(FileUploadHelper.get().collectFilesByTag(year.toString() + NumberFormatter.pad(month) + NumberFormatter.pad(day)))
            })
        }
    }

    /**
     * Both observers use the fragment as lifecycle owner. On success, saveSelectedDate reads the
     * pickers again, so the upload targets whatever date is selected when the response arrives.
     */
    override fun initObserver() {

        // 响应结果观察
        viewModel.resultLive.observe(this) { result ->
            result.fold(
                onSuccess = {
                    LogUtil.errorWithTag("FlightLostNextFragment","careExchange response success")
                    viewModel.stateLive.value = FlightLostState.FLIGHT_LOST_SUCCESS
                    saveSelectedDate()
                },
                onFailure = {exception ->
                    LogUtil.errorWithTag("FlightLostNextFragment","careExchange response fail")
                    viewModel.stateLive.value = FlightLostState.FLIGHT_LOST_FAIL
                    viewModel.messageLive.value = exception.message
                }
            )

        }
        // 上传日志结果观察
        viewModel.uploadStatusLive.observe(this) { logResponse ->
            if (logResponse.code == ResponseCode.SUCCESS.value.toInt()) {
                LogUtil.errorWithTag("FlightLostNextFragment","getUploadAppLog success")
            }else {
                LogUtil.errorWithTag("FlightLostNextFragment","getUploadAppLog fail code is ${logResponse?.code} msg is ${logResponse.message}, subMsg is ${logResponse.subMessage}")
            }
        }
    }

    private fun selectedDate(): String {
        // Builds year-month-day by inserting "-0" before values under 10; for example, month 3 and
        // day 12 give "-03-12". toInt throws if a picker item is not a numeric string.
        return "${mBind.pickYear.selectedItem}${if ((mBind.pickMonth.selectedItem as String).toInt() < 10) "-0" else "-"}${mBind.pickMonth.selectedItem}${if ((mBind.pickDay.selectedItem as String).toInt() < 10 ) "-0" else "-"}${mBind.pickDay.selectedItem}"
    }

    private fun saveSelectedDate() {
        // Passes the raw picker strings, without padding, to FileUploadHelper.
        FileUploadHelper.get().uploadLogsForDate(mBind.pickYear.selectedItem as String,mBind.pickMonth.selectedItem as String,mBind.pickDay.selectedItem as String)
    }
    private fun initDatePickers() {
        val currentDate = System.currentTimeMillis()
        //处理获取今天
        viewModel.calendar.timeInMillis = currentDate
        viewModel.currentYear = viewModel.calendar.get(Calendar.YEAR)
        // lastYear bounds the year list and picks the branch in the day listener below.
        viewModel.lastYear = (viewModel.currentYear - 1)
        // Calendar.MONTH is zero-based, so adding 1 makes currentMonth run 1 to 12, matching the
        // picker values it is compared with.
        viewModel.currentMonth = (viewModel.calendar.get(Calendar.MONTH) + 1)
        viewModel.currentDay =   viewModel.calendar.get(Calendar.DAY_OF_MONTH)
        // Each list gets the current value plus 1 as its upper argument, and the last position is
        // selected below, so the defaults land on the last generated value.
        mBind.pickYear.setData(CareWebNavigator.fillYearRange(  viewModel.lastYear ,  viewModel.currentYear + 1))
        mBind.pickMonth.setData(CareWebNavigator.fillMonthsFromOne(  viewModel.currentMonth + 1))
        // The day list reads a fresh Calendar rather than viewModel.currentDay, so it takes the
        // clock again.
        mBind.pickDay.setData(CareWebNavigator.fillDaysFromOne(Calendar.getInstance()
            .get(Calendar.DAY_OF_MONTH) + 1))
        if (mBind.pickYear.data.isNotEmpty()) {
            mBind.pickYear.setSelectedPosition( mBind.pickYear.data.size - 1) // 默认选择当前时间
        }
        if (mBind.pickMonth.data.isNotEmpty()) {
            mBind.pickMonth.setSelectedPosition(  mBind.pickMonth.data.size - 1) // 默认选择当前时间
        }
        if (mBind.pickDay.data.isNotEmpty()) {
            mBind.pickDay.setSelectedPosition( mBind.pickDay.data.size - 1) // 默认选择当前时间
        }

        // 日期选择器监听逻辑
        mBind.pickYear.setOnSelectedListener { _, _ ->
            if ( (mBind.pickYear.selectedItem as String).toInt() == viewModel.currentYear ) {
                // For the current year the month list is bounded by currentMonth + 1; for any
                // other year it starts from currentMonth. Only the month list is rebuilt here, and
                // the day list changes through the month listener.
                mBind.pickMonth.setData(CareWebNavigator.fillMonthsFromOne( viewModel.currentMonth + 1))
            }else {
                mBind.pickMonth.setData(CareWebNavigator.fillMonthsFrom( viewModel.currentMonth))
            }
        }
        // There are three cases. The current year and month offer days up to today. Last year's
        // same month offers days from currentDay to the month's end via daysInMonth. Any other
        // month gets its full length.
        mBind.pickMonth.setOnSelectedListener { _, _ ->
            if ( (mBind.pickYear.selectedItem as String).toInt() == viewModel.currentYear &&
                (mBind.pickMonth.selectedItem as String).toInt() == viewModel.currentMonth ) {
                mBind.pickDay.setData(CareWebNavigator.fillDaysFromOne(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1))
            }  else if ( (mBind.pickYear.selectedItem as String).toInt() == viewModel.lastYear &&
                (mBind.pickMonth.selectedItem as String).toInt() == viewModel.currentMonth) {
                mBind.pickDay.setData(CareWebNavigator.fillDayRange( viewModel.currentDay, CareWebNavigator.daysInMonth((mBind.pickYear.selectedItem as String).toInt(),(mBind.pickMonth.selectedItem as String).toInt()) + 1))
            }else{
                mBind.pickDay.setData(CareWebNavigator.fillDaysFromOne(CareWebNavigator.daysInMonth((mBind.pickYear.selectedItem as String).toInt(),(mBind.pickMonth.selectedItem as String).toInt()) +1))
            }
        }
    }

    companion object
}
