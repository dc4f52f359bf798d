/*
 * Hosts a settings screen whose tabs swap a single content fragment in one container, plus a
 * separate container for an upload-record fragment. Tab clicks call getFragment, which lazily
 * builds and caches one fragment per tab, and then showFragment, which detaches the previous
 * fragment and attaches, shows or adds the new one. initData clears restored tab fragments and
 * opens the first tab. Observers finish the activity on a view-model flag or a bus event, and add
 * or remove the record fragment.
 */
package com.torrelin.atom.activitys.user

import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.lorrovia.common.base.BaseActivity
import com.torrelin.atom.R
import com.torrelin.atom.bean.bus.FinishSettingBus
import com.torrelin.atom.fragments.user.ScreenStorageFragment
import com.torrelin.atom.fragments.user.UomUploadRecordFragment
import com.torrelin.atom.fragments.user.UserSettingMoreFragment
import com.torrelin.atom.fragments.user.UserSettingUomFragment
import com.torrelin.atom.fragments.user.UserStorageFragment
import unnamed.ActivityUserSettingBinding
import unnamed.FeatureFlags
import unnamed.EventBus
import unnamed.FragmentTransactions.add
import unnamed.FragmentTransactions.detach
import unnamed.FragmentTransactions.remove
import unnamed.FragmentTransactions.show
import unnamed.UserSettingViewModel

class UserSettingActivity : BaseActivity<ActivityUserSettingBinding>() {

    companion object

    /**
     * Scoped to this activity by viewModels(); userSettingViewModel below returns this same
     * instance.
     */
    private val viewModel: UserSettingViewModel by viewModels()
    /**
     * Created on the first true value of isOnOpenUomRecordFragment and kept so a later false can
     * remove the same instance.
     */
    private var uomRecordFragment: UomUploadRecordFragment? = null


    val userSettingViewModel: UserSettingViewModel
        get() = viewModel


    // 我的
    private var storageFragment: UserStorageFragment? = null


    // 设置
    private var moreFragment: UserSettingMoreFragment? = null


    // 数据回传
    private var uomFragment: UserSettingUomFragment? = null


    /**
     * The tab fragment last passed to showFragment, compared by reference; it is null until
     * initData shows the first tab.
     */
    private var currentFragment: Fragment? = null

    private var screenStorageFragment: ScreenStorageFragment? = null


    /**
     * Position 0 maps to the storage tab and 1 to the uom tab; any other value maps to the more
     * tab. Each fragment is created once and reused, so returning to a tab brings back the same
     * instance. For position 0, the flag is read on every call: true returns the screen-storage
     * fragment and false returns the plain storage fragment.
     */
    private fun getFragment(position: Int): Fragment {
        when (position) {
            0 -> {
                if (FeatureFlags.useScreenStorage()) {
                    if (screenStorageFragment == null) screenStorageFragment =
                        ScreenStorageFragment()
                    return screenStorageFragment!!
                }
                if (storageFragment == null) storageFragment = UserStorageFragment()
                return storageFragment!!
            }

            1 -> {
                if (uomFragment == null) uomFragment = UserSettingUomFragment()
                return uomFragment!!
            }

            else -> {
                if (moreFragment == null) moreFragment =
                    UserSettingMoreFragment()
                return moreFragment!!
            }
        }
    }

    /**
     * Only one content fragment is current at a time: the previous one is detached before the new
     * one is attached, shown or added, and tapping the current tab does nothing.
     */
    private fun showFragment(fragment: Fragment) {
        if (currentFragment != fragment) {
            currentFragment?.let {
                supportFragmentManager.detach(it)
            }
            currentFragment = fragment
            // A fragment detached by an earlier tab switch is attached again, and one that is
            // still added is shown. Only a fragment that was never added goes into the content
            // container.
            if (fragment.isDetached) {
                supportFragmentManager.beginTransaction().attach(fragment).commit()
            } else if (fragment.isAdded) {
                supportFragmentManager.show(fragment)
            } else {
                supportFragmentManager.add(R.id.fl_setting_content, fragment)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_user_setting


    override fun initViewBinding(view: View): ActivityUserSettingBinding =
        ActivityUserSettingBinding.bind(view)

    override fun initView() {
    }

    override fun initData() {
        // Setting fixOn to false means the observer in initObserver cannot finish the screen
        // because of a leftover true value.
        userSettingViewModel.fixOn.value = false
        // A recreated screen drops the tab pages it restored, as the first tab is shown anew below.
        supportFragmentManager.fragments.filter { it.id == R.id.fl_setting_content }.forEach { supportFragmentManager.remove(it) }
        // Checking the storage button keeps the tab selection in step with the fragment shown
        // next.
        mBind.rbStorage.isChecked = true
        showFragment(getFragment(0))
    }

    override fun initListener() {
        mBind.topSetting.setOnLeftClick {
            finish()
        }
        mBind.rbStorage.setOnClickListener {
            showFragment(getFragment(0))
        }
        mBind.rbSetUom.setOnClickListener {
            showFragment(getFragment(1))
        }
        mBind.rbMore.setOnClickListener {
            showFragment(getFragment(2))
        }
        // When uom is unsupported the tab is hidden, so its listener above cannot be reached by a
        // tap.
        mBind.rbSetUom.isVisible = FeatureFlags.isUomSupported()
    }

    override fun initObserver() {
        userSettingViewModel.fixOn.observe(this){
            if(it){
                finish()
            }
        }
        // True adds the record fragment unless it is already added. False removes it only if it
        // was ever created.
        userSettingViewModel.isOnOpenUomRecordFragment.observe(this) {
            if (it) {
                if (uomRecordFragment == null) {
                    // A record fragment already in the container, such as one restored with the
                    // activity, is reused before a new one is made.
                    uomRecordFragment = supportFragmentManager.findFragmentById(
                        R.id.flUomRecordContainer
                    ) as? UomUploadRecordFragment ?: UomUploadRecordFragment()
                }
                if (!uomRecordFragment!!.isAdded) {
                    supportFragmentManager.add(
                        R.id.flUomRecordContainer,
                        uomRecordFragment!!
                    )
                }
            } else {
                uomRecordFragment?.let { fragment ->
                    supportFragmentManager.remove(fragment)
                }
            }
        }

        // Only a FinishSettingBus event whose isFinish is true closes the screen; other events are
        // ignored.
        EventBus.observe(this, FinishSettingBus::class.java) {
            if (it.isFinish)
                finish()
        }
    }


}
