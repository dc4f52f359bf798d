/*
 * Shows the user center screen: either a login prompt, or the user's profile with flight totals,
 * above a menu of entries that open other screens or web pages. LoginUtil's stored login state
 * decides which layout is visible. updateLoginView switches the layouts at start and again on
 * every LoginBus event, and on login it binds cached user info and recounts flights. User info
 * requested through SummaryViewModel comes back via summaryState into bindUserInfo. Avatars load
 * through Glide; each successful load is written to a per-user cache file, which is read back when
 * a later load fails.
 */
package com.torrelin.atom.activitys.user

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.model.UserInfoResponseData
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.torrelin.atom.R
import com.torrelin.atom.activitys.FindDroneActivity
import com.torrelin.atom.activitys.replay.FlightReplayActivity
import com.torrelin.atom.bean.LoginBus
import com.torrelin.atom.bean.WebType
import com.torrelin.atom.flyreplay.bean.FlightItemHeader
import com.torrelin.atom.fragments.user.UserInfoFragment
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.map.activitys.OfflineMapActivity
import com.torrelin.resource.R.mipmap
import com.torrelin.resource.R.string
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import unnamed.ActivityUserCenterBinding
import unnamed.DialogManager
import unnamed.FlightHeaderRepo
import unnamed.FragmentTransactions
import unnamed.LocationService2
import unnamed.NumberUtils
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.PreferenceStore.PreferenceStoreFactory
import unnamed.ResponseCode
import unnamed.SummaryViewModel
import unnamed.ToastHelper
import unnamed.ViewUtils
import unnamed.FeatureFlags

/**
 * User center
 */
class UserCenterActivity : BaseActivity<ActivityUserCenterBinding>() {

	/**
	 * Shared by initData, onLoginStateChanged and initObserver: the first two start
	 * loadSummaryInfo, and the observers receive what it produces.
	 */
	private val viewModel: SummaryViewModel by viewModels()

	companion object {
		private const val TAG = "UserCenterActivity"
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_user_center
	}

	override fun initViewBinding(rootView: View): ActivityUserCenterBinding {
		return ActivityUserCenterBinding.bind(rootView)
	}

	override fun initData() {
		LogUtil.errorWithTag(TAG, "initData")
		// Only logged-in users have a summary to fetch. When a login happens later, it is handled
		// through LoginBus in onLoginStateChanged.
		if (LoginUtil.isLoggedIn()) {
			viewModel.loadSummaryInfo()
		}
	}

	override fun initListener() {
		// Login and logout happen on other screens, such as LoginActivity started from here, so
		// this subscription refreshes the layout and summary while this screen stays open.
		registerSimpleRxBus(LoginBus::class.java) { onLoginStateChanged(it) }
		ViewUtils.setSafeClickListener(mBind.layoutTitle.btnBack) { onBackClick(it) }
		mBind.btnLogin.setOnClickListener { onLoginClick(it) }
		mBind.layoutMenu.tvMyDevice.setOnClickListener { onMyDeviceClick(it) }
		with(ViewUtils) { mBind.layoutMenu.tvFindDrone.setThrottledClickListener { onFindDroneClick(it) } }
		with(ViewUtils) { mBind.layoutMenu.tvOfflineMap.setThrottledClickListener { onOfflineMapClick(it) } }
		mBind.layoutMenu.tvSetting.setOnClickListener { onSettingClick(it) }
		mBind.layoutUserInfo.ivAvatar.setOnClickListener { onUserInfoClick(it) }
		mBind.layoutUserInfo.btnUserInfo.setOnClickListener { onUserInfoEditClick(it) }
		mBind.layoutUserInfo.layoutFlightRecord.setOnClickListener { onReplayClick(it) }
		with(ViewUtils) { mBind.layoutMenu.tvErrorFeedback.setThrottledClickListener { onFeedbackClick(it) } }
		with(ViewUtils) { mBind.layoutMenu.tvPotensicOfficeWebsite.setThrottledClickListener { onOfficialClick(it) } }
		with(ViewUtils) { mBind.layoutMenu.tvOfficeShop.setThrottledClickListener { onStoreClick(it) } }
		with(ViewUtils) { mBind.layoutMenu.tvAmazonMall.setThrottledClickListener { onAmazonClick(it) } }
		with(ViewUtils) { mBind.layoutMenu.tvTmMall.setThrottledClickListener { onTmallClick(it) } }
		with(ViewUtils) { mBind.layoutMenu.tvJdMall.setThrottledClickListener { onJdMallClick(it) } }
		with(ViewUtils) { mBind.layoutMenu.tvFacebookCommunity.setThrottledClickListener { onFacebookClick(it) } }
		with(ViewUtils) { mBind.layoutMenu.tvYoutube.setThrottledClickListener { onYoutubeClick(it) } }
		with(ViewUtils) { mBind.layoutMenu.tvTiktok.setThrottledClickListener { onTiktokClick(it) } }
		with(ViewUtils) { mBind.layoutMenu.tvCnTiktok.setThrottledClickListener { onCnTiktokClick(it) } }
		with(ViewUtils) { mBind.layoutMenu.tvBilibili.setThrottledClickListener { onBilibiliClick(it) } }
		with(ViewUtils) { mBind.layoutMenu.tvRedBook.setThrottledClickListener { onRedBookClick(it) } }
	}

	override fun initObserver() {
		// Null states are ignored, so the profile keeps whatever was bound before, such as the
		// cached login data bound by updateLoginView.
		viewModel.summaryState.observe(this) { userInfo ->
			userInfo?.let(::bindUserInfo)
		}
		viewModel.summaryInfo.observe(this) { response ->
			if (response.code == ResponseCode.SUCCESS.value.toInt()) {
				LogUtil.errorWithTag(TAG, "getSummaryInfoResponse success")
			}
		}
	}

	override fun initView() {
		LogUtil.errorWithTag(TAG, "initView")
		// Picks the layout from the stored login state; when logged in, this also binds cached
		// user info and starts loadFlightSummary.
		updateLoginView(LoginUtil.isLoggedIn())

		// Each menu entry and its separate "Line" view are set independently, so showing or hiding
		// an entry means changing both.
		mBind.layoutMenu.tvOfficeShop.isVisible = true
		mBind.layoutMenu.tvOfficeShopLine.isVisible = true

		mBind.layoutMenu.tvAmazonMall.isVisible = true

		mBind.layoutMenu.tvAmazonMallLine.isVisible = false
		mBind.layoutMenu.tvTmMall.isVisible = false
		mBind.layoutMenu.tvTmMallLine.isVisible = false
		mBind.layoutMenu.tvJdMall.isVisible = false

		mBind.layoutMenu.tvFacebookCommunity.isVisible = true
		mBind.layoutMenu.tvFacebookCommunityLine.isVisible = true

		mBind.layoutMenu.tvYoutube.isVisible = true
		mBind.layoutMenu.tvYoutubeLine.isVisible = true

		mBind.layoutMenu.tvTiktok.isVisible = true
		mBind.layoutMenu.tvTiktokLine.isVisible = false

		mBind.layoutMenu.tvCnTiktok.isVisible = false
		mBind.layoutMenu.tvCnTiktokLine.isVisible = false

		mBind.layoutMenu.tvBilibili.isVisible = false
		mBind.layoutMenu.tvBilibiliLine.isVisible = false

		mBind.layoutMenu.tvRedBook.isVisible = false

		// Offline map entry
		mBind.layoutMenu.tvOfflineMap.isVisible = FeatureFlags.isEnabled()
		// The entry and its divider read the same flag, so they are shown or hidden together.
		mBind.layoutMenu.tvOfflineMapLine.isVisible = FeatureFlags.isEnabled()
	}

	/**
	 * Check whether the activity is finishing or destroyed, and prevent UI operation
	 */
	private fun isActivityUnavailable(): Boolean = isFinishing || isDestroyed

	private suspend fun saveHeadImage(bitmap: Bitmap?) {
		// The file name uses LoginUtil.getUserId() at the moment of writing, so the cached avatar
		// belongs to whoever is logged in then. A null bitmap still creates or truncates the file
		// and writes nothing into it. Any error is only logged and never thrown to the caller.
		withContext(Dispatchers.IO) {
			try {
				// The same path is rebuilt in onLoadFailed inside bindUserInfo; changing the
				// folder or name here without changing it there means the fallback no longer finds
				// the file.
				val file = File(LocalFileManager.getInstance().cacheDir.toString() + File.separator + LoginUtil.getUserId() + "_head_img.jpg")
				FileOutputStream(file).use { out ->
					bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)
				}
			} catch (t: Throwable) {
				LogUtil.errorWithTag(TAG, "save head image err:$t")
			}
		}
	}

	/**
	 * Every web entry in the menu reaches this with a different WebType, which the target screen
	 * receives under the "WEB_TYPE" key.
	 */
	private fun openWebPage(type: WebType) {
		val intent = Intent(this, UserWebViewActivity::class.java)
		intent.putExtra("WEB_TYPE", type.type)
		startActivity(intent)
	}

	/**
	 * Loads the user's local flight records and shows total distance, flight time and count
	 */
	fun loadFlightSummary() {
		val userId = LoginUtil.getUserId()
		// A user id of 0 ends the method before any query, leaving the flight fields as they were.
		if (userId == 0L) return
		ToastHelper.launchSafely(this) {
			val items = FlightHeaderRepo.queryByUser(userId)
			withContext(Dispatchers.IO) {
				var totalTime = 0
				var totalMiles = 0L
				val userItems = ArrayList<FlightItemHeader>()
				// Headers with user id 0 are claimed for the current user and saved, so they are
				// counted now and carry the id afterwards; headers of other users are skipped.
				// Example: ids 0, 7 and 9 with current user 7 give two counted headers, and the
				// first is rewritten to 7.
				for (header in items) {
					when (header.userId) {
						0L -> {
							header.userId = userId
							FlightHeaderRepo.save(header)
							userItems.add(header)
						}
						userId -> {
							userItems.add(header)
						}
						else -> {
							continue
						}
					}
				}

				for (header in userItems) {
					totalTime += header.duration
					totalMiles += header.miles.toLong()
				}

				// The "key_unit" preference selects imperial when true; when it is unset, metric
				// is used.
				val isImperialUnit = PreferenceStoreFactory.getInstance().getBoolean("key_unit", false)
				if (isImperialUnit) {
					// imperial units
					if (totalMiles > 1609.344f) {
						val dis = totalMiles / 1609.344f
						withContext(Dispatchers.Main) {
							mBind.layoutUserInfo.tvFlightDistance.text = NumberUtils.formatRounded(dis) + " mile"
						}
					} else {
						val dis = totalMiles * 3.28083989501
						withContext(Dispatchers.Main) {
							mBind.layoutUserInfo.tvFlightDistance.text = NumberUtils.format(dis.toFloat()) + " ft"
						}
					}
				} else {
					// metric units
					if (totalMiles >= 1000) {
						val dis = totalMiles / 1000f
						withContext(Dispatchers.Main) {
							mBind.layoutUserInfo.tvFlightDistance.text = NumberUtils.formatRounded(dis) + " km"
						}
					} else {
						val dis = totalMiles
						withContext(Dispatchers.Main) {
							mBind.layoutUserInfo.tvFlightDistance.text = "$dis m"
						}
					}
				}
				// Durations are summed as seconds. From one full hour up, the time is shown in
				// rounded hours; below that, it is minutes rounded up. Example: 61 s shows as 2
				// min, 0 s as 0 min, and 5400 s as 2 h.
				if (totalTime / 3600 >= 1) {
					val dis = totalTime / 3600f
					withContext(Dispatchers.Main) {
						mBind.layoutUserInfo.tvFlightTime.text = NumberUtils.formatRounded(dis) + " " + getString(string.time_h)
					}
				} else {
					val dis = (totalTime + 59) / 60
					withContext(Dispatchers.Main) {
						mBind.layoutUserInfo.tvFlightTime.text = "$dis ${getString(string.time_min)}"
					}
				}
				// The count is the number of headers kept by the filter above, including those
				// just claimed.
				withContext(Dispatchers.Main) {
					mBind.layoutUserInfo.tvFlightCount.text = userItems.size.toString()
				}
			}
		}
	}

	private fun bindUserInfo(userInfo: UserInfoResponseData) {
		// This is reached from the LiveData observer and from updateLoginView; the check stops
		// binding into views of a finishing or destroyed screen.
		if (isActivityUnavailable()) {
			LogUtil.infoWithTag(TAG, "skip update user info, activity unavailable")
			return
		}
		// An empty or null nickname falls back to the stored account name.
		if (TextUtils.isEmpty(userInfo.nickName)) {
			val account = LoginUtil.getAccount()
			mBind.layoutUserInfo.tvNickname.text = account
		} else {
			mBind.layoutUserInfo.tvNickname.text = userInfo.nickName
		}

		// asynchronously to get users head pictures
		Glide.with(this@UserCenterActivity)
			.asBitmap()
			.load(userInfo.avatar)
			.centerCrop()
			.placeholder(mipmap.icon_user_avatar_bg)
			.listener(object : RequestListener<Bitmap> {
				// Returning false from either callback lets Glide go on with its usual handling of
				// ivAvatar.
				override fun onResourceReady(
					resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource,
					isFirstResource: Boolean
				): Boolean {
					return handleLoadSuccess(resource, dataSource)
				}

				override fun onLoadFailed(
					e: GlideException?, model: Any?, target: Target<Bitmap>,
					isFirstResource: Boolean
				): Boolean {
					LogUtil.infoWithTag(TAG, "load head image fail, reason:" + e?.message)
					// Falls back to the last avatar saved for the current user id, if that cache
					// file exists.
					val headFile = File(
						LocalFileManager.getInstance().cacheDir.toString() + File.separator + LoginUtil.getUserId() +
							"_head_img.jpg"
					)
					if (headFile.exists()) {
						LogUtil.infoWithTag(TAG, "local head file exists, load local file")
						// Because onLoadFailed returns false, Glide then applies its own failure
						// handling to the view; posting makes the cached bitmap get set after
						// that, on the view's thread.
						mBind.layoutUserInfo.ivAvatar.post {
							setHeadImageFromFile(headFile)
						}
					} else {
						LogUtil.infoWithTag(TAG, "local head file not exists")
					}
					return false
				}

				private fun handleLoadSuccess(
					resource: Bitmap, dataSource: DataSource?
				): Boolean {
					// The save is launched in lifecycleScope only while the screen is usable, so
					// it is tied to the screen's lifecycle; saveHeadImage then moves the write to
					// the IO dispatcher.
					if (!isActivityUnavailable()) {
						lifecycleScope.launch {
							saveHeadImage(resource)
						}
					}
					LogUtil.infoWithTag(TAG, "load head image success , data source :$dataSource")
					return false
				}
			})
			.into(mBind.layoutUserInfo.ivAvatar)
	}

	/**
	 * BitmapFactory.decodeFile returns null for a file it cannot decode, and in that case
	 * setImageBitmap clears the avatar.
	 */
	private fun setHeadImageFromFile(headFile: File) {
		if (isActivityUnavailable()) return
		mBind.layoutUserInfo.ivAvatar.setImageBitmap(BitmapFactory.decodeFile(headFile.absolutePath))
	}

	private fun updateLoginView(isLoggedIn: Boolean) {
		// user status
		if (isLoggedIn) {
			mBind.layoutNotLogin.visibility = View.GONE
			mBind.layoutUserInfo.root.visibility = View.VISIBLE

			// Cached login data is bound at once, so the profile shows before loadSummaryInfo
			// returns; a missing userExtendInfo leaves the fields as they were.
			val loginData = LoginUtil.getLoginData()
			loginData?.userExtendInfo?.let(::bindUserInfo)
			loadFlightSummary()
		} else {
			// Logging out only swaps the layouts; the profile fields and flight totals keep their
			// old text while hidden.
			mBind.layoutNotLogin.visibility = View.VISIBLE
			mBind.layoutUserInfo.root.visibility = View.GONE
		}
	}

	private fun onLoginStateChanged(loginBus: LoginBus) {
		// updateLoginView already recounts flights; loadSummaryInfo additionally fetches user
		// info, and only on login, not logout.
		updateLoginView(loginBus.isLogin)
		if (loginBus.isLogin) {
			viewModel.loadSummaryInfo()
		}
	}

	private fun onReplayResult(result: ActivityResult) {
		// The result itself is ignored; any return from the replay screen triggers a recount.
		loadFlightSummary()
	}

	private fun onBackClick(view: View) {
		finish()
	}

	private fun onReplayClick(view: View) {
		registerActivityForSimpleResult(Intent(this, FlightReplayActivity::class.java)) { result ->
			onReplayResult(result)
		}
	}

	private fun onFeedbackClick(view: View) {
		if (LoginUtil.isLoggedIn()) {
			// If the login status is true, enter the feedback page
			this.registerActivityForResult(Intent(this, UserFeedbackActivity::class.java)) { result ->
				// After return, determine whether the upload is successful, for display Toast
				val intent = (result as? ActivityResult)?.data
				// The toast appears only when the returned intent carries IS_UPLOAD_SUCCESS as
				// true; a return with no data shows nothing.
				if (intent != null && intent.getBooleanExtra("IS_UPLOAD_SUCCESS", false)) {
					with(ToastHelper) {
						this@UserCenterActivity.show(string.Toast_Upload_successful)
					}
				}
			}
		} else {
			// If the login status is false, go to the login page
			this.startActivity(Intent(this, LoginActivity::class.java))
		}
	}

	private fun onOfficialClick(view: View) {
		openWebPage(WebType.OFFICIAL)
	}

	private fun onStoreClick(view: View) {
		openWebPage(WebType.STORE)
	}

	private fun onAmazonClick(view: View) {
		openWebPage(WebType.AMAZON)
	}

	private fun onTmallClick(view: View) {
		openWebPage(WebType.TMALL)
	}

	private fun onJdMallClick(view: View) {
		openWebPage(WebType.JDMALL)
	}

	private fun onFacebookClick(view: View) {
		openWebPage(WebType.FACEBOOK)
	}

	private fun onYoutubeClick(view: View) {
		openWebPage(WebType.YOUTUBE)
	}

	private fun onTiktokClick(view: View) {
		openWebPage(WebType.TIKTOK)
	}

	private fun onLoginClick(view: View) {
		startActivity(Intent(this, LoginActivity::class.java))
	}

	private fun onCnTiktokClick(view: View) {
		openWebPage(WebType.CN_TIKTOK)
	}

	private fun onBilibiliClick(view: View) {
		openWebPage(WebType.BILIBILI)
	}

	private fun onRedBookClick(view: View) {
		openWebPage(WebType.RED_BOOK)
	}

	private fun onMyDeviceClick(view: View) {
		startActivity(Intent(this, MyDeviceListActivity::class.java))
	}

	private fun onFindDroneClick(view: View) {
		// Without location permission, a dialog explains the need, and its action requests
		// permission. Only onAllGranted is handled, so a denial leaves the user on this screen.
		if (!PermissionHelper.isLocationGranted(this)) {
			DialogManager.getInstance().showPermission(this, getString(string.iOS_require_precise_location_information_tips), {
				PermissionHelper.requestLocationPermissions(this, object : PermissionCallback {
					override fun onAllGranted() {
						LocationService2.getInstance().ensureStopped()
						this@UserCenterActivity.startActivity(Intent(this@UserCenterActivity, FindDroneActivity::class.java))
					}

				})
			})
		} else {
			// Both paths stop LocationService2 before FindDroneActivity is started.
			LocationService2.getInstance().ensureStopped()
			startActivity(Intent(this, FindDroneActivity::class.java))
		}
	}

	private fun onOfflineMapClick(view: View) {
		startActivity(Intent(this, OfflineMapActivity::class.java))
	}

	private fun onSettingClick(view: View) {
		startActivity(Intent(this, UserSettingActivity::class.java))
	}

	/**
	 * Tapping the avatar does the same as the edit button: a new UserInfoFragment is added into
	 * fragment_center_container.
	 */
	private fun onUserInfoClick(view: View) {
		with(FragmentTransactions) {
			supportFragmentManager.add(R.id.fragment_center_container, UserInfoFragment())
		}
	}

	private fun onUserInfoEditClick(view: View) {
		with(FragmentTransactions) {
			supportFragmentManager.add(R.id.fragment_center_container, UserInfoFragment())
		}
	}
}
