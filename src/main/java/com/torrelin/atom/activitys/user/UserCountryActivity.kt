/*
 * Lists countries from LoginViewModel, marks the one the caller passed in, and returns the tapped
 * country to the caller. initData reads the initial country, requests the list and creates an
 * adapter over the shared countries list. The observer fills that list in place and marks the
 * matching entry. A tap clears the old mark, sets the new one, sets RESULT_OK with the chosen
 * country under "key_select_current_country" and finishes.
 */
package com.torrelin.atom.activitys.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.lorrovia.common.base.BaseActivity
import com.torrelin.atom.R
import com.torrelin.atom.bean.CountryBean
import unnamed.BaseBinding
import unnamed.BaseRecyclerAdapter
import unnamed.CountryItemBinding
import unnamed.LoginViewModel
import unnamed.UserCountryBinding

class UserCountryActivity : BaseActivity<UserCountryBinding>() {

    private val viewModel by viewModels<LoginViewModel>()

    /**
     * The adapter is built on this same list instance, so changes are made in place and then
     * notified to the adapter, never by swapping the list.
     */
    private val countries = mutableListOf<CountryBean>()

    private var adapter: BaseRecyclerAdapter? = null

    private var initialCountry: CountryBean? = null
    /**
     * Starts at 0, so if no country matched the initial one, the first tap clears row 0 before
     * marking the tapped row.
     */
    private var selectedIndex = 0

    override fun initViewBinding(view: View): UserCountryBinding {
        return UserCountryBinding.bind(view)
    }

    override fun getLayoutId(): Int = R.layout.activity_user_country

    override fun initView() {
    }

    override fun initData() {
        initialCountry = intent.getParcelableExtra("key_country_info")
        viewModel.requestCountryList()
        setupAdapter()
    }

    override fun initListener() {
        mBind.titleView.setOnLeftClick { finish() }
    }

    override fun initObserver() {
        viewModel.getCountryList().observe(this) { list ->
            val index = list.indexOfFirst { it.countryCode == initialCountry?.countryCode }
            countries.addAll(list)
            if (index != -1) {
                // Elements are replaced with copies whose isSelected is changed, not edited in
                // place.
                countries[index] = countries[index].copy(isSelected = true)
                selectedIndex = index
            }
            adapter?.notifyDataSetChanged()
        }
    }

    private fun setupAdapter() {
        adapter = object : BaseRecyclerAdapter(this@UserCountryActivity, countries) {

            override fun initView(parent: ViewGroup): CountryItemBinding {
                return CountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }

            override fun convert(holder: BaseBinding, data: Any?, index: Int) {
                // Each row is treated as a CountryItemBinding holding a CountryBean; any other
                // item type fails this cast.
                bindItem(holder as CountryItemBinding, data as CountryBean, index)
            }

            private fun bindItem(holder: CountryItemBinding, data: CountryBean, index: Int) {
                holder.countryNameText.text = data.countryName
                holder.areaCodeText.text = data.areaCode
                holder.ivStatus.isVisible = data.isSelected

                holder.root.setOnClickListener {
                    selectCountry(index)
                }
            }

            // The previous row is cleared before the tapped one is marked. If both are the same
            // index, the row ends up marked.
            private fun selectCountry(index: Int) {
                // 取消上次选中的国家
                countries[selectedIndex] = countries[selectedIndex].copy(isSelected = false)

                // 当前点击的国家标记为已选
                countries[index] = countries[index].copy(isSelected = true)

                // Both the new and the previous rows are refreshed, so the old check mark hides
                // and the new one shows.
                adapter?.notifyItemChanged(index)
                adapter?.notifyItemChanged(selectedIndex)
                selectedIndex = index

                val bundle = Bundle().apply {
                    putParcelable("key_select_current_country", countries[index])
                }
                // The caller reads the chosen country from this result intent.
                setResult(Activity.RESULT_OK, Intent().putExtras(bundle))
                finish()
            }
        }

        mBind.countryListView.setAdapter(adapter)
    }
}
