/*
 * Shows the signed-in user's profile and lets them edit the nickname, country and avatar, and
 * reach the password screens. initData fills the fields from the cached login data, and user edits
 * update fragment state: countryCode, countryName and photoFile. The save button turns that state
 * into an UpdateUserInfoRequest for UserInfoViewModel. The userInfo observer then handles the
 * reply: it writes the result back into the cached login data and the shared view model, copies
 * the avatar to the cache, and closes the fragment. The avatar flow runs camera or gallery, then a
 * UCrop crop, then onActivityResult, which compresses the file. A keyboard listener feeds a
 * vertical offset through selectedIndex so the nickname field stays above the keyboard.
 */
package com.torrelin.atom.fragments.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.torrelin.atom.R as AtomR
import com.torrelin.atom.activitys.user.SelectCountryActivity
import com.torrelin.atom.bean.CountryBean
import com.torrelin.atom.model.UpdateUserInfoRequest
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.atom.views.dialog.UpdateHeadDialog
import com.torrelin.resource.R
import com.yalantis.ucrop.UCrop
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.FileUtil
import unnamed.BitmapUtils
import unnamed.DialogManager
import unnamed.FeatureFlags
import unnamed.FragmentToast
import unnamed.FragmentTransactions
import unnamed.FragmentUserInfoBinding
import unnamed.GsonHolder
import unnamed.LocaleHelper2
import unnamed.NicknameFilter
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.PreferenceStore.PreferenceStoreFactory
import unnamed.ResourceHelper
import unnamed.SummaryViewModel
import unnamed.UserInfoViewModel
import unnamed.ViewUtils
import unnamed.KeyboardVisibilityListener
import unnamed.KeyboardListener
import unnamed.AppLanguage
import unnamed.UiType

/**
 * Binds FragmentUserInfoBinding through BaseFragment, which supplies mBind and calls initListener,
 * initObserver and initData.
 */
class UserInfoFragment :
    BaseFragment<FragmentUserInfoBinding>() {


    companion object {
        private const val TAG = "UserInfoFragment"
    }

    /**
     * Scoped to the host activity. After a save, its mutableSummaryInfo receives the new user
     * info, and its isLoggedIn emissions refresh the password label.
     */
    private val accountViewModel by activityViewModels<SummaryViewModel>()
    /**
     * Scoped to this fragment. It supplies the userInfo save result, the country to display and
     * the root offset in selectedIndex.
     */
    private val userInfoViewModel: UserInfoViewModel by viewModels()
    /**
     * Seeded from the cached login data and replaced by the country picker. It is passed to the
     * picker as the current selection and sent with the save request.
     */
    private var countryCode: String = ""
    /**
     * Holds either the Chinese or the English country name, depending on the app language when it
     * was set. This value is the one sent on save.
     */
    private var countryName: String = ""
    /**
     * Null means no new avatar is pending. openCamera or startCrop points it at headFilePath, and
     * a cancelled capture or crop clears it.
     */
    private var photoFile: File? = null
    /**
     * Temporary capture and crop target, built once from the user id at construction. After a
     * successful save its contents are copied to the same name without the "temp_" prefix, and
     * loadAvatar falls back on that copy.
     */
    private val headFilePath =
        LocalFileManager.getInstance().cacheDir + File.separator + "temp_" + LoginUtil.getUserId() + "_head_img.jpg"

    //监听软键盘弹出或者收起来
    private val keyboardHelper = KeyboardVisibilityListener()
    /**
     * Last keyboard height smaller than the window's root view. It is reused when a reported
     * height is out of range.
     */
    private var keyboardHeight = 0
    /**
     * Set by onKeyboardShow and onKeyboardHide, and read in onKeyboardHeightChanged to decide
     * between resetting and shifting.
     */
    private var keyboardVisible = false

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentUserInfoBinding = FragmentUserInfoBinding.inflate(inflater, container, false)

    override fun initListener() {

        //设置输入问题的状态
        observeKeyboardHeight()
        mBind.tvPassword.setOnClickListener {
            onPasswordClick()
        }
        mBind.titleBar.btnBack.setOnClickListener {
            onBackClick()
        }
        mBind.layoutAvatar.setOnClickListener {
            onAvatarClick()
        }
        mBind.layoutCountry.setOnClickListener {
            onSelectCountryClick()
        }
        mBind.tvCountry.setOnClickListener {
            onCountryTextClick()
        }
        ViewUtils.setSafeClickListener(mBind.titleBar.btnSave) {
            onSaveClick()
        }
        // Truncating here calls setText, which fires afterTextChanged again. Example: pasting 25
        // characters leaves the first 22, shows the toast, and then runs the else branch at length
        // 22, which enables save.
        mBind.tvUserInfoInputNickName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) {
                if (p0.length > 22) {
                    val toString = p0.subSequence(0, 22).toString()
                    mBind.tvUserInfoInputNickName.setText(toString)
                    FragmentToast.showToastResource(
                        this@UserInfoFragment,
                        R.string.Toast_The_maximum_number_of_characters_has_been_reached_for_the_nickname
                    )
                } else {
                    // When the stored nickname is empty, save stays enabled even for an empty
                    // field. Otherwise clearing the field disables save.
                    val loginResponseData = LoginUtil.getLoginData()
                    val nickName = loginResponseData?.userExtendInfo?.nickName
                    if (TextUtils.isEmpty(nickName)) {
                        enableSaveButton()
                    } else {
                        if (p0.length == 0) {
                            disableSaveButton()
                        } else {
                            enableSaveButton()
                        }
                    }
                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
                // do nothing
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // do nothing
            }
        })
        //设置不允许输入特殊字符
        val allowCharSequence = NicknameFilter()
        // Assigning the array replaces every filter already on the field with NicknameFilter
        // alone.
        mBind.tvUserInfoInputNickName.filters = arrayOf<InputFilter>(allowCharSequence)
    }

    override fun initObserver() {
        // A null value counts as a failed save: the progress dialog closes, a toast is shown and
        // the fragment stays open for another try.
        userInfoViewModel.userInfo.observe(this) {
            if (it == null) {
                LogUtil.infoWithTag(TAG, "update user info response fail")
                DialogManager.getInstance()
                    .dismiss(requireActivity())
                FragmentToast.showToastResource(this, R.string.Toast_Save_failed)
                return@observe
            }
            // A pending avatar is decoded from the temp file and saved under the permanent cache
            // name, and then the temp file is deleted. The !! throws if the file cannot be
            // decoded.
            photoFile?.let { file ->
                val srcBmp = BitmapFactory.decodeFile(file.absolutePath)
                val saveFileName = LocalFileManager.getInstance().cacheDir.toString() +
                        File.separator + LoginUtil.getUserId() + "_head_img.jpg"
                FileUtil.saveBitmap(saveFileName, srcBmp!!)
                val headFile = File(headFilePath)
                if (headFile.exists()) {
                    headFile.delete()
                }
            }

            // Publishing here lets anything observing the shared summary see the saved profile.
            accountViewModel.mutableSummaryInfo.value = it
            val loginResponseData = LoginUtil.getLoginData()
            // Replaces userExtendInfo in the cached login data and persists the whole object as
            // JSON under "key_user_token". Later LoginUtil.getLoginData calls can then see the new
            // nickname.
            loginResponseData?.apply {
                userExtendInfo = it
                val saveTempInfo: String = GsonHolder.toJson(loginResponseData)
                PreferenceStoreFactory.getInstance()
                    .put("key_user_token", saveTempInfo)
            }
            // Runs in lifecycleScope: the saving dialog closes, the success dialog shows for 300
            // ms, and then the fragment removes itself.
            lifecycleScope.launch {
                DialogManager.getInstance().dismiss(requireActivity())
                DialogManager.getInstance().showProgress(
                    requireActivity(),
                    getString(R.string.Toast_Save_Successful),
                    true,
                    0
                )
                delay(300)
                DialogManager.getInstance().dismiss(requireActivity())
                FragmentTransactions.remove(
                    requireActivity().supportFragmentManager,
                    this@UserInfoFragment
                )
            }
        }
        // The emitted value is ignored. Each emission just reapplies the label from
        // LoginUtil.hasSetPassword.
        accountViewModel.isLoggedIn.observe(this) {
            if (!LoginUtil.hasSetPassword()) {
                mBind.tvPassword.setText(R.string.Set_Password)
            } else {
                mBind.tvPassword.setText(R.string.Me_Modify_Password)
            }
        }
        userInfoViewModel.country.observe(this) {
            // With no country from the view model, the stored name is shown as saved, without
            // choosing a language.
            if (it == null) {
                val loginResponseData = LoginUtil.getLoginData()
                loginResponseData?.userExtendInfo?.apply {
                    this@UserInfoFragment.countryName = this.countryName
                    mBind.tvCountry.setText(this.countryName)
                }
            } else {
                // Both Chinese variants get countryName, and every other language gets
                // countryEnName. The field is kept in step with the label so the shown name is the
                // one saved.
                when (LocaleHelper2.getAppLanguage(requireActivity())) {
                    AppLanguage.CHINESETAIWAN, AppLanguage.CHINESE -> {
                        countryName = it.countryName
                        mBind.tvCountry.setText(it.countryName)
                    }

                    else -> {
                        countryName = it.countryEnName
                        mBind.tvCountry.setText(it.countryEnName)
                    }
                }
            }
        }
        userInfoViewModel.selectedIndex.observe(this) {
            // The value is a pixel offset for the whole root view. Negative values lift the
            // content, and 0 puts it back.
            mBind.root.translationY = it.toFloat()
        }
    }

    override fun initData() {
        mBind.titleBar.tvTitle.text = getString(R.string.Me_My_Message)
        mBind.tvAccount.text = LoginUtil.getAccount()
        mBind.titleBar.btnSave.visibility = View.VISIBLE
        // Without cached login data, only the title, the account and the save button are set up.
        val loginResponseData = LoginUtil.getLoginData()
        loginResponseData?.userExtendInfo?.apply {
            this@UserInfoFragment.countryCode = this.countryCode
            userInfoViewModel.setCountryCode(this.countryCode)
            mBind.tvUserInfoInputNickName.setText(this.nickName)
            this@UserInfoFragment.loadAvatar(this.avatar)
        }
    }

    private fun onPasswordClick() {
        when {
            // Accounts with a valid email, or with a password already set, choose between
            // current-password and one-time-code verification. Every other account goes straight
            // to setting a password. All three routes add UpdatePasswordFragment to
            // fragment_center_container.
            LoginUtil.isValidEmail(LoginUtil.getAccount()) || LoginUtil.hasSetPassword() -> {
                //修改密码
                DialogManager.getInstance().showTwoOption(
                    requireActivity(),
                    getString(R.string.Me_Modify_Password),
                    getString(R.string.Popup_Password_reset_tips),
                    {
                        activity?.supportFragmentManager?.let {
                            FragmentTransactions.add(
                                it,
                                AtomR.id.fragment_center_container,
                                UpdatePasswordFragment.newInstance(UiType.SHOW_CHECK_FRAGMENT)
                            )
                        }
                    },
                    {
                        activity?.supportFragmentManager?.let {
                            FragmentTransactions.add(
                                it,
                                AtomR.id.fragment_center_container,
                                UpdatePasswordFragment.newInstance(UiType.SHOW_AUTH_CODE_FRAGMENT)
                            )
                        }
                    },
                    getString(R.string.Button_Current_password_verification),
                    getString(R.string.Button_One_time_code_verification),
                    )
            }
            else -> {
                //设置密码
                activity?.supportFragmentManager?.let {
                    FragmentTransactions.add(
                        it,
                        AtomR.id.fragment_center_container,
                        UpdatePasswordFragment.newInstance(UiType.SHOW_SET_FRAGMENT)
                    )
                }
            }
        }
    }

    private fun onBackClick() {
        closeFragment()
    }

    private fun onAvatarClick() {
        chooseAvatarSource()
    }

    private fun onSelectCountryClick() {
        openCountrySelector()
    }

    private fun onCountryTextClick() {
        openCountrySelector()
    }

    private fun onSaveClick() {
        // The second argument is always 0. photoFile is null unless a capture or crop is pending,
        // and the country fields are whatever was last shown.
        val request = UpdateUserInfoRequest(
            mBind.tvUserInfoInputNickName.text.toString(),
            0,
            photoFile,
            countryName,
            countryCode
        )
        userInfoViewModel.updateUserInfo(request)
        // This progress dialog stays up until the userInfo observer dismisses it.
        activity?.let {
            DialogManager.getInstance()
                .showProgress(it, getString(R.string.Toast_Saving), false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 处理系统返回键
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                closeFragment()
            }
        }
        // Registering with the fragment as lifecycle owner removes the callback once the fragment
        // is destroyed. System back then closes this fragment instead of the activity.
        activity?.onBackPressedDispatcher?.addCallback(this, callback)
    }


    private fun closeFragment() {
        // If the fragment is detached, activity is null and nothing is removed.
        activity?.supportFragmentManager?.let {
            FragmentTransactions.remove(it, this)
        }
    }

    override fun onDestroy() {
        // Stops keyboard callbacks before the view goes away, then calls hideSystemUI as the
        // keyboard-hidden branch also does.
        keyboardHelper.stopListening()
        hideSystemUI()
        super.onDestroy()
    }

    private fun observeKeyboardHeight() {
        keyboardHelper.startListening(requireActivity(), object : KeyboardListener {
            override fun onKeyboardHeightChanged(p0: Int) {
                LogUtil.infoWithTag(TAG, "onKeyboardHeightChanged : $p0")
                val et = mBind.tvUserInfoInputNickName
                // Height 0 while hidden means the keyboard has closed: focus leaves the field and
                // the offset resets to 0.
                if (!keyboardVisible && p0 == 0) {
                    //键盘已经隐藏了
                    et.clearFocus()
                    // 键盘高度更新时，平移 rootView
                    userInfoViewModel.setSelectedIndex(0)
                    hideSystemUI()
                } else if (keyboardVisible && p0 > 0) {
                    // Heights at or above the root view's height are not stored, and the previous
                    // keyboardHeight is used instead.
                    if (p0 < requireActivity().window.decorView.rootView.height) {
                        keyboardHeight = p0
                    }
                    val location = IntArray(2) // [0] = x, [1] = y
                    et.getLocationInWindow(location)
                    // Measured without the shift already applied, which the offset below replaces.
                    location[1] -= mBind.root.translationY.toInt()
                    val y = location[1]
                    val bottom = y + et.height
                    // Example: root height 2000, keyboardHeight 800, field height 100, unshifted y
                    // 1500. The bottom is 1600, which is more than 1200. The offset is 2000 − 800
                    // − 100 = 1100, so the index is −(1500 − 1100) = −400, and the field's bottom
                    // lands at 1200. When the field is not covered, the current shift is left
                    // unchanged.
                    if (bottom > mBind.root.height - keyboardHeight) {
                        val offset = mBind.root.height - keyboardHeight - et.height
                        val index = -(y - offset)
                        userInfoViewModel.setSelectedIndex(index)
                    }
                }
            }

            override fun onKeyboardHide(p0: Int) {
                LogUtil.infoWithTag(TAG, "onKeyboardHide : $p0")
                keyboardVisible = false
            }

            override fun onKeyboardShow(p0: Int) {
                LogUtil.infoWithTag(TAG, "onKeyboardShow : $p0")
                keyboardVisible = true
            }

        })
    }

    /**
     * 选择头像来源
     */
    private fun chooseAvatarSource() {
        // With the flag on, only the gallery is offered, after a storage permission check. With it
        // off, a dialog offers camera or gallery.
        if (FeatureFlags.isAvatarUploadEnabled()) {
            if (!PermissionHelper.isStorageGranted(requireContext())) {
                showCameraPermissionDialog()
            } else {
                openGallery()
            }
        } else {
            val updateHeadDialog = UpdateHeadDialog()
            updateHeadDialog.takePhotoCallback = {
                openCamera()
            }
            updateHeadDialog.uploadCallback = {
                openGallery()
            }
            updateHeadDialog.show(requireActivity())
        }
    }

    /**
     * 打开相机
     */
    private fun openCamera() { // 新建图片文件名称
        // The camera writes straight into headFilePath through a FileProvider URI. Read-permission
        // granting lets the receiving app use that URI.
        photoFile = File(headFilePath)
        // 打开相机的Intent
        val intent = Intent()
        intent.action = MediaStore.ACTION_IMAGE_CAPTURE
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // 读写相机
        val uri = FileProvider.getUriForFile(
            requireContext(),
            ResourceHelper.getAuthority(requireContext()),
            photoFile!!
        )
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        (requireActivity() as? BaseActivity<*>)?.registerActivityForResult(intent) {
            // On success the same URI is cropped, and UCrop writes back into photoFile. On
            // failure, an empty file means nothing was captured, so no avatar is pending.
            if ((it as? ActivityResult)?.resultCode == Activity.RESULT_OK) {
                startCrop(uri)
            } else if (photoFile?.length() == 0L) {
                photoFile = null
            }
        }
    }

    /**
     * 打开相册
     */
    private fun openGallery() {
        // Any openable image is accepted. If the result carries no URI, nothing happens.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        val requireActivity = requireActivity()
        if (requireActivity is BaseActivity<*>) {
            requireActivity.registerActivityForResult(intent) {
                (it as? ActivityResult)?.data?.data?.apply {
                    startCrop(this)
                }
            }
        }
    }

    private fun startCrop(uri: Uri) {
        // UCrop output is square, at most 200×200, and JPEG at quality 100. The result arrives
        // through onActivityResult with REQUEST_CROP.
        val options = UCrop.Options()
        options.setHideBottomControls(true)
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setCompressionQuality(100)
        options.setFreeStyleCropEnabled(true)
        options.setShowCropGrid(false)
        // The gallery path arrives with photoFile unset, so the crop output goes to the temp path
        // too.
        if (photoFile == null) {
            photoFile = File(headFilePath)
        }
        UCrop.of(
            uri,
            Uri.fromFile(photoFile)
        ) //1:1
            .withAspectRatio(1F, 1F)
            .withMaxResultSize(200, 200)
            .withOptions(options)
            .getIntent(requireContext()).let { startActivityForResult(it, UCrop.REQUEST_CROP) }
    }


    private fun openCountrySelector() {
        val bundle = Bundle()
        // The same key carries the current code out and the chosen CountryBean back.
        bundle.putString("key_select_current_country", countryCode)
        val intent = Intent(activity, SelectCountryActivity::class.java)
        intent.putExtras(bundle)
        registerActivityForResult(intent) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.extras?.apply {
                    getParcelable<CountryBean>("key_select_current_country")?.apply {
                        this@UserInfoFragment.countryCode = this.countryCode
                        when (LocaleHelper2.getAppLanguage(requireActivity())) {
                            AppLanguage.CHINESETAIWAN, AppLanguage.CHINESE -> {
                                this@UserInfoFragment.countryName = this.countryName
                                mBind.tvCountry.text = countryName
                            }

                            else -> {
                                this@UserInfoFragment.countryName = this.countryEnName
                                mBind.tvCountry.text = this.countryEnName
                            }
                        }
                        //监听editText所有值，如果用户只修改这里，没有修改nickname，那么nickname为editText的值
                        enableSaveButton()
                    }
                }
            }
        }
    }

    private fun loadAvatar(headUrl: String?) { // 方式一：直接加载图片的url
        // Glide loads the remote URL. Both listener methods return false, so Glide still applies
        // its own handling to the view.
        Glide.with(requireActivity())
            .asBitmap()
            .load(headUrl)
            .centerCrop()
            .placeholder(R.mipmap.icon_user_avatar_bg)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    LogUtil.infoWithTag(
                        TAG,
                        "load head image fail, reason:" + e?.message
                    )
                    //尝试加载本地的缓存
                    val headFile = File(
                        LocalFileManager.getInstance().cacheDir + File.separator + LoginUtil.getUserId() + "_head_img.jpg"
                    )
                    if (headFile.exists()) {
                        LogUtil.infoWithTag(TAG, "local head file exists, load local file")
                        // Posting defers the local bitmap until after this callback and Glide's
                        // own failure update of the view have run.
                        mBind.ivAvatar.post {
                            mBind.ivAvatar.setImageBitmap(
                                BitmapFactory.decodeFile(
                                    headFile.absolutePath
                                )
                            )
                        }

                    } else {
                        LogUtil.infoWithTag(TAG, "local head file not exists")
                    }
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    LogUtil.infoWithTag(
                        TAG,
                        "load head image success , data source :$dataSource"
                    )
                    return false
                }
            })
            .into(mBind.ivAvatar)
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only REQUEST_CROP is handled. A successful crop compresses the file in place, shows it
        // and enables save.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    UCrop.REQUEST_CROP -> {
                        photoFile?.apply {
                            setFileResult(this.absolutePath)
                        }
                        enableSaveButton()
                    }
                }
            }
            else -> {
                // A cancelled crop leaves no new avatar.
                if (requestCode == UCrop.REQUEST_CROP) {
                    photoFile = null
                }
            }
        }
    }

    private fun setFileResult(oldFileName: String){
        // Decodes the crop, compresses it and overwrites the same file, so the request sends the
        // compressed image. If compression returns null, the file stays as cropped and the preview
        // is not updated.
        val bmp = BitmapFactory.decodeFile(oldFileName)
        //压缩图片
        val compressBitmap = BitmapUtils.INSTANCE.compressBitmap(bmp)
        compressBitmap?.apply {
            FileUtil.saveBitmap(oldFileName, this)
            // The memory cache is skipped so the new bitmap is not served from a cached earlier
            // load.
            Glide.with(requireActivity())
                .load(this)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop()
                .placeholder(R.mipmap.icon_user_avatar_bg)
                .into(mBind.ivAvatar)
        }
    }

    private fun showCameraPermissionDialog() {
        val preferencesInstance = PreferenceStoreFactory.getInstance()
        // Only the first showing sees OK and Not allowed, because the flag is cleared right away.
        // Later showings label the buttons Go to Settings and Cancel.
        val isFirst = preferencesInstance.getBoolean("key_is_first_camera_permission", true)
        if (isFirst) {
            preferencesInstance.put("key_is_first_camera_permission", false)
        }
        val rightText = if (isFirst) getString(R.string.Button_OK) else getString(R.string.Button_Go_to_Settings)
        val leftText = if (isFirst) getString(R.string.Button_Not_allowed) else getString(R.string.Button_Cancel)
        DialogManager.getInstance().showTwoButton(
            requireActivity(),
            getString(R.string.Android_Me_Set_Avatar_visit_your_camera_or_albums_title),
            getString(R.string.Android_Me_Set_Avatar_visit_your_camera_or_albums_tip),
            {
                // Whatever the labels, the confirm action requests storage permission and opens
                // the gallery once every permission is granted.
                PermissionHelper.requestStoragePermissions(requireContext(), object : PermissionCallback {
                    override fun onAllGranted() {
                        openGallery()
                    }

                }) },
            rightText,
            leftText
        )
    }
    private fun enableSaveButton(){
        // Enabling and disabling change the background, the text colour and isEnabled together, so
        // the look always matches whether save can be pressed.
        mBind.titleBar.btnSave.setBackgroundResource(R.mipmap.icon_user_info_save)
        mBind.titleBar.btnSave.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        mBind.titleBar.btnSave.isEnabled = true
    }
    private fun disableSaveButton(){
        mBind.titleBar.btnSave.setBackgroundResource(R.mipmap.icon_user_info_save_disable)
        mBind.titleBar.btnSave.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_40))
        mBind.titleBar.btnSave.isEnabled = false
    }

}
