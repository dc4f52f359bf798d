/*
 * Shows a searchable country picker and returns the tapped CountryBean as a Parcelable result
 * under "key_select_current_country". The country list comes from the login view model and is kept
 * whole in allCountries. From it a twelve-entry hot grid is built, and filteredCountries backs the
 * main RecyclerView. Intent extras decide whether area codes show and which country is marked as
 * current, and the UI language picks Chinese or English names. Each keystroke restarts a 500 ms
 * main-looper delay, after which filterCountries rebuilds filteredCountries in place so the
 * adapter and item decoration can see it. Scrolling fades in a title-bar search button, and a
 * keyboard listener shifts the scroll view up when the keyboard would cover the search field.
 */
package com.torrelin.atom.activitys.user

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.lorrovia.common.base.BaseActivity
import com.zenlenix.listeners.OnKeyboardListener
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.bean.CountryBean
import com.torrelin.atom.views.AtomNestedScrollView
import com.torrelin.resource.R.color
import com.torrelin.resource.R.drawable
import com.torrelin.resource.R.mipmap
import com.torrelin.resource.R.string
import java.util.Locale
import kotlin.math.abs
import unnamed.BaseAdapter
import unnamed.CountryItemDecoration
import unnamed.CountrySearchBinding
import unnamed.DisplayUtils
import unnamed.InputMethodHelper
import unnamed.ItemCountryBinding
import unnamed.ItemHotCountryBinding
import unnamed.LanguageType
import unnamed.LocaleHelper
import unnamed.LoginViewModel
import unnamed.RoundOutlineProvider
import androidx.viewbinding.ViewBinding

class SelectCountryActivity : BaseActivity<CountrySearchBinding>() {

    /**
     * Both adapters stay null until initAdapters runs from initView, and every later call uses ?.
     * so a refresh before then does nothing.
     */
    private var hotAdapter: BaseAdapter<ViewBinding, Any?>? = null
    private var countryAdapter: BaseAdapter<ViewBinding, Any?>? = null

    /**
     * Set only for the two Chinese language types; both item layouts then show countryName instead
     * of countryEnName.
     */
    private var isChinese = false

    // 根据附加信息 ：是否展示国家码
    private var showAreaCode = false

    companion object

    /**
     * Holds every country as delivered by the view model and is never filtered; each search pass
     * and the hot-country lookup read from it.
     */
    private val allCountries = mutableListOf<CountryBean>()
    /**
     * The same list object is handed to hotAdapter, so it is refilled in place rather than
     * replaced.
     */
    private val hotCountries = mutableListOf<CountryBean>()

    // 用于存储过滤后的国家列表
    private val filteredCountries = mutableListOf<CountryBean>()
    /**
     * Compared with each item's countryCode to draw the check mark and blue text; orEmpty turns a
     * missing extra into an empty string.
     */
    private var currentCountryCode = ""

    /**
     * Scoped to this activity through viewModels(), so the requested list and its LiveData outlive
     * a configuration change.
     */
    private val viewModel: LoginViewModel by viewModels()

    // 异步搜索相关变量
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as one instance so removeCallbacks can cancel a pending search by identity.
     */
    private val searchRunnable = Runnable { filterCountries() }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_country
    }

    override fun initData() {
        // Defaults to false when the caller passes no "area_code" extra.
        showAreaCode = intent.getBooleanExtra("area_code", false)
        val language = LocaleHelper.getLanguage(this)
        if (language == LanguageType.CHINESETAIWAN || language == LanguageType.CHINESE) {
            isChinese = true
        }
        // 从 Intent 中提取国家编码
        currentCountryCode = intent.getStringExtra("key_select_current_country").orEmpty()
        // The result arrives asynchronously through the observer registered in initObserver.
        viewModel.requestCountryList()
        if (showAreaCode) {
            mBind.viewTitle.setTitle(string.Select_the_country_region_for_your_phone_number_title)
        } else {
            mBind.viewTitle.setTitle(string.Me_Countries)
        }
    }

    override fun initListener() {
        mBind.viewTitle.setOnLeftClick { finish() }
        mBind.viewTitle.setRightIcon(mipmap.icon_search)
        // The search button starts hidden and only appears once the scroll view leaves the top.
        mBind.viewTitle.setRightVisibility(View.GONE)
        mBind.viewTitle.setOnRightClick {
            mBind.viewTitle.setRightVisibility(View.GONE)
            mBind.viewTitle.getTvRightView().alpha = 0f
            mBind.nsvSelectCountry.fullScroll(33)
            // Hides the button again and moves focus to the search field before opening the
            // keyboard for it.
            mBind.tvSearch.requestFocus()
            InputMethodHelper.showKeyboard(this, mBind.tvSearch)
        }

        mBind.nsvSelectCountry.setOnScrollChange { _, y, _, _ ->
            if (y > 0) {
                // Makes the button visible the first time the offset becomes positive, starting it
                // fully transparent.
                if (mBind.viewTitle.getTvRightView().visibility == View.GONE) {
                    mBind.viewTitle.setRightVisibility(View.VISIBLE)
                    mBind.viewTitle.getTvRightView().alpha = 0f
                }
                // Alpha grows with y as y/60dp up to 24 dp, so at the limit it is 24/60 = 0.4;
                // past 24 dp the fixed 0.3 applies, and at density 3 y = 36 px gives 36/180 = 0.2.
                if (y <= DisplayUtils.toPx(this, 24)) {
                    val alpha = abs((y / DisplayUtils.toPx(this, 60).toFloat()))
                    mBind.viewTitle.getTvRightView().alpha = alpha
                } else {
                    mBind.viewTitle.getTvRightView().alpha = 0.3f
                }
            } else {
                // At the top (y 0 or less) the button is hidden and reset to transparent.
                mBind.viewTitle.setRightVisibility(View.GONE)
                mBind.viewTitle.getTvRightView().alpha = 0f
            }
        }
        // The button is disabled while the view scrolls or is dragged, and enabled when idle or in
        // any other state.
        mBind.nsvSelectCountry.setOnScrollState {
            when (it) {
                AtomNestedScrollView.ScrollState.SCROLLING -> {
                    mBind.viewTitle.setRightEnabled(false)
                }

                AtomNestedScrollView.ScrollState.DRAG -> {
                    mBind.viewTitle.setRightEnabled(false)
                }

                AtomNestedScrollView.ScrollState.IDLE -> {
                    mBind.viewTitle.setRightEnabled(true)
                }

                else -> {
                    mBind.viewTitle.setRightEnabled(true)
                }
            }
        }

        mBind.tvSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                LogUtil.debugWithTag("SelectCountryActivity", "after text :$s")
                // 异步搜索 - 移除之前的回调，重新发送搜索请求
                handler.removeCallbacks(searchRunnable)
                handler.postDelayed(searchRunnable, 500)
            }
        })

        mBind.imgClean.setOnClickListener {
            // Restores the full list at once; setText("") also fires afterTextChanged, which posts
            // a search that repeats the empty-query branch 500 ms later.
            mBind.tvSearch.setText("")
            mBind.imgClean.visibility = View.GONE
            mBind.rlHotCountry.visibility = View.VISIBLE

            filteredCountries.clear()
            filteredCountries.addAll(allCountries)
            (mBind.rvCountryList.getItemDecorationAt(0) as CountryItemDecoration).setData(filteredCountries)
            countryAdapter?.notifyDataSetChanged()
        }

        bindKeyboard(mBind.tvSearch)
    }

    override fun initObserver() {
        // Each emission appends to allCountries and filteredCountries without clearing them, while
        // hotCountries is cleared first.
        viewModel.getCountryList().observe(this) { countryList ->
            allCountries.addAll(countryList)
            // 将所有国家添加到过滤列表
            filteredCountries.addAll(allCountries)
            // 初始化热门国家
            hotCountries.clear()
            // Hot countries are matched by exact countryName whatever the display language; a name
            // that is not found adds an empty CountryBean(), so the grid always gets twelve cells.
            hotCountries.add(allCountries.firstOrNull { it.countryName == "美国" } ?: CountryBean())
            hotCountries.add(allCountries.firstOrNull { it.countryName == "澳大利亚" } ?: CountryBean())
            hotCountries.add(allCountries.firstOrNull { it.countryName == "比利时" } ?: CountryBean())
            hotCountries.add(allCountries.firstOrNull { it.countryName == "巴西" } ?: CountryBean())
            hotCountries.add(allCountries.firstOrNull { it.countryName == "英国" } ?: CountryBean())
            hotCountries.add(allCountries.firstOrNull { it.countryName == "加拿大" } ?: CountryBean())
            hotCountries.add(allCountries.firstOrNull { it.countryName == "中国" } ?: CountryBean())
            hotCountries.add(allCountries.firstOrNull { it.countryName == "法国" } ?: CountryBean())
            hotCountries.add(allCountries.firstOrNull { it.countryName == "德国" } ?: CountryBean())
            hotCountries.add(allCountries.firstOrNull { it.countryName == "意大利" } ?: CountryBean())
            hotCountries.add(allCountries.firstOrNull { it.countryName == "日本" } ?: CountryBean())
            hotCountries.add(allCountries.firstOrNull { it.countryName == "西班牙" } ?: CountryBean())
            mBind.rlHotCountry.visibility = View.VISIBLE
            mBind.rvCountryList.visibility = View.VISIBLE
            hotAdapter?.notifyDataSetChanged()
            countryAdapter?.notifyDataSetChanged()
        }
    }

    override fun initView() {
        initAdapters()
    }

    override fun initViewBinding(view: View): CountrySearchBinding = CountrySearchBinding.bind(view)

    /**
     * 过滤国家列表，根据用户输入的搜索关键词筛选匹配的国家
     * 
     * 该方法会：
     * 1. 将搜索关键词转换为小写以进行不区分大小写的匹配
     * 2. 如果搜索关键词为空，则显示所有国家
     * 3. 如果搜索关键词不为空，则先筛选出国家名称、首字母或英文名称以关键词开头的国家，再追加包含关键词的国家
     * 4. 更新适配器以显示过滤后的结果
     */
    private fun filterCountries() {
        // Names are lowercased with Locale.ROOT in the same way below, so matching ignores case
        // regardless of device locale; the query is not trimmed, so a lone space counts as a
        // search.
        val query = mBind.tvSearch.text.toString().lowercase(Locale.ROOT)
        if (TextUtils.isEmpty(query)) {
            mBind.imgClean.visibility = View.GONE
            mBind.rlHotCountry.visibility = View.VISIBLE

            filteredCountries.clear()
            filteredCountries.addAll(allCountries)
            (mBind.rvCountryList.getItemDecorationAt(0) as CountryItemDecoration).setData(filteredCountries)
            countryAdapter?.notifyDataSetChanged()
        } else {
            // A non-empty query hides the hot grid and shows the clear button.
            mBind.imgClean.visibility = View.VISIBLE
            mBind.rlHotCountry.visibility = View.GONE

            filteredCountries.clear()
            // Collects matches found only by substring, kept apart so they follow every prefix
            // match.
            val filterCountries = mutableListOf<CountryBean>()

            // 优先添加开头匹配的国家
            allCountries.forEach {
                // Prefix pass over name, letter or English name; for a query "an", "Angola" is
                // added here, while "France" only matches in the next pass.
                if (it.countryName.lowercase(Locale.ROOT).startsWith(query) ||
                    it.letter.lowercase(Locale.ROOT).startsWith(query) ||
                    it.countryEnName.lowercase(Locale.ROOT).startsWith(query)
                ) {
                    filteredCountries.add(it)
                }
            }

            // 再添加包含匹配的国家（排除已添加的）
            allCountries.forEach {
                if (it.countryName.lowercase(Locale.ROOT).contains(query) ||
                    it.letter.lowercase(Locale.ROOT).contains(query) ||
                    it.countryEnName.lowercase(Locale.ROOT).contains(query)
                ) {
                    // Relies on CountryBean equality to skip countries already added by the prefix
                    // pass.
                    if (!filteredCountries.contains(it)) {
                        filterCountries.add(it)
                    }
                }
            }

            // The final order is prefix matches, then substring matches, each in allCountries
            // order.
            filteredCountries.addAll(filterCountries)
            (mBind.rvCountryList.getItemDecorationAt(0) as CountryItemDecoration).setData(filteredCountries)

            countryAdapter?.notifyDataSetChanged()
        }
        // Runs after both branches so every new result starts at its first row.
        mBind.rvCountryList.scrollToPosition(0)
    }

    private fun initAdapters() {
        // 初始化热门国家Adapter
        hotAdapter = object : BaseAdapter<ViewBinding, Any?>(this, hotCountries) {
            override fun convert(holder: ViewBinding, data: Any?, position: Int) {
                // The casts rely on initView below inflating ItemHotCountryBinding and on
                // hotCountries holding only CountryBean.
                bindItem(holder as ItemHotCountryBinding, data as CountryBean, position)
            }

            fun bindItem(holder: ItemHotCountryBinding, data: CountryBean, position: Int) {
                if (isChinese) {
                    holder.tvName.text =
                        if (showAreaCode) "${data.countryName} ${data.areaCode}" else data.countryName
                } else {
                    holder.tvName.text =
                        if (showAreaCode) "${data.countryEnName} ${data.areaCode}" else data.countryEnName
                }
                // 单选标记
                if (data.countryCode == currentCountryCode) {
                    // Both branches set the check mark, background and text colour because
                    // recycled cells keep whatever the previous binding left.
                    holder.imgCheck.visibility = View.VISIBLE
                    holder.tvName.setBackgroundResource(drawable.shape_stroke_007aff_4)
                    holder.tvName.setTextColor(
                        ContextCompat.getColor(
                            this@SelectCountryActivity,
                            color.font_blue
                        )
                    )
                } else {
                    holder.imgCheck.visibility = View.GONE
                    holder.tvName.setBackgroundResource(drawable.shape_stroke_white20_4)
                    holder.tvName.setTextColor(
                        ContextCompat.getColor(
                            this@SelectCountryActivity,
                            color.white
                        )
                    )
                }
                holder.root.setOnClickListener {
                    returnSelectedCountry(data)
                }
            }

            override fun initView(parent: ViewGroup): ItemHotCountryBinding {
                return ItemHotCountryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }
        }
        mBind.rvHot.setAdapter(hotAdapter)

        // 初始化国家列表Adapter
        countryAdapter = object : BaseAdapter<ViewBinding, Any?>(this, filteredCountries) {
            override fun convert(holder: ViewBinding, data: Any?, position: Int) {
                bindItem(holder as ItemCountryBinding, data as CountryBean, position)
            }

            // The divider is hidden on the last row and wherever the next item's getSection
            // differs; the size - 1 check runs first, which keeps position + 1 in range.
            fun bindItem(holder: ItemCountryBinding, data: CountryBean, position: Int) {
                // 设置名称
                holder.tvName.text = if (isChinese) data.countryName else data.countryEnName

                // 单选标记
                holder.imgCheck.visibility = if (data.countryCode == currentCountryCode) View.VISIBLE else View.GONE

                // 分隔线
                holder.viewDivider.visibility =
                    if (position == filteredCountries.size - 1 || data.getSection() != filteredCountries[position + 1].getSection()) {
                        View.GONE
                    } else View.VISIBLE

                // 区号显示
                holder.tvAreaCode.text = data.areaCode
                // The area code text is always set, but it is only shown when the caller asked for
                // it.
                holder.tvAreaCode.visibility = if (showAreaCode) View.VISIBLE else View.GONE
                // 文字颜色
                val textColor = if (data.countryCode == currentCountryCode) {
                    ContextCompat.getColor(this@SelectCountryActivity, color.font_blue)
                } else {
                    ContextCompat.getColor(this@SelectCountryActivity, color.white)
                }
                // The name and the area code share one colour: blue for the current country, white
                // otherwise.
                holder.tvName.setTextColor(textColor)
                holder.tvAreaCode.setTextColor(textColor)

                // 点击事件：返回选中的国家
                holder.root.setOnClickListener {
                    returnSelectedCountry(data)
                }
            }

            override fun initView(parent: ViewGroup): ItemCountryBinding {
                return ItemCountryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }
        }
        mBind.rvCountryList.setAdapter(countryAdapter)
        // Inserted at index 0 because filterCountries and the clear handler fetch
        // getItemDecorationAt(0) and cast it; it starts with allCountries until setData swaps in
        // filteredCountries.
        mBind.rvCountryList.addItemDecoration(CountryItemDecoration(this, allCountries), 0)

        mBind.rvCountryList.outlineProvider = RoundOutlineProvider(0, DisplayUtils.toPx(this, 9))
    }


    private fun bindKeyboard(editText: EditText) {
        // 绑定键盘
        OnKeyboardListener(
            this, editText,
            object : OnKeyboardListener.KeyboardCallback {
                // On close, focus is cleared and the scroll view returns to its resting position
                // before the system UI is hidden again.
                override fun onKeyboardClosed() {
                    editText.clearFocus()
                    mBind.nsvSelectCountry.translationY = 0f
                    hideSystemUI()
                }

                // After 200 ms and only when offset is 0, the field's window position is tested
                // against the keyboard top. With root 2000, keyboard 800, field height 100 at y
                // 1800, the bottom at 1900 exceeds 1200. The target is 2000 - 800 - 100 = 1100 and
                // the shift is 1100 - 1800 = -700, so the field's bottom sits on the keyboard.
                override fun onKeyboardOpened(keyboardHeight: Int, offset: Int) {
                    editText.postDelayed({
                        if (offset == 0) {
                            val location = IntArray(2)
                            editText.getLocationInWindow(location)
                            val viewY = location[1]
                            if (viewY + (editText.height) > (mBind.root.height - keyboardHeight)) {
                                // 计算视图底部需要移动到键盘顶部的偏移量
                                val viewBottomY = mBind.root.height - keyboardHeight - editText.height
                                val translationY = viewBottomY - viewY
                                // 将视图从当前位置移动到键盘顶部
                                mBind.nsvSelectCountry.translationY = translationY.toFloat()
                            }
                        }
                    }, 200)
                }
            }
        )
    }

    override fun onDestroy() {
        // Released before super.onDestroy so the helper drops this activity while it is still
        // valid.
        InputMethodHelper.release(this)
        super.onDestroy()
    }

    /**
     * 返回选中的国家
     */
    fun returnSelectedCountry(data: CountryBean) {
        val bundle = Bundle()
        // Uses the same key that carried the current country code in, now holding the whole
        // CountryBean.
        bundle.putParcelable("key_select_current_country", data)
        setResultOK(bundle)
    }
}
