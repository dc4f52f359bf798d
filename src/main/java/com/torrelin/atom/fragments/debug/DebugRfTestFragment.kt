/*
 * Runs a manual radio-frequency acceptance test for a remote controller and an aircraft. The user
 * enters pass bounds for gain and SNR; these are saved to preferences and restored on the next
 * visit. Live status from activity-scoped view models updates the labels for each side. Pressing
 * save checks the bounds and both serial numbers, then creates fresh sample lists and records the
 * start time. Each status update appends its values while those lists exist, and the first remote
 * gain_a update more than three seconds after the start averages them, shows pass or fail for each
 * side, appends one JSON line to a log file and nulls the lists again.
 */
package com.torrelin.atom.fragments.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import java.io.File
import java.io.FileOutputStream
import kotlin.math.log10
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CameraCommands
import unnamed.ConnectState
import unnamed.FlightViewModel
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.NumberUtils.roundTo
import unnamed.PreferenceStore
import unnamed.RemoterViewModel
import unnamed.RfTestBinding
import unnamed.RfTestStarted
import unnamed.TextWatcherAdapter
import unnamed.TimeFormatter
import unnamed.ToastUtils
import unnamed.ViewUtils.onClick

class DebugRfTestFragment : BaseFragment<RfTestBinding>() {

    /**
     * All three view models are activity-scoped, so their LiveData values outlive this fragment;
     * that is why onDestroy nulls the RF test result.
     */
    private val deviceViewModel: KernelViewModel by activityViewModels()
    private val rfTestViewModel: FlightViewModel by activityViewModels()
    private val serialViewModel: RemoterViewModel by activityViewModels()

    /**
     * Null means no test window is open. While open, each list holds one Int per status update,
     * and the SNR lists hold values already converted by gainToSnrDb.
     */
    private var rcGainAValues: ArrayList<Int>? = null
    private var rcGainBValues: ArrayList<Int>? = null
    private var rcSnrValues: ArrayList<Int>? = null
    private var fcGainAValues: ArrayList<Int>? = null
    private var fcGainBValues: ArrayList<Int>? = null
    private var fcSnrValues: ArrayList<Int>? = null


    /**
     * Lives in the log directory and is only ever appended to; each completed test adds one line.
     */
    private val fileName = "射频测试.txt"
    private var testJob: Job? = null   //射频测试定时器
    /**
     * Length of a sampling window. The elapsed time is compared with it only when a remote gain_a
     * value arrives, so the window closes on the first such update after this many milliseconds.
     */
    private val sampleIntervalMs = 3000L

    /**
     * validateInputs requires both serial numbers and saveTestData asserts all three of these are
     * non-null, so a disconnect that nulls them makes a save fall into its catch.
     */
    private var rcSn: String? = null
    private var fcSn: String? = null
    private var txMcs: Int? = null
    /**
     * Wall-clock start of the current window in milliseconds; reset to 0 when the window is
     * dropped.
     */
    private var testStartTime = 0L

    override fun onDestroy() {
        super.onDestroy()
        // Clears the cached value so a later instance of this fragment, observing the same
        // activity-scoped LiveData, does not replay the entered toast and button label.
        rfTestViewModel.getRfTestResult().value = null
        KeyCommandSender.getInstance().sendCommand(CameraCommands.stopWirelessDebug)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        KeyCommandSender.getInstance().send(CameraCommands.stopWirelessDebug)
    }

    override fun onPause() {
        super.onPause()

        // True only while this fragment is resumed.
        deviceViewModel.waypointShown = false
    }

    override fun onResume() {
        super.onResume()

        deviceViewModel.waypointShown = true
    }

    override fun initListener() {
        mBind.btnSave.onClick { onSaveClicked(it) }
        mBind.btnEnterRfTest.onClick {
            // Image transfer debug is stopped before radio test entry is requested; success is
            // reported later through getRfTestResult, not in this handler.
            KeyCommandSender.getInstance().send(CameraCommands.imageTransferDebugStop)

            KeyCommandSender.getInstance().send(CameraCommands.setRadioTestEnter, byteArrayOf(0x00))
        }
        // Each bound field saves its value on every keystroke. Text that does not parse as an Int,
        // such as an empty field or a lone minus sign, throws and is ignored, so the last parsed
        // value stays stored.
        mBind.etRcMin.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    val currentValue: Int = s.toString().toInt()
                    PreferenceStore.getInstance()
                        .putInt("key_rf_test_rc_min_value", currentValue)
                } catch (e: Exception) {
                }
            }
        })

        mBind.etRcMax.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    val currentValue: Int = s.toString().toInt()
                    PreferenceStore.getInstance()
                        .putInt("key_rf_test_rc_max_value", currentValue)
                } catch (e: Exception) {
                }
            }
        })
        // The SNR fields do the same through runCatching, which likewise discards the parse
        // failure.
        mBind.etRcSnrMin.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                runCatching {
                    s.toString().toInt().let { snr ->
                        PreferenceStore.getInstance()
                            .putInt("key_rf_test_rc_snr_min_value", snr)
                    }
                }
            }
        })
        mBind.etRcSnrMax.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                runCatching {
                    s.toString().toInt().let { snr ->
                        PreferenceStore.getInstance()
                            .putInt("key_rf_test_rc_snr_max_value", snr)
                    }
                }
            }
        })
        mBind.etFcSnrMin.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                runCatching {
                    s.toString().toInt().let { snr ->
                        PreferenceStore.getInstance()
                            .putInt("key_rf_test_fc_snr_min_value", snr)
                    }
                }
            }
        })
        mBind.etFcSnrMax.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                runCatching {
                    s.toString().toInt().let { snr ->
                        PreferenceStore.getInstance()
                            .putInt("key_rf_test_fc_snr_max_value", snr)
                    }
                }
            }
        })

        mBind.etFcMin.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    val currentValue: Int = s.toString().toInt()
                    PreferenceStore.getInstance().putInt("key_rf_test_fc_min_value", currentValue)
                } catch (e: Exception) {
                }
            }
        })
        mBind.etFcMax.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    val currentValue: Int = s.toString().toInt()
                    PreferenceStore.getInstance().putInt("key_rf_test_fc_max_value", currentValue)
                } catch (e: Exception) {
                }
            }
        })
    }

    override fun initData() {
        KeyCommandSender.getInstance().send(CameraCommands.imageTransferDebugStop)


        // Gain bounds use -10000 as an absent marker and leave the field empty when nothing was
        // stored, so a stored -10000 also shows as empty. The SNR bounds have no marker and always
        // fill in, defaulting to -10 and 35.
        PreferenceStore.getInstance().let { prefs ->
            // Load min gain
            prefs.getInt("key_rf_test_rc_min_value", -10000)
                .takeIf { it != -10000 }
                ?.let { mBind.etRcMin.setText(it.toString()) }

            // Load max gain
            prefs.getInt("key_rf_test_rc_max_value", -10000)
                .takeIf { it != -10000 }
                ?.let { mBind.etRcMax.setText(it.toString()) }

            prefs.getInt("key_rf_test_fc_min_value", -10000)
                .takeIf { it != -10000 }
                ?.let { mBind.etFcMin.setText(it.toString()) }

            prefs.getInt("key_rf_test_fc_max_value", -10000)
                .takeIf { it != -10000 }
                ?.let { mBind.etFcMax.setText(it.toString()) }
           
            // Load min snr
            prefs.getInt("key_rf_test_rc_snr_min_value", -10)
                .let { mBind.etRcSnrMin.setText(it.toString()) }

            // Load max snr
            prefs.getInt("key_rf_test_rc_snr_max_value", 35)
                .let { mBind.etRcSnrMax.setText(it.toString()) }

            // Load min snr
            prefs.getInt("key_rf_test_fc_snr_min_value", -10)
                .let { mBind.etFcSnrMin.setText(it.toString()) }

            // Load max snr
            prefs.getInt("key_rf_test_fc_snr_max_value", 35)
                .let { mBind.etFcSnrMax.setText(it.toString()) }



        }

    }

    private fun onSaveClicked(view: View) {
        startRfTest()
    }

    override fun initObserver() {
        // Only a non-null serial number overwrites rcSn, so a status without one keeps the
        // previous value.
        serialViewModel.serialData.observe(this) { serialBeanRfTest ->
            serialBeanRfTest.sn?.let { rcSnCode ->
                mBind.tvRcSn.text = "SN:  $rcSnCode"
                rcSn = rcSnCode
            }
        }
        rfTestViewModel.flightInfoData.observe(this) {
            val flightSnCode = it.flightSn
            mBind.tvFcSn.text = "SN:  ${flightSnCode}"
            fcSn = flightSnCode
        }

        // With runCatching, an exception while reading one field skips the rest of that update
        // without stopping later updates.
        rfTestViewModel.rfStatusData.observe(this) {
            runCatching {
                it.rcRfInfo?.gainA?.toInt()?.let { rcAGain ->
                    mBind.tvRcGainA.text = "gain_a:  ${rcAGain}"
                    // Only the remote gain_a branch checks the window; with no test running, the
                    // value is still shown but not stored.
                    if (rcGainAValues != null) {
                        rcGainAValues?.add(rcAGain)
                        // Example: start at 10000 ms, updates at 11000, 12500 and 13200 ms; the
                        // third has elapsed 3200 > 3000, so the window closes there. The three
                        // calls must run in this order, because the first two read the lists that
                        // clearTestData then nulls.
                        if (System.currentTimeMillis() - testStartTime > sampleIntervalMs) {
                            updateResultViews()
                            saveTestData()
                            clearTestData()
                        }
                    }
                }

                // This appends after the close check. On the closing update this value and the
                // rest therefore meet null lists and are dropped, so the remote gain_a list ends
                // one sample longer than the others.
                it.rcRfInfo?.gainB?.toInt()?.let { rcB ->
                    mBind.tvRcGainB.text = "gain_b:  ${rcB}"
                    rcGainBValues?.add(rcB)
                }

                // The raw SNR reading is converted to dB, then truncated to Int before it is shown
                // and stored.
                it.rcRfInfo?.snr?.toInt()?.let { rvGsnr ->
                    val snrDb = gainToSnrDb(rvGsnr).toInt()
                    mBind.tvRcSnr.text = "snr:  $snrDb"
                    rcSnrValues?.add(snrDb)
                }

                it.fcRfInfo?.gainA?.toInt()?.let { fcAGain ->
                    mBind.tvFcGainA.text = "gain_a:  ${fcAGain}"
                    fcGainAValues?.add(fcAGain)
                }

                it.fcRfInfo?.gainB?.toInt()?.let { fcB ->
                    mBind.tvFcGainB.text = "gain_b:  ${fcB}"
                    fcGainBValues?.add(fcB)
                }

                it.fcRfInfo?.snr?.toInt()?.let { gSnr ->
                    val snrDb = gainToSnrDb(gSnr).toInt()

                    mBind.tvFcSnr.text = "snr:  $snrDb"
                    fcSnrValues?.add(snrDb)
                }

                it.fcRfInfo?.mcs?.toInt()?.let { g_mcs ->
                    mBind.tvFcMcs.text = "tx_mcs:  $g_mcs"
                    // Only the latest MCS is kept; it is not averaged.
                    txMcs = g_mcs
                }
            }
        }
        deviceViewModel.connectStateData.observe(this) { remoterStatus ->
            if (remoterStatus.connectState != ConnectState.DISCONNECT) {
                // Every state other than DISCONNECT resends the stop command, including repeated
                // notifications of the same state.
                KeyCommandSender.getInstance().sendCommand(CameraCommands.imageTransferDebugStop)
            }
            // A full disconnect resets both sides. The average labels keep showing the previous
            // run.
            if (remoterStatus.connectState == ConnectState.DISCONNECT) {
                mBind.tvRcSn.text = "SN: ";
                mBind.tvRcGainA.text = "gain_a:";
                mBind.tvRcGainB.text = "gain_b:";
                mBind.tvRcSnr.text = "snr:";
                mBind.tvFcSn.text = "SN: ";
                mBind.tvFcGainA.text = "gain_a:";
                mBind.tvFcGainB.text = "gain_b:";
                mBind.tvFcSnr.text = "snr:";
                mBind.tvFcMcs.text = "tx_mcs:";
                rcSn = null
                fcSn = null
                txMcs = null
                mBind.tvRcResult.apply {
                    setTextColor(this@DebugRfTestFragment.resources.getColor(R.color.white))
                    text = "测试结果:"
                }

                mBind.tvFcResult.apply {
                    setTextColor(this@DebugRfTestFragment.resources.getColor(R.color.white))
                    text = "测试结果:"
                }
                clearTestData()

            } else if (remoterStatus.connectState == ConnectState.RC_CONNECT) {
                // With only the remote connected, the remote serial number and labels stay and
                // only the aircraft side is reset. In both this branch and the disconnect branch,
                // any open window is abandoned without saving.
                mBind.tvFcSn.text = "SN: ";
                mBind.tvFcGainA.text = "gain_a:";
                mBind.tvFcGainB.text = "gain_b:";
                mBind.tvFcSnr.text = "snr:";
                mBind.tvFcMcs.text = "tx_mcs:";
                fcSn = null
                txMcs = null
                mBind.tvRcResult.apply {
                    setTextColor(this@DebugRfTestFragment.resources.getColor(R.color.white))
                    text = "测试结果:"
                }

                mBind.tvFcResult.apply {
                    setTextColor(this@DebugRfTestFragment.resources.getColor(R.color.white))
                    text = "测试结果:"
                }
                clearTestData()
            }
        }

        // onDestroy posts null here; only a non-null value shows the toast and switches the enter
        // button to its busy label, which updateResultViews switches back.
        rfTestViewModel.getRfTestResult().observe(this) { flightModeBean: RfTestStarted? ->
            if (flightModeBean != null) {
                ToastUtils.showToast(requireContext(), "已进入射频测试!")
                mBind.btnEnterRfTest.text = "射频测试中..."
            }
        }


    }

    /**
     * Ends the window without saving; the countdown text on the save button is not touched here.
     */
    fun clearTestData() {
        rcGainAValues = null
        rcGainBValues = null
        rcSnrValues = null
        fcGainAValues = null
        fcGainBValues = null
        fcSnrValues = null
        testStartTime = 0L
        mBind.btnSave.isClickable = true
    }

    /**
     * Repeats the averaging from updateResultViews, because each method reads the lists itself. A
     * null list, serial number or MCS, or an empty list, throws before the write starts and shows
     * the failure toast instead.
     */
    fun saveTestData() {
        try {
            val aveRcAGain = computeAverage(rcGainAValues!!)
            val aveRcBGain = computeAverage(rcGainBValues!!)
            val aveRcSnr = computeAverage(rcSnrValues!!)
            val aveFcAGain = computeAverage(fcGainAValues!!)
            val aveFcBGain = computeAverage(fcGainBValues!!)
            val aveFcSnr = computeAverage(fcSnrValues!!)
            val json = buildResultJson(
                rcSn!!,
                fcSn!!,
                aveRcAGain,
                aveRcBGain,
                aveRcSnr,
                aveFcAGain,
                aveFcBGain,
                aveFcSnr,
                txMcs!!
            )

            // Encoded on the calling thread, so the IO coroutine needs only these bytes and not
            // the lists, which clearTestData nulls right after this method returns.
            val bytes = json.toByteArray(Charsets.UTF_8)

            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val file = File(LocalFileManager.instanceLazy.logsDir, fileName)
                    // Append mode adds one line per run; use closes the stream even when write
                    // throws.
                    FileOutputStream(file, true).use { fos ->
                        fos.write(bytes)
                    }
                    // Switches back to the main dispatcher so the toast is shown from the UI
                    // thread.
                    lifecycleScope.launch(Dispatchers.Main) {
                        ToastUtils.showToast(requireContext(), "数据已写入")
                    }
                } catch (e: Exception) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        ToastUtils.showToast(
                            requireContext(),
                            " 写入失败:$e"
                        )
                    }
                }
            }

        } catch (th: Exception) {
            ToastUtils.showToast(requireContext(), "存储失败:$th")
        }

        // Re-enables the save button whether or not the write succeeds; clearTestData sets it
        // again afterwards.
        mBind.btnSave.isClickable = true
    }


    /**
     * Built by plain string concatenation. Each call yields one object followed by a space and a
     * newline, so the file holds one record per line.
     */
    fun buildResultJson(
        rcSN: String,
        fcSN: String,
        rcGainA: Int,
        rcGainB: Int,
        rcSnr: Int,
        fcGainA: Int,
        fcGainB: Int,
        fcSnr: Int,
        mcs: Int
    ): String {
        // rcSnr and fcSnr are camelCase while the other keys use underscores; anything reading the
        // file must use these exact keys.
        return "{\"time\":\"${TimeFormatter.currentTime()}\"," +
                "\"rc_sn\": \"$rcSN\"," +
                "\"fc_sn\": \"$fcSN\"," +
                "\"rc_gain_a\": ${rcGainA}," +
                "\"rc_gain_b\": ${rcGainB}," +
                "\"rcSnr\": $rcSnr," +
                "\"fc_gain_a\": $fcGainA," +
                "\"fc_gain_b\": $fcGainB," +
                "\"fcSnr\": ${fcSnr}," +
                "\"mcs\": ${mcs}}" +
                " \n"
    }

    /**
     * Integer mean, truncated toward zero: [-41, -42] sums to -83 and gives -41. An empty list
     * divides by zero and throws ArithmeticException, which both callers catch.
     */
    fun computeAverage(values: ArrayList<Int>): Int {
        var sum = 0
        for (gainNum in values) {
            sum += gainNum
        }
        return sum / values.size
    }

    /**
     * Checks run in a fixed order, and the first failure shows its own toast and stops: gain
     * bounds first, then serial numbers, then SNR bounds. MCS is not checked here.
     */
    fun validateInputs(): Boolean {
        val rcMin = mBind.etRcMin.text.toString().toIntOrNull() ?: run {
            ToastUtils.showToast(requireContext(), "请输入正确的遥控器最小值")
            return false
        }
        val rcMax = mBind.etRcMax.text.toString().toIntOrNull() ?: run {
            ToastUtils.showToast(requireContext(), "请输入正确的遥控器最大值")
            return false
        }
        val fcMin = mBind.etFcMin.text.toString().toIntOrNull() ?: run {
            ToastUtils.showToast(requireContext(), "请输入正确的飞机最小值")
            return false
        }
        val fcMax = mBind.etFcMax.text.toString().toIntOrNull() ?: run {
            ToastUtils.showToast(requireContext(), "请输入正确的飞机最大值")
            return false
        }
        if (rcMin > rcMax) {
            ToastUtils.showToast(requireContext(), "遥控器最小值不能大于最大值")
            return false
        }
        if (fcMin > fcMax) {
            ToastUtils.showToast(requireContext(), "飞机最小值不能大于最大值")
            return false
        }
        if (rcSn == null) {
            ToastUtils.showToast(requireContext(), "未获取到遥控器SN")
            return false
        }
        if (fcSn == null) {
            ToastUtils.showToast(requireContext(), "未获取到飞机SN")
            return false
        }
        val rcSnrMin = mBind.etRcSnrMin.text.toString().toIntOrNull() ?: run {
            ToastUtils.showToast(requireContext(), "请输入正确的snr最小值")
            return false
        }
        val rcSnrMax = mBind.etRcSnrMax.text.toString().toIntOrNull() ?: run {
            ToastUtils.showToast(requireContext(), "请输入正确的snr最大值")
            return false
        }
        if (rcSnrMin > rcSnrMax) {
            ToastUtils.showToast(requireContext(), "snr最小值不能大于最大值")
            return false
        }
        val fcSnrMin = mBind.etFcSnrMin.text.toString().toIntOrNull() ?: run {
            ToastUtils.showToast(requireContext(), "请输入正确的snr最小值")
            return false
        }
        val fcSnrMax = mBind.etFcSnrMax.text.toString().toIntOrNull() ?: run {
            ToastUtils.showToast(requireContext(), "请输入正确的snr最大值")
            return false
        }
        if (fcSnrMin > fcSnrMax) {
            ToastUtils.showToast(requireContext(), "snr最小值不能大于最大值")
            return false
        }
        return true
    }


    /**
     * Inclusive at both ends; if min is greater than max the range is empty and every value fails.
     */
    fun isInRange(value: Int, min: Int, max: Int) = value in min..max

    /**
     * Sampling starts at once, not when the countdown ends, so values that arrive during the
     * countdown are already collected.
     */
    fun startRfTest() {
        if (!validateInputs()) return

        rcGainAValues = ArrayList()
        rcGainBValues = ArrayList()
        rcSnrValues = ArrayList()
        fcGainAValues = ArrayList()
        fcGainBValues = ArrayList()
        fcSnrValues = ArrayList()
        testStartTime = System.currentTimeMillis()

        // Blocks a second start until this test's window ends or is discarded.
        mBind.btnSave.isClickable = false

        // The countdown is only display text on the save button: 3 at 500 ms, 2 at 1500, 1 at
        // 2500, and the start label at 3500, half a second after the window could already have
        // closed.
        testJob = lifecycleScope.launch(Dispatchers.Main) {
            delay(500)
            mBind.btnSave.text = "3"
            delay(1000)
            mBind.btnSave.text = "2"
            delay(1000)
            mBind.btnSave.text = "1"
            delay(1000)
            mBind.btnSave.text = "开始测试"
        }
    }

    /**
     * Reads the bounds again from the fields, so edits made after validation take effect. A bound
     * that no longer parses shows a toast and returns before any result changes.
     */
    fun updateResultViews() {
        try {
            val rcGainMin = mBind.etRcMin.text.toString().toIntOrNull() ?: return ToastUtils.showToast(requireContext(), "未输入正确的最大值最小值")
            val rcGainMax = mBind.etRcMax.text.toString().toIntOrNull() ?: return ToastUtils.showToast(requireContext(), "未输入正确的最大值最小值")
            val fcGainMin = mBind.etFcMin.text.toString().toIntOrNull() ?: return ToastUtils.showToast(requireContext(), "未输入正确的最大值最小值")
            val fcGainMax = mBind.etFcMax.text.toString().toIntOrNull() ?: return ToastUtils.showToast(requireContext(), "未输入正确的最大值最小值")

            val rcSnrMin = mBind.etRcSnrMin.text.toString().toIntOrNull() ?: return ToastUtils.showToast(requireContext(), "未输入正确的最大值最小值")
            val rcSnrMax = mBind.etRcSnrMax.text.toString().toIntOrNull() ?: return ToastUtils.showToast(requireContext(), "未输入正确的最大值最小值")
            val fcSnrMin = mBind.etFcSnrMin.text.toString().toIntOrNull() ?: return ToastUtils.showToast(requireContext(), "未输入正确的最大值最小值")
            val fcSnrMax = mBind.etFcSnrMax.text.toString().toIntOrNull() ?: return ToastUtils.showToast(requireContext(), "未输入正确的最大值最小值")

            // Any exception from here on, such as an empty list, is swallowed by the catch below
            // and leaves the result labels unchanged.
            val aveRcAGain = computeAverage(rcGainAValues!!)
            val aveRcBGain = computeAverage(rcGainBValues!!)
            val aveRcSnr = computeAverage(rcSnrValues!!)
            val aveFcAGain = computeAverage(fcGainAValues!!)
            val aveFcBGain = computeAverage(fcGainBValues!!)
            val aveFcSnr = computeAverage(fcSnrValues!!)

            mBind.tvRcGainAAvg.text = "gain_a平均：$aveRcAGain"
            mBind.tvRcGainBAvg.text = "gain_b平均：$aveRcBGain"
            mBind.tvRcSnrAvg.text = "snr平均：$aveRcSnr"
            mBind.tvFcGainAAvg.text = "gain_a平均：$aveFcAGain"
            mBind.tvFcGainBAvg.text = "gain_b平均：$aveFcBGain"
            mBind.tvFcSnrAvg.text = "snr平均：$aveFcSnr"

            LogUtil.error("isInRange gain range: $rcGainMin ~ $rcGainMax")
            LogUtil.error("isInRange aveFcGainA: ${isInRange(aveFcAGain, rcGainMin, rcGainMax)}")
            LogUtil.error("isInRange aveFcGainB: ${isInRange(aveFcBGain, rcGainMin, rcGainMax)}")
            LogUtil.error("isInRange aveRcSnr: ${isInRange(aveRcSnr, rcSnrMin, rcSnrMax)}")


            (isInRange(aveRcAGain, rcGainMin, rcGainMax)
                    && isInRange(aveRcBGain, rcGainMin, rcGainMax)
                    && isInRange(aveRcSnr, rcSnrMin, rcSnrMax))
                .let { ok ->
                    mBind.tvRcResult.apply {
                        // The remote side passes only if both gain averages lie within the remote
                        // gain bounds and the SNR average within the remote SNR bounds. For
                        // example, bounds -60..-20 and -10..35 with averages -40, -45 and 12 pass.
                        text = if (ok) "测试结果: 通过" else "测试结果: 不通过"
                        setTextColor(this@DebugRfTestFragment.resources.getColor(if (ok) R.color.green else R.color.red))
                    }
                }




            (isInRange(aveFcAGain, fcGainMin, fcGainMax)
                    && isInRange(aveFcBGain, fcGainMin, fcGainMax)
                    && isInRange(aveFcSnr, fcSnrMin, fcSnrMax)).let { ok ->
                        mBind.tvFcResult.apply {
                            // The aircraft verdict applies the same rule with the aircraft bounds.
                            text = if (ok) "测试结果: 通过" else "测试结果: 不通过"
                            setTextColor(this@DebugRfTestFragment.resources.getColor(if (ok) R.color.green else R.color.red))
                        }
                    }

            // Reset button
            mBind.btnEnterRfTest.text = "进入射频测试"
        } catch (e: Exception) {
        }
    }


    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RfTestBinding {
        return RfTestBinding.inflate(inflater)
    }


    /**
     * Converts a raw reading to decibels as 10·log10(gain/36): 360 gives 10 and 36 gives 0. The
     * result goes through roundTo, and callers then truncate it with toInt.
     */
    private fun gainToSnrDb(gain: Int): Float {
        return (10f * log10(gain / 36f)).roundTo()
    }

}
