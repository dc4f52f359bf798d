/*
 * Shows the progress of a data migration, driven by LiveData in an activity-scoped
 * UserStorageViewModel. onCreate fetches the view model and subscribes, with this dialog as the
 * lifecycle owner. START records a start time, progress updates fill the bar and the size text,
 * and COMPLETE either shows a remote-data deletion phase or calls the listener. Title, content and
 * listener are plain fields, so they must be set before the dialog is shown.
 */
package com.torrelin.atom.dialog

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import com.lorrovia.common.model.ProgressBean
import com.torrelin.atom.R
import com.drasano.sc.enums.MigrateDataStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.MathUtils
import unnamed.UserStorageViewModel
import unnamed.ViewHolder

class MigrateDataProgressDialog() : CommonDialog() {

    // The flag goes in the arguments, which the system keeps when it recreates the dialog.
    constructor(isDeleteRemoteData: Boolean) : this() {
        arguments = Bundle().apply { putBoolean("isDeleteRemoteData", isDeleteRemoteData) }
    }

    /**
     * This is false when the dialog was built with the no-argument constructor, because there is
     * no Bundle then.
     */
    private val isDeleteRemoteData: Boolean get() = arguments?.getBoolean("isDeleteRemoteData") == true

    companion object

    private var title: String? = null
    private var content: String? = null
    private var listener: (() -> Unit)? = null

    private var progressGroup: Group? = null
    private var deleteGroup: Group? = null
    private var progressBar: ProgressBar? = null
    private var progressText: TextView? = null
    private var titleText: TextView? = null
    private var contentText: TextView? = null
    private var loadingView: ImageView? = null
    private var viewModel: UserStorageViewModel? = null
    /**
     * Set only when START is observed. If COMPLETE arrives without a START, the value is still 0,
     * the elapsed time is huge, and the listener fires at once.
     */
    private var startTime = 0L

    override fun setUpLayoutId(): Int = R.layout.dialog_migrate_data_progress

    init {
        // The init block runs for both constructors, because the secondary constructor delegates
        // to the primary one.
        setOutCancel(false)
    }

    override fun initSize() {
        val screenHeight = BaseDialog.getScreenHeight(requireContext())
        val screenWidth = BaseDialog.getScreenWidth(requireContext())
        // The width is 0.45 of the smaller screen side, truncated to an Int. For example, 1080 ×
        // 2340 gives 486 px.
        setSize((MathUtils.min(screenHeight, screenWidth) * 0.45).toInt(), 0)
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        holder.setText2(R.id.tv_title, title)
        holder.setText2(R.id.tv_content, content)

        titleText = holder.findView(R.id.tv_title)
        contentText = holder.findView(R.id.tv_content)
        progressBar = holder.findView(R.id.progress_bar)
        progressText = holder.findView(R.id.tv_progress)
        progressGroup = holder.findView(R.id.progress_group)
        deleteGroup = holder.findView(R.id.delete_group)
        loadingView = holder.findView(R.id.iv_loading)
    }

    private fun startLoadingAnimation() {
        val rotateAnimation = RotateAnimation(0f, 360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
        }

        loadingView?.startAnimation(rotateAnimation)
    }

    fun setContent(content: String): MigrateDataProgressDialog {
        this.content = content
        return this
    }

    fun setListener(listener: () -> Unit): MigrateDataProgressDialog {
        this.listener = listener
        return this
    }

    fun setTitle(title: String): MigrateDataProgressDialog {
        this.title = title
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Using the activity as owner gives the dialog the same view model instance as the
        // activity. This is where the migration status is read from.
        viewModel = ViewModelProvider(requireActivity())[UserStorageViewModel::class.java]
        // This must come after viewModel is assigned. observeViewModel works through
        // viewModel?.apply, so with a null model it subscribes to nothing.
        observeViewModel()
    }

    fun observeViewModel() {
        viewModel?.apply {
            migrateStatusLiveData?.observe(this@MigrateDataProgressDialog, Observer {
                if (it == MigrateDataStatus.START) {
                    // 拷贝开始
                    startTime = System.currentTimeMillis()
                } else if (it == MigrateDataStatus.COMPLETE) {
                    // 拷贝完成
                    if (isDeleteRemoteData) {
                        // 开始清除远端数据
                        lifecycleScope.launch {
                            // After the 800 ms pause, the copy bar is swapped for the deletion
                            // view. After another 2000 ms, refreshStorage runs, and its result
                            // later stops the spinner. In this branch the listener is never
                            // called.
                            delay(800)
                            startLoadingAnimation()
                            progressGroup?.visibility = View.GONE
                            deleteGroup?.visibility = View.VISIBLE
                            titleText?.text = getString(com.torrelin.resource.R.string.PTD1_Toast_Deleting_remote_control_data_title)
                            contentText?.text = getString(com.torrelin.resource.R.string.PTD1_Toast_Deleting_remote_control_data_tips)
                            delay(2000)
                            refreshStorage()
                        }
                    } else {
                        val currentTime = System.currentTimeMillis()
                        // 数据未被删除，判断是否满足最小时间间隔
                        if (currentTime - startTime < 2000) {
                            lifecycleScope.launch {
                                // This keeps the dialog up for at least 2000 ms from START. For
                                // example, if the copy finishes after 500 ms, the wait is 1500 ms.
                                // The coroutine runs in lifecycleScope, so it is cancelled, and
                                // the listener skipped, if the dialog is destroyed first.
                                delay(2000 - (currentTime - startTime))
                                listener?.invoke()
                            }
                        } else {
                            listener?.invoke()
                        }
                    }
                }
            })
            migrateProgressLiveData?.observe(this@MigrateDataProgressDialog, Observer {
                progressBar?.progress = it.progress
                // The text shows raw counts, such as "3/10", and does not format them as a
                // percentage.
                progressText?.text = "${it.currentSize}/${it.totalSize}"
            })
            refreshResultLiveData?.observe(this@MigrateDataProgressDialog, Observer {
                // Any refresh result stops the deletion spinner, whether the refresh succeeded or
                // not.
                loadingView?.clearAnimation()
            })
        }
    }

}
