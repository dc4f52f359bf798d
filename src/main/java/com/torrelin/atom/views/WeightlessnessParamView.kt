/*
 * A panel for weightless-shuttle settings: a scroll picker for a speed parameter plus two toggles,
 * back and direction. Each user change reaches the host through notifyParamResults and
 * paramResults. getCamProModeParam packs the settings into a Long, and applyCamProModeParam
 * unpacks one: bit 0 is back, bit 1 is direction, and bits 2–15 hold a 14-bit parameter value.
 * Tapping rootConstantSpeed animates between a collapsed state (toggles and label shown) and an
 * expanded state (picker shown). A value given to setCamProModeParam is kept pending and applied
 * again once an expand finishes. Setting the view GONE cancels the animations and snaps back to
 * collapsed.
 */
package com.torrelin.atom.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.torrelin.protocol.data.bean.AiParam
import unnamed.AiExecuteType
import unnamed.AiParamPicker
import unnamed.PreferenceStore
import unnamed.ViewUtils
import unnamed.WeightlessnessParamBinding

class WeightlessnessParamView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    def: Int = 0
) : RelativeLayout(context, attrs, def) {

    private var binding: WeightlessnessParamBinding =
        WeightlessnessParamBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The arguments are the back toggle state, the direction toggle state and the picker's current
     * param, which may be null.
     */
    var paramResults: ((Boolean, Boolean, AiParam?) -> Unit)? = null

    /** 当前展开/折叠状态（true 表示展开） */
    private var expanded: Boolean = false

    /**
     * Holds the last setCamProModeParam value until the next expand completes, which applies it
     * again and then clears it.
     */
    private var pendingCamParam: Long? = null

    private val animDuration: Int = 400
    /**
     * Read once from the "key_unit" preference. After that it changes only through setFt, and it
     * picks which param list and labels AiParamPicker builds.
     */
    private var ft: Boolean =
        PreferenceStore.create().getBoolean("key_unit", false)

    private var speedPicker: AiParamPicker? = null

    init {
        val initialStart = AiParamPicker.startIndex(ft, 1)
        speedPicker = AiParamPicker(
            context,
            AiParamPicker.buildParamList(AiExecuteType.WEIGHTLESS_SHUTTLE, ft),
            initialStart,
            binding.constantSpeedParam,
            onScroll = { index ->
                val paramData = AiParamPicker.findParam(ft, index)
                if (paramData != null) {
                    binding.paramLabel.text=paramData.lable
                }
                notifyParamResults()
            }
        )
        val paramData = AiParamPicker.findParam(ft, 1)
        if (paramData != null) {
            binding.paramLabel.text=paramData.lable
        }
        binding.aiBackLabel.setOnClickListener {
            // Each toggle's state lives only in its isSelected flag, which aiBackParams and
            // aiDirectionParams read back.
            binding.aiBackToggle.isSelected = !binding.aiBackToggle.isSelected
            notifyParamResults()
        }
        binding.aiDirectionLabel.setOnClickListener {
            binding.aiDirectionToggle.isSelected = !binding.aiDirectionToggle.isSelected
            notifyParamResults()
        }
        binding.rootConstantSpeed.setOnClickListener {
            toggleExpanded()
        }
    }

    /**
     * Does nothing when the unit is unchanged. Otherwise the list is rebuilt for the new unit at
     * the same index, so only the displayed label text changes.
     */
    fun setFt(ft: Boolean) {
        if (this.ft != ft) {
            this.ft = ft
            // 以当前选中的 param 保持索引位置不变，只切换 lable（ft 影响显示文案）
            speedPicker?.let { p ->
                val current = p.currentIndex()
                p.update(
                    AiParamPicker.buildParamList(AiExecuteType.WEIGHTLESS_SHUTTLE, ft),
                    current, false
                )
                // 同步更新 paramLabel
                val paramData = p.currentParam()
                if (paramData != null) {
                    binding.paramLabel.text = paramData.lable
                }
            }
        }
    }

    val aiBackParams: Boolean
        get() = binding.aiBackToggle.isSelected

    val aiDirectionParams: Boolean
        get() = binding.aiDirectionToggle.isSelected

    /**
     * A missing picker or param falls back to 1, and require throws for values outside 0..16383.
     * Example: param 25 with back on and direction off gives (25 shl 2) or 1 = 101.
     */
    fun getCamProModeParam(): Long {
        val paramValue = speedPicker?.currentParam()?.param ?: 1
        require(paramValue in 0..((1 shl 14) - 1)) { "参数必须在范围内 0..${(1 shl 14) - 1} (14 bits)" }
        val backBit = if (aiBackParams) 0x1 else 0x0
        val directionBit = if (aiDirectionParams) 0x2 else 0x0
        val flags = backBit or directionBit
        return ((paramValue shl 2) or flags).toLong()
    }

    /**
     * All three animations share animDuration. The label reappears only after the root slides
     * back, and interactivity returns when the direction label's animation ends.
     */
    private fun collapse() {
        expanded = false
        ViewUtils.setViewInteractive(binding.rootConstantSpeed, false)
        binding.expandEntry.visibility = View.VISIBLE
        binding.collapseEntry.visibility = View.INVISIBLE
        binding.constantSpeedParam.visibility = View.INVISIBLE
        binding.rootConstantSpeed.animate()
            .setDuration(animDuration.toLong())
            .translationY(0f)
            .withEndAction {
                binding.paramLabel.visibility = View.VISIBLE
            }
            .start()
        binding.aiBackLabel.animate()
            .setDuration(animDuration.toLong())
            .translationY(0f)
            .alpha(1f)
            .start()
        binding.aiDirectionLabel.animate()
            .setDuration(animDuration.toLong())
            .translationY(0f)
            .alpha(1f)
            .withEndAction {
                ViewUtils.setViewInteractive(binding.rootConstantSpeed, true)
            }
            .start()
    }

    private fun expand() {
        expanded = true
        // Sliding the root up by its own top moves it to the parent's top edge, and each label
        // moves up by its bottom so it leaves above. Both depend on the views already being laid
        // out.
        val h = binding.rootConstantSpeed.top
        ViewUtils.setViewInteractive(binding.rootConstantSpeed, false)
        binding.aiBackLabel.animate()
            .setDuration(animDuration.toLong())
            .translationY(-binding.aiBackLabel.bottom.toFloat())
            .alpha(0f)
            .start()
        binding.aiDirectionLabel.animate()
            .setDuration(animDuration.toLong())
            .translationY(-binding.aiDirectionLabel.bottom.toFloat())
            .alpha(0f)
            .start()
        binding.rootConstantSpeed.animate()
            .setDuration(animDuration.toLong())
            .translationY(-h.toFloat())
            .withStartAction { binding.paramLabel.visibility = View.INVISIBLE }
            .withEndAction {
                binding.expandEntry.visibility = View.INVISIBLE
                binding.collapseEntry.visibility = View.VISIBLE
                binding.constantSpeedParam.visibility = View.VISIBLE
                // post defers the pending apply and re-enabling until after the picker has just
                // been made visible.
                binding.constantSpeedParam.post {
                    pendingCamParam?.let { camParam ->
                        applyCamProModeParam(camParam)
                    }
                    pendingCamParam = null
                    ViewUtils.setViewInteractive(binding.rootConstantSpeed, true)
                }
            }
            .start()
    }

    /**
     * Applies the value now and also keeps it so a later completed expand applies it again.
     */
    fun setCamProModeParam(value: Long) {
        pendingCamParam = value
        applyCamProModeParam(value)
    }

    /**
     * Only GONE triggers the reset; INVISIBLE keeps the current expanded state and positions.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.GONE) {
            stopThread()
        }
    }

    /** Stops the expand and collapse animations and snaps back to the collapsed layout (CameraModeSettingFragment on hide). */
    fun stopThread() {
        binding.rootConstantSpeed.animate().cancel()
        binding.aiBackLabel.animate().cancel()
        binding.aiDirectionLabel.animate().cancel()
        resetViews()
    }

    /**
     * Sets the collapsed layout directly, without animation, so it holds no matter where a
     * cancelled animation stopped.
     */
    private fun resetViews() {
        // 状态
        expanded = false
        ViewUtils.setViewInteractive(binding.rootConstantSpeed, true)
        binding.constantSpeedParam.visibility = View.INVISIBLE
        binding.expandEntry.visibility = View.VISIBLE
        binding.paramLabel.visibility = View.VISIBLE
        binding.collapseEntry.visibility = View.INVISIBLE
        // 复位位移与透明度（如果有动画中间态）
        binding.aiBackLabel.translationY = 0f
        binding.aiDirectionLabel.translationY = 0f
        binding.rootConstantSpeed.translationY = 0f
        binding.aiBackLabel.alpha = 1f
        binding.aiDirectionLabel.alpha = 1f
    }

    private fun toggleExpanded() {
        if (expanded) collapse() else expand()
    }

    /**
     * The label and the picker start index both come from paramValue under the current unit. If
     * findParam returns null, the label keeps its old text.
     */
    fun applyParams(isAiBack: Boolean, isAiDirection: Boolean, paramValue: Int) {
        binding.aiBackToggle.isSelected = isAiBack
        binding.aiDirectionToggle.isSelected = isAiDirection
        // 1) 计算 ft 下的索引
        val paramData = AiParamPicker.findParam(ft, paramValue)
        if (paramData != null) {
            binding.paramLabel.text = paramData.lable
        }
        val start = AiParamPicker.startIndex(ft, paramValue)

        // 2) 刷新选择轮数据
        val list = AiParamPicker.buildParamList(AiExecuteType.WEIGHTLESS_SHUTTLE, ft)
        speedPicker?.setParams(list, start)
    }

    fun applyCamProModeParam(camParam: Long) {
        // This reverses getCamProModeParam using only the low 32 bits. For example, 101 gives back
        // = true, direction = false and 101 ushr 2 = 25, and the mask keeps just 14 bits.
        val v = camParam.toInt()
        val isAiBack = v and 0x1 != 0
        val isAiDirection = v and 0x2 != 0
        val paramValue = (v ushr 2) and ((1 shl 14) - 1)
        applyParams(isAiBack, isAiDirection, paramValue)
    }

    private fun notifyParamResults() {
        paramResults?.invoke(aiBackParams, aiDirectionParams, speedPicker?.currentParam())
    }
}
