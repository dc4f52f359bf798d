/*
 * Hosts a single video fragment and seeds the activity's camera view model with a clone of the
 * device's current camera info, if there is any.
 */
package com.torrelin.atom.activitys

import android.view.View
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.torrelin.atom.R
import com.torrelin.atom.fragments.kernel.VideoFragment
import unnamed.CameraViewModel
import unnamed.DeviceManager
import unnamed.FragmentTransactions
import unnamed.VideoContainerBinding

class TestVideoActivity : BaseActivity<VideoContainerBinding>() {

    private val viewModel: CameraViewModel by viewModels()

    override fun initViewBinding(view: View): VideoContainerBinding = VideoContainerBinding.bind(view)

    override fun getLayoutId(): Int = R.layout.activity_test_video

    override fun initData() {
        DeviceManager.getCameraInfo().also {
            // Null camera info leaves the view model untouched.
            it?.let {
                viewModel.updateCameraInfo(it.clone())
            }
        }
    }

    override fun initListener() {
    }

    override fun initView() {
        // Uses add rather than replace, so the container is expected to be empty when this runs.
        FragmentTransactions.add(supportFragmentManager, R.id.videoContainer, VideoFragment())
    }

    override fun initObserver() {
    }

}
