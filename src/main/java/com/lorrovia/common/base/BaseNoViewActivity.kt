/*
 * BaseActivity subclass that reports no layout, returning false, -1 and a null binding, with empty
 * init hooks, for activities without a UI.
 */
package com.lorrovia.common.base

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * 无UI的Activity
 */
open class BaseNoViewActivity : BaseActivity<ViewBinding>() {

    override fun hasLayout(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return -1
    }

    override fun initViewBinding(view: View): ViewBinding? {
        return null
    }

    override fun initView() {

    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun initObserver() {
    }
}
