/*
 * Hosts the login, registration, password-reset, phone-login, one-key-login and
 * first-password-setup screens in one activity, swapping fragments in a single container whenever
 * the `loginUiType` LiveData of `pageViewModel` changes. `initData` copies intent extras into that
 * view model. `initObserver` picks up fragments the FragmentManager already holds, then switches
 * pages and restyles the title bar on each type change. The starting page comes from a merged
 * login-state triple observed on `loginViewModel` and a stored page ordinal. Title bar clicks move
 * between pages or close the activity with a result. `keyboardShown`, fed by a `StorageSpace`
 * listener, stops `retryCount` values from shifting the root view.
 */
package com.torrelin.atom.activitys.user

import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.lorrovia.common.base.BaseActivity
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R.layout
import com.torrelin.atom.fragments.user.ForgetPasswordFragment
import com.torrelin.atom.fragments.user.LoginFragment
import com.torrelin.atom.fragments.user.OneKeyLoginFragment
import com.torrelin.atom.fragments.user.PasswordFirstSetFragment
import com.torrelin.atom.fragments.user.PhoneLoginFragment
import com.torrelin.atom.fragments.user.RegisterFragment
import com.torrelin.network.model.InValidTimeMsg
import com.torrelin.resource.R.color
import com.torrelin.resource.R.dimen
import com.torrelin.resource.R.mipmap
import com.torrelin.resource.R.string
import com.drasano.res.AssetsResource
import com.drasano.sc.system.SystemPropertiesHelper
import unnamed.ActivityLoginBinding
import unnamed.DialogManager
import unnamed.EventBus
import unnamed.FeatureFlags
import unnamed.FragmentTransactions
import unnamed.LoginPageCache
import unnamed.LoginResult
import unnamed.LoginUiType
import unnamed.LoginViewModel2
import unnamed.OneKeyLoginViewModel
import unnamed.PreferenceStore
import unnamed.StorageSpace
import unnamed.ToastHelper

class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    /**
     * Page fragments are cached here so each page is built once and reused across switches.
     * `initObserver` first fills them from fragments the FragmentManager already holds, so a
     * restored fragment is reused instead of a second copy being added; a field stays null until
     * its page is first shown.
     */
    private var loginFragment: LoginFragment? = null
    private var registerFragment: RegisterFragment? = null
    private var forgetPasswordFragment: ForgetPasswordFragment? = null
    private var phoneLoginFragment: PhoneLoginFragment? = null
    private var passwordFirstSetFragment: PasswordFirstSetFragment? = null

    private var oneKeyLoginFragment: OneKeyLoginFragment? = null
    /**
     * Written only by the `StorageSpace` callback registered in `initView`. While true,
     * `retryCount` updates leave the root view's translation untouched.
     */
    private var keyboardShown = false

    private val pageViewModel: LoginViewModel2 by viewModels()
    private val loginViewModel: OneKeyLoginViewModel by viewModels()
    /**
     * Value of the `FROM` extra, 0 when absent. A value of 1 makes `restoreSavedAccount` receive
     * true and hides the title bar left icon on the login, register, phone and one-key pages.
     */
    private var fromSource: Int = 0

    override fun getLayoutId(): Int {
        return layout.activity_login
    }

    override fun initData() {
        fromSource = intent.getIntExtra("FROM", 0)
        pageViewModel.restoreSavedAccount(fromSource == 1)
        // When `FeatureFlags.isScDevice()` is true, the protocol-accepted flag comes from
        // `SystemPropertiesHelper` and the `is_first` extra is ignored. Otherwise a missing
        // `is_first` extra counts as false.
        if (FeatureFlags.isScDevice()) {
            pageViewModel.setProtocolAccepted(SystemPropertiesHelper.isActivateSc())
        } else {
            pageViewModel.setProtocolAccepted(intent.getBooleanExtra("is_first", false))
        }
    }

    override fun initListener() {
        // The boot video plays only when `getVideoRealPath` resolves a path; a null result skips
        // playback and the rest of the method still runs.
        AssetsResource.getVideoRealPath(this, "video_boot.mp4")?.let {
            getMBind().localPlayerView.playAssetsResource(this, it, true, true)
        }

        // Everything below runs only when `FeatureFlags.isScDevice()` is true. Server time is
        // synced once now, and again each time an `InValidTimeMsg` is posted on `EventBus`.
        if (!FeatureFlags.isScDevice()) {
            return
        }
        EventBus.subscribe(this@LoginActivity, InValidTimeMsg::class.java) { _ ->
            pageViewModel.syncServerTime()
        }
        pageViewModel.syncServerTime()
    }

    override fun initObserver() {
        // The emitted value is used directly as the root view's `translationY` in pixels; for
        // example, 120 moves the whole layout 120 px down. An update that arrives while
        // `keyboardShown` is true is dropped, not deferred, so the view keeps its previous offset.
        pageViewModel.retryCount.observe(this) { value ->
            if (keyboardShown) {
                return@observe
            }
            getMBind().root.translationY = value.toFloat()
        }

        // `firstOrNull` yields null when no fragment of that type is attached yet, and the
        // matching page branch below then creates a new instance.
        loginFragment = supportFragmentManager.fragments.filterIsInstance<LoginFragment>().firstOrNull()
        registerFragment = supportFragmentManager.fragments.filterIsInstance<RegisterFragment>().firstOrNull()
        forgetPasswordFragment = supportFragmentManager.fragments.filterIsInstance<ForgetPasswordFragment>().firstOrNull()
        phoneLoginFragment = supportFragmentManager.fragments.filterIsInstance<PhoneLoginFragment>().firstOrNull()
        passwordFirstSetFragment = supportFragmentManager.fragments.filterIsInstance<PasswordFirstSetFragment>().firstOrNull()
        oneKeyLoginFragment = supportFragmentManager.fragments.filterIsInstance<OneKeyLoginFragment>().firstOrNull()
        pageViewModel.loginUiType.observe(this) {
            // Every cached page except `passwordFirstSetFragment` is detached before the requested
            // one is shown, so only one of these pages stays attached at a time.
            loginFragment?.let { FragmentTransactions.detach(supportFragmentManager, it) }
            registerFragment?.let { FragmentTransactions.detach(supportFragmentManager, it) }
            forgetPasswordFragment?.let { FragmentTransactions.detach(supportFragmentManager, it) }
            phoneLoginFragment?.let { FragmentTransactions.detach(supportFragmentManager, it) }
            oneKeyLoginFragment?.let { FragmentTransactions.detach(supportFragmentManager, it) }
            // Runs any pending transactions now, so the detaches above have taken effect before
            // the `isDetached` and `isAdded` checks below read fragment state.
            supportFragmentManager.executePendingTransactions()

            when (it) {
                // Each branch follows the same three-way rule: reattach a detached instance, show
                // one that is still added, or add a new one to `flContainer`. It then sets the
                // title bar for that page.
                LoginUiType.SHOW_LOGIN_FRAGMENT -> {
                    if (loginFragment == null) {
                        loginFragment = LoginFragment()
                    }
                    // Instances are created once and reused; one detached earlier is attached
                    // again, one already added is shown rather than added a second time.
                    if (loginFragment?.isDetached == true) {
                        supportFragmentManager.beginTransaction().attach(loginFragment!!).commitAllowingStateLoss()
                    } else if (loginFragment?.isAdded == true) {
                        FragmentTransactions.show(supportFragmentManager, loginFragment!!)
                    } else {
                        FragmentTransactions.add(supportFragmentManager, getMBind().flContainer.id, loginFragment!!)
                    }
                    // On this page and on the register, phone and one-key pages, `fromSource` 1
                    // hides the left close icon; any other value shows it.
                    if (fromSource == 1) {
                        getMBind().titleBar.setLeftIconVisibility(View.GONE)
                    } else {
                        getMBind().titleBar.setLeftIconVisibility(View.VISIBLE)
                    }
                    getMBind().titleBar.setRightVisibility(View.VISIBLE)
                    getMBind().titleBar.getTvRightView().text =
                        getString(string.Email_Registration_title)
                    getMBind().titleBar.setLeftIcon(
                        ContextCompat.getDrawable(
                            this,
                            mipmap.icon_outlined_close_white
                        )
                    )
                }

                LoginUiType.SHOW_REGISTER_FRAGMENT -> {
                    if (registerFragment == null) {
                        registerFragment = RegisterFragment()
                    }
                    if (registerFragment?.isDetached == true) {
                        supportFragmentManager.beginTransaction().attach(registerFragment!!).commitAllowingStateLoss()
                    } else if (registerFragment?.isAdded == true) {
                        FragmentTransactions.show(supportFragmentManager, registerFragment!!)
                    } else {
                        FragmentTransactions.add(
                            supportFragmentManager,
                            getMBind().flContainer.id,
                            registerFragment!!
                        )
                    }
                    if (fromSource == 1) {
                        getMBind().titleBar.setLeftIconVisibility(View.GONE)
                    } else {
                        getMBind().titleBar.setLeftIconVisibility(View.VISIBLE)
                    }
                    getMBind().titleBar.setRightVisibility(View.VISIBLE)
                    getMBind().titleBar.getTvRightView().text =
                        getString(string.Button_Login_account)
                    getMBind().titleBar.setLeftIcon(
                        ContextCompat.getDrawable(
                            this,
                            mipmap.icon_outlined_close_white
                        )
                    )
                }

                // The forget page uses a back arrow and hides the right text. A left click on this
                // page goes to `forgetPasswordFragment.handleBackPressed()` rather than closing
                // the activity, as wired in `initView`.
                LoginUiType.SHOW_FORGET_FRAGMENT -> {
                    if (forgetPasswordFragment == null) {
                        forgetPasswordFragment = ForgetPasswordFragment()
                    }
                    if (forgetPasswordFragment?.isDetached == true) {
                        supportFragmentManager.beginTransaction().attach(forgetPasswordFragment!!).commitAllowingStateLoss()
                    } else if (forgetPasswordFragment?.isAdded == true) {
                        FragmentTransactions.show(supportFragmentManager, forgetPasswordFragment!!)
                    } else {
                        FragmentTransactions.add(
                            supportFragmentManager,
                            getMBind().flContainer.id,
                            forgetPasswordFragment!!
                        )
                    }
                    getMBind().titleBar.setLeftIconVisibility(View.VISIBLE)
                    getMBind().titleBar.setRightVisibility(View.GONE)
                    getMBind().titleBar.setLeftIcon(
                        ContextCompat.getDrawable(
                            this,
                            mipmap.icon_login_back
                        )
                    )
                }

                LoginUiType.SHOW_PHONE_LOGIN_FRAGMENT -> {
                    if (phoneLoginFragment == null) {
                        phoneLoginFragment = PhoneLoginFragment()
                    }
                    if (phoneLoginFragment?.isDetached == true) {
                        supportFragmentManager.beginTransaction().attach(phoneLoginFragment!!).commitAllowingStateLoss()
                    } else if (phoneLoginFragment?.isAdded == true) {
                        FragmentTransactions.show(supportFragmentManager, phoneLoginFragment!!)
                    } else {
                        FragmentTransactions.add(
                            supportFragmentManager,
                            getMBind().flContainer.id,
                            phoneLoginFragment!!
                        )
                    }
                    if (fromSource == 1) {
                        getMBind().titleBar.setLeftIconVisibility(View.GONE)
                    } else {
                        getMBind().titleBar.setLeftIconVisibility(View.VISIBLE)
                    }
                    getMBind().titleBar.setRightVisibility(View.VISIBLE)
                    getMBind().titleBar.getTvRightView().text =
                        getString(string.Email_Registration_title)
                    getMBind().titleBar.setLeftIcon(
                        ContextCompat.getDrawable(
                            this,
                            mipmap.icon_outlined_close_white
                        )
                    )
                }

                // No `isDetached` branch is needed here because `passwordFirstSetFragment` is
                // never in the detach list above. The left icon is always hidden, and the right
                // side shows the skip text and icon that the right-click handler answers with a
                // confirmation dialog.
                LoginUiType.SHOW_FIRST_SET_FRAGMENT -> {
                    if (passwordFirstSetFragment == null) {
                        passwordFirstSetFragment = PasswordFirstSetFragment()
                    }
                    if (passwordFirstSetFragment?.isAdded == true) {
                        FragmentTransactions.show(supportFragmentManager, passwordFirstSetFragment!!)
                    } else {
                        FragmentTransactions.add(
                            supportFragmentManager,
                            getMBind().flContainer.id,
                            passwordFirstSetFragment!!
                        )
                    }
                    getMBind().titleBar.setLeftIconVisibility(View.GONE)
                    getMBind().titleBar.setRightVisibility(View.VISIBLE)
                    getMBind().titleBar.getTvRightView().text =
                        getString(string.Button_Skip)
                    getMBind().titleBar.setRightIcon(
                        ContextCompat.getDrawable(
                            this,
                            mipmap.icon_skip
                        )
                    )
                }

                LoginUiType.SHOW_ONE_KEY_LOGIN_FRAGMENT -> {
                    if (oneKeyLoginFragment == null) {
                        oneKeyLoginFragment = OneKeyLoginFragment()
                    }
                    if (oneKeyLoginFragment?.isDetached == true) {
                        supportFragmentManager.beginTransaction().attach(oneKeyLoginFragment!!).commitAllowingStateLoss()
                    } else if (oneKeyLoginFragment?.isAdded == true) {
                        FragmentTransactions.show(supportFragmentManager, oneKeyLoginFragment!!)
                    } else {
                        FragmentTransactions.add(
                            supportFragmentManager,
                            getMBind().flContainer.id,
                            oneKeyLoginFragment!!
                        )
                    }
                    if (fromSource == 1) {
                        getMBind().titleBar.setLeftIconVisibility(View.GONE)
                    } else {
                        getMBind().titleBar.setLeftIconVisibility(View.VISIBLE)
                    }
                    getMBind().titleBar.setRightVisibility(View.VISIBLE)
                    getMBind().titleBar.getTvRightView().text =
                        getString(string.Email_Registration_title)
                    getMBind().titleBar.setLeftIcon(
                        ContextCompat.getDrawable(
                            this,
                            mipmap.icon_outlined_close_white
                        )
                    )
                }

                // A null type leaves every detachable page detached and attaches nothing new.
                null -> {

                }
            }
        }

        // The triple is read by position: `second` chooses between the two branches, `first` is
        // embedded in the failure toast, and `third` decides whether that toast appears. Nothing
        // happens while the value is null.
        loginViewModel.getMergedLoginStateData().observe(this) {
            if (it != null) {
                LogUtil.infoWithTag(
                    "LoginActivity",
                    "env support result :" + "${it.first} , ${it.second} , ${it.third}"
                )
                // `key_login_page` stores a `LoginUiType` ordinal, so reordering that enum changes
                // what stored values mean. When the key is absent, the default is the login page's
                // ordinal.
                if (it.second) {
                    val isFromActive = intent.getBooleanExtra("from_active", false)
                    val mPrimaryPage =
                        PreferenceStore.PreferenceStoreFactory.getInstance().getInt(
                            "key_login_page",
                            LoginUiType.SHOW_LOGIN_FRAGMENT.ordinal
                        )
                    // When the activity was opened with `from_active` and the stored page is
                    // one-key login, the login page is shown instead and no one-key attempt
                    // starts.
                    if (isFromActive && mPrimaryPage == LoginUiType.SHOW_ONE_KEY_LOGIN_FRAGMENT.ordinal) {
                        pageViewModel.setLoginUiType(LoginUiType.SHOW_LOGIN_FRAGMENT)
                        return@observe
                    }

                    // 首次使用 一键登录
                    val firstOneKey = PreferenceStore.PreferenceStoreFactory.getInstance()
                        .getBoolean("key_is_first_use_one_key_login", true)

                    // The flag defaults to true when the key has never been written. In that case
                    // the one-key page is shown and `startOneKeyLogin` begins, whatever page is
                    // stored.
                    if (firstOneKey) {
                        pageViewModel.setLoginUiType(LoginUiType.SHOW_ONE_KEY_LOGIN_FRAGMENT)
                        loginViewModel.startOneKeyLogin(this@LoginActivity, 0)
                        return@observe
                    }

                    if (mPrimaryPage == LoginUiType.SHOW_PHONE_LOGIN_FRAGMENT.ordinal) {
                        pageViewModel.setLoginUiType(LoginUiType.SHOW_PHONE_LOGIN_FRAGMENT)
                        return@observe
                    }

                    if (mPrimaryPage == LoginUiType.SHOW_LOGIN_FRAGMENT.ordinal) {
                        pageViewModel.setLoginUiType(LoginUiType.SHOW_LOGIN_FRAGMENT)
                        return@observe
                    }

                    // Fallback for any other stored ordinal, such as register or forget. For
                    // example, a stored SHOW_REGISTER_FRAGMENT ordinal lands here and starts
                    // one-key login.
                    pageViewModel.setLoginUiType(LoginUiType.SHOW_ONE_KEY_LOGIN_FRAGMENT)
                    loginViewModel.startOneKeyLogin(this@LoginActivity, 0)

                } else {
                    // In this branch only the phone or login page can be chosen. Any other stored
                    // ordinal, including one-key login, maps to the login page.
                    val mPrimaryPage =
                        PreferenceStore.PreferenceStoreFactory.getInstance()
                            .getInt("key_login_page", LoginUiType.SHOW_LOGIN_FRAGMENT.ordinal)
                    val targetPage =
                        if (mPrimaryPage == LoginUiType.SHOW_PHONE_LOGIN_FRAGMENT.ordinal) {
                            LoginUiType.SHOW_PHONE_LOGIN_FRAGMENT
                        } else {
                            LoginUiType.SHOW_LOGIN_FRAGMENT
                        }

                    pageViewModel.setLoginUiType(targetPage)
                    // The toast is optional and embeds it.first in the formatted string.
                    if (it.third) {
                        val text: String = getString(
                            string.Toast_Operation_failed_Switch_login_methods_or_contact_online_customer_support,
                            it.first
                        )
                        ToastHelper.showToast(
                            this,
                            text
                        )
                    }
                }

            }
        }
    }

    override fun initView() {
        // Each `StorageSpace` callback value is copied into `keyboardShown`, which the
        // `retryCount` observer reads.
        loginViewModel.initAuthHelper()
        StorageSpace.registerListener(this) {
            keyboardShown = it
        }

        val textView = getMBind().titleBar.getTvRightView()
        textView.setTextColor(ContextCompat.getColor(this, color.white))
        textView.setTypeface(null, Typeface.BOLD)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        textView.text = getString(string.Email_Registration_title)
        val params = textView.layoutParams as RelativeLayout.LayoutParams

        // Sets `dp_10` as the gap between the right text and any compound drawable on it.
        textView.setCompoundDrawablePadding(textView.resources.getDimensionPixelSize(dimen.dp_10))
        textView.layoutParams = params

        // Left click: on the forget page the fragment handles it. Elsewhere the activity quits and
        // finishes only while `isLoginReady()` is false; when it is true, the click is only logged
        // and the page stays open.
        getMBind().titleBar.setOnLeftClick {
            if (pageViewModel.loginUiType.value == LoginUiType.SHOW_FORGET_FRAGMENT) {
                forgetPasswordFragment?.handleBackPressed()
            } else {
                if (!loginViewModel.isLoginReady()) {
                    LogUtil.infoWithTag("LoginActivity", "not getting token")
                    loginViewModel.quitLoginPage()
                    finish()
                } else {
                    LogUtil.infoWithTag("LoginActivity", "getting token")
                }
            }
        }
        // Right click maps the current page to the next one. Login, phone and one-key all go to
        // register. The first-set page asks for confirmation before leaving with a result. Any
        // other value, such as forget or null, is only logged.
        getMBind().titleBar.setOnRightClick {
            when(pageViewModel.loginUiType.value) {
                LoginUiType.SHOW_REGISTER_FRAGMENT -> {

                    // From register, the one-key page is chosen when the merged state exists and
                    // either `second` or `third` is true. For example, (x, false, true) goes to
                    // one-key, while a null state or (x, false, false) goes to login.
                    val result = loginViewModel.getMergedLoginStateData().value
                    if (result != null && result.second) {
                        pageViewModel.setLoginUiType(LoginUiType.SHOW_ONE_KEY_LOGIN_FRAGMENT)
                    } else if(result != null && result.third) {
                        pageViewModel.setLoginUiType(LoginUiType.SHOW_ONE_KEY_LOGIN_FRAGMENT)
                    } else {
                        pageViewModel.setLoginUiType(LoginUiType.SHOW_LOGIN_FRAGMENT)
                    }
                }
                LoginUiType.SHOW_ONE_KEY_LOGIN_FRAGMENT -> {
                    pageViewModel.setLoginUiType(LoginUiType.SHOW_REGISTER_FRAGMENT)
                }
                LoginUiType.SHOW_PHONE_LOGIN_FRAGMENT -> {
                    pageViewModel.setLoginUiType(LoginUiType.SHOW_REGISTER_FRAGMENT)
                }
                LoginUiType.SHOW_LOGIN_FRAGMENT -> {
                    pageViewModel.setLoginUiType(LoginUiType.SHOW_REGISTER_FRAGMENT)
                }
                LoginUiType.SHOW_FIRST_SET_FRAGMENT -> {
                    DialogManager.getInstance()
                        .showTwoButton(
                            this,
                            getString(string.Popup_Skip_the_Password_Setup_title),
                            getString(string.Popup_Skip_the_Password_Setup_tips),
                            {
                                // The result is set before `finish()` so the caller receives
                                // `LoginResult.LOGGED_IN.code`. This lambda is passed only for the
                                // confirm action, so the continue-setting button keeps the user on
                                // this page.
                                this@LoginActivity.setResult(LoginResult.LOGGED_IN.code)
                                finish()
                            },
                            getString(string.Button_Confirm),
                            getString(string.Button_Continue_Setting)
                        )
                }

                else -> {
                    LogUtil.info("click right else : ${pageViewModel.loginUiType.value}" )
                }
            }
        }
    }

    /**
     * Back is ignored only when `isFinishLayout()` is true and the title bar's left text view is
     * GONE. Every other case uses the default back handling.
     */
    override fun onBackPressed() {
        if (isFinishLayout() && getMBind().titleBar.getTvLeftView().visibility == View.GONE) {
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including when the activity is recreated, so `LoginPageCache` is
        // cleared each time this instance goes away.
        LoginPageCache.clearCache()
    }

    /**
     * The new intent is not handled in place. It is passed to `startActivity` and this instance
     * finishes, so this instance never reads the new intent's extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        startActivity(intent)
        finish()
    }

    /**
     * Binds the inflated layout from `getLayoutId` to `ActivityLoginBinding`, which `getMBind()`
     * calls throughout this class use.
     */
    override fun initViewBinding(view: View): ActivityLoginBinding {
        return ActivityLoginBinding.bind(view)
    }

    companion object {
    }
}
