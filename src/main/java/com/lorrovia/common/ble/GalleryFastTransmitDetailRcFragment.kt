/*
 * Fills in a guide screen for a fast transfer. It picks a guide image by language and device
 * model, then builds two tip lines from string resources: one with an inline icon and one with a
 * tappable phrase. All of this happens once, in initData. The tappable phrase reports a tap
 * through exitEvent on a view model shared with the host activity, and it does nothing else
 * itself. initListener and initObserver are empty.
 */
package com.lorrovia.common.ble

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.resource.R
import unnamed.DensityUtils
import unnamed.DeviceHelper
import unnamed.GalleryFastTransmitDetailBinding
import unnamed.GalleryFastTransmitDetailViewModel
import unnamed.LocaleHelper2

class GalleryFastTransmitDetailRcFragment:BaseFragment<GalleryFastTransmitDetailBinding>() {

    /**
     * The view model is scoped to the host activity, so the exitEvent triggered below reaches
     * observers outside this fragment.
     */
    private val viewModel : GalleryFastTransmitDetailViewModel by activityViewModels()
    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): GalleryFastTransmitDetailBinding {
        return GalleryFastTransmitDetailBinding.inflate(inflater,container,false)
    }

    override fun initData() {
        // Four images cover the two-by-two choice between a Chinese or other locale and whether
        // DeviceHelper.isAtom3() holds.
        if (LocaleHelper2.isChinese(requireContext())) {
            if (DeviceHelper.isAtom3()) {
                mBind.ivGuide.setImageResource(R.mipmap.img_atom3_smart_trans_cn)
            } else {
                mBind.ivGuide.setImageResource(R.mipmap.img_atom2_smart_trans_cn)
            }
        } else {
            if (DeviceHelper.isAtom3()) {
                mBind.ivGuide.setImageResource(R.mipmap.img_atom3_smart_trans_en)
            } else {
                mBind.ivGuide.setImageResource(R.mipmap.img_atom2_smart_trans_en)
            }
        }
        //处理tips3的代码
        val part1 = getString(R.string.Gallery_Express_Operational_Guidelines_tip3_1)
        val part2 = getString(R.string.Gallery_Express_Operational_Guidelines_tip3_2)
        // The single space joining the two parts is the character the icon replaces below.
        val fullText = "$part1 $part2"
        val spannable = SpannableString(fullText)
        // 加载你的drawable（如图标）
        val drawable = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_quick_pass_mini)!!
        // Without bounds the drawable has zero size, so it is given a 21 dp square here.
        drawable.setBounds(0, 0, DensityUtils.dpToPx(requireContext(),21), DensityUtils.dpToPx(requireContext(),21))
        // 创建ImageSpan，插入文字中间
        val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM)
        // 用图片替换两段文字之间的空格
        val dotIndex = part1.length // part1的长度，即空格的位置
        // The span covers exactly the joining space. For example, if part1 has 5 characters, the
        // space is at index 5 and the span runs from 5 to 6.
        spannable.setSpan(imageSpan, dotIndex, dotIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        mBind.tvTip3.setText(spannable)
        //处理tips2的代码
        val text = getString(R.string.PTD1_Gallery_Express_Operational_Guidelines_tip2)
        val clickableText = getString(R.string.PTD1_Button_Potensic_Eve_App)
        val spannableString = SpannableString(text)
        // If the phrase is not found, indexOf returns -1 and the start is clamped to 0.
        val startIndex = text.indexOf(clickableText).coerceAtLeast(0) // 计算可点击文字的起始位置
        val endIndex = startIndex + clickableText.length

        val clickable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 设置点击事件，处理点击时的逻辑
                viewModel.exitEvent.trigger()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The call to super keeps the default link styling, and then only the text color
                // is replaced with the fixed blue resource.
                ds.color = requireContext().getColor(
                    R.color.color_007AFF
                ) // 设置链接字体颜色
            }
        }

        // 设置ClickableSpan
        spannableString.setSpan(clickable, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 启用点击功能
        mBind.tvTip2.movementMethod = LinkMovementMethod.getInstance()

        // 显示结果
        mBind.tvTip2.text = spannableString
    }

    override fun initListener() {

    }

    override fun initObserver() {

    }
}
