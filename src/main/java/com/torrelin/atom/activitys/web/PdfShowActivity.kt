/*
 * Shows a local PDF and keeps a table-of-contents list in step with the page being read. The file
 * name comes from the last segment of the "url" extra, decoded and placed in the PDF directory.
 * initData calls loadPdf. The viewer then calls back loadComplete, which stores the bookmarks and
 * binds one adapter to both the landscape list and the portrait list. Each page change maps the
 * page to a bookmark index, marks that row and scrolls the landscape list. toggleOrientation
 * switches between landscape and portrait, swaps which list and arrow are shown, and reloads the
 * pages after a delay.
 */
package com.torrelin.atom.activitys.web

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.util.DisplayMetrics
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.common.base.BaseActivity
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.torrelin.atom.R
import com.torrelin.atom.views.WebTitleView
import com.shockwave.pdfium.PdfDocument
import java.io.File
import java.net.URLDecoder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.FeatureFlags
import unnamed.DensityUtil
import unnamed.PdfTocAdapter
import unnamed.PdfViewerBinding
import unnamed.RecyclerItemAdapter
import unnamed.NoticeHelper
import unnamed.ShareData
import unnamed.ShareIntentHelper

class PdfShowActivity : BaseActivity<PdfViewerBinding>() , OnPageChangeListener,OnLoadCompleteListener,OnPageErrorListener {
    /**
     * The raw URL from the intent; the share button sends this, not the local file path.
     */
    private var pdfUrl: String? = null
    private var title: String? = null
    private var lang: String? = null
    private var currentPage = 0
    private var adapter: PdfTocAdapter? = null
    /**
     * Stays null until loadComplete runs; the code treats null and empty the same, as a document
     * with no contents.
     */
    private var tableOfContents: List<PdfDocument.Bookmark>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_pdf_show
    }

    override fun initData() {
        pdfUrl = intent.getStringExtra("url")
        title = intent.getStringExtra("title")
        lang = intent.getStringExtra("lang")
        val titleView: WebTitleView = mBind.webTitle
        titleView.setTitleText(title)
        // The path is the PDF directory, a separator, and the decoded last URL segment.
        val localPath = LocalFileManager.getInstance().getPdfDir() + File.separator + decodeFileName(pdfUrl)
        this.loadPdf(File(localPath))
    }


    override fun initListener() {
        mBind.webTitle.onLeftClick = {
            finish()
        }
        mBind.webTitle.onRightClick = {
            pdfUrl?.let {
                this.forwardShareData(it)
            }
        }

        // 展开/收起横屏目录
        mBind.ivArrow.setOnClickListener {
            // The arrow is turned 180 degrees while the list is hidden and 0 while it is shown, so
            // it shows the list state.
            if (mBind.rvMenu.visibility == View.VISIBLE) {
                mBind.rvMenu.visibility = View.GONE
                mBind.ivArrow.rotation = 180f
            } else {
                mBind.rvMenu.visibility = View.VISIBLE
                mBind.ivArrow.rotation = 0f
            }
        }

        // 展开/收起竖屏目录
        mBind.ivArrowVertical.setOnClickListener {
            if (mBind.rvMenuVertical.visibility == View.VISIBLE) {
                mBind.rvMenuVertical.visibility = View.GONE
                mBind.ivArrowVertical.rotation = 180f
            } else {
                mBind.rvMenuVertical.visibility = View.VISIBLE
                mBind.ivArrowVertical.rotation = 0f
            }
        }
        mBind.ivRotate.setOnClickListener {
            this.toggleOrientation()
        }
    }


    override fun initObserver() {

    }

    override fun initView() {
        // With the flag set, the title bar gets no share icon.
        if (FeatureFlags.isAirspace()){
            mBind.webTitle.setRightText(null)
        } else {
            mBind.webTitle.setRightText( null,com.torrelin.resource.R.mipmap.icon_share)
        }
    }

    private fun bindTableOfContents(tocList: List<PdfDocument.Bookmark>) {
        // One adapter instance backs both lists, so the selection set in onPageChanged shows in
        // whichever list is visible.
        adapter = PdfTocAdapter(this, tocList).also {
            it.setOnItemClickListener(PageTocClickListener(tocList,this))
            mBind.rvMenu.adapter = it
            mBind.rvMenuVertical.adapter = it
        }
    }

    private fun forwardShareData(data: String) {
        try {
            LogUtil.errorWithTag("PdfShowActivity", "data=$data")
            // Shares the URL as plain text.
            val shareHelper = ShareIntentHelper(
                ShareData(this, "text/plain", "", data, null, "", "", true, false, ArrayList(), false)
            )
            // When the share screen returns, landscape is forced again and the notice and system
            // UI are hidden, whatever the result.
            shareHelper.share { intent ->
                registerActivityForSimpleResult(intent as Intent) { result ->
                    shareHelper.forceLandscape()
                    NoticeHelper.hideCmNotice(this)
                    hideSystemUI()
                }
            }
        } catch (e: Exception) {
            // Any failure is only logged, and no share screen appears.
            LogUtil.errorWithTag("PdfShowActivity", "解析分享数据失败：$data")
        }
    }


    override fun initViewBinding(inflate: View): PdfViewerBinding {
        return PdfViewerBinding.bind(inflate)
    }

    fun loadPdf(file: File, isHorizontal: Boolean = false) {
        // Opens at page 0 and scrolls vertically unless isHorizontal is set; initData uses the
        // default. Pages are fitted to width with 10 spacing, and this activity gets the page
        // change, load and error callbacks.
        mBind.pdfView.fromFile(file).defaultPage(0).onPageChange(this).swipeHorizontal(isHorizontal).enableAnnotationRendering(true).onLoad(this).scrollHandle(DefaultScrollHandle(this)).spacing(10).onPageError(this).pageFitPolicy(FitPolicy.WIDTH).load()
    }

    override fun onPageChanged(page: Int, pageCount: Int) {
        LogUtil.errorWithTag("PdfShowActivity", "onPageChanged: $page")
        currentPage = page
        // The index found here drives both the highlighted row and the scroll target;
        // notifyDataSetChanged redraws every row.
        val tocIndex: Int = this.findTocIndexForPage(page)
        adapter?.setSelectedIndex(tocIndex)
        adapter?.notifyDataSetChanged()
        scrollTocListTo(tocIndex)
    }

    override fun onPageError(page: Int, t: Throwable?) {
        LogUtil.errorWithTag("PdfShowActivity", "onPageError ${t?.message}")
    }

    override fun loadComplete(nbPages: Int) {
        LogUtil.errorWithTag("PdfShowActivity", "loadComplete =" + nbPages + " ")
        this.tableOfContents = mBind.pdfView.getTableOfContents()
        // With no bookmarks the arrows are made INVISIBLE, so they keep their layout space, and
        // page 0 is fitted to width again 200 ms later.
        if (tableOfContents.isNullOrEmpty()) {
            mBind.rvMenu.visibility = View.GONE
            mBind.ivArrow.visibility = View.INVISIBLE
            mBind.ivArrowVertical.visibility = View.INVISIBLE

            mBind.pdfView.postDelayed({
                mBind.pdfView.fitToWidth(0)
            }, 200)
        } else {
            this.bindTableOfContents(tableOfContents!!)
        }
    }

    /**
     * Assumes bookmarks are sorted by pageIdx, each covering pages up to the next one's start. For
     * bookmarks at 0, 5 and 12, page 7 gives 1 and page 20 gives 2. A page before the first
     * bookmark matches none and gives 0. Only the entries of this list are checked, not their
     * children.
     */
    fun findTocIndexForPage(page: Int): Int {
        if (tableOfContents == null) return 0
        tableOfContents?.forEachIndexed { index, item ->
            if (index == tableOfContents!!.size - 1) {
                if (page >= item.pageIdx) {
                    return index
                }
            } else {
                if (page >= item.pageIdx && page < tableOfContents!![index + 1].pageIdx) {
                    return index
                }
            }
        }
        return 0
    }

    /**
     * Returns null when the URL has no last path segment or when parsing or decoding throws; a
     * null URL also ends in the catch.
     */
    fun decodeFileName(pdfUrl: String?): String? {
        return try {
            val uri: Uri = Uri.parse(pdfUrl)
            val filename = uri.lastPathSegment?.run {
                URLDecoder.decode(this, "UTF-8")
            } ?: return null
            return filename
        } catch (e: Exception) {
            null
        }
    }

    fun scrollTocListTo(position: Int) {
        val scroller = object : LinearSmoothScroller(this) {
            // 对齐到列表起始位置
            override fun getVerticalSnapPreference(): Int {
                // -1 is LinearSmoothScroller's SNAP_TO_START, so the target row lands at the top
                // of the list.
                return -1
            }

            // 自定义滚动速度
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // This is milliseconds per pixel. At 400 dpi it gives 0.5 ms, so 1000 pixels take
                // about 500 ms.
                return 200f / displayMetrics.densityDpi // 调整速度系数
            }
        }

        // 设置目标位置
        scroller.targetPosition = position
        // Only the landscape list is scrolled. Nothing happens if it has no layout manager.
        mBind.rvMenu.layoutManager?.startSmoothScroll(scroller)
    }

    // 切换屏幕方向并刷新目录
    fun toggleOrientation() {
        // Only an exact LANDSCAPE request counts as landscape. Any other requested orientation,
        // including the starting one, switches to landscape on the first tap.
        val isLandscape = (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        if (isLandscape) {
            // 切换到竖屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // 显示竖屏视图
            mBind.rvMenu.visibility = View.GONE
            mBind.ivArrow.visibility = View.GONE
            if (tableOfContents.isNullOrEmpty()) {
                mBind.rvMenuVertical.visibility = View.GONE
                mBind.ivArrowVertical.visibility = View.GONE
            } else {
                mBind.rvMenuVertical.visibility = View.VISIBLE
                mBind.ivArrowVertical.visibility = View.VISIBLE
            }

            // 调整切换按钮位置
            val params = mBind.ivRotate.layoutParams as ConstraintLayout.LayoutParams
            // Margins are given in dp and converted to pixels for the layout params.
            params.rightMargin = DensityUtil.dp2px(this, 15)
            params.bottomMargin = DensityUtil.dp2px(this, 30)
            mBind.ivRotate.layoutParams = params

            // 改变pdfview的框大小
            val paramsPdfView = mBind.rlPdf.layoutParams as ConstraintLayout.LayoutParams
            paramsPdfView.leftMargin = DensityUtil.dp2px(this, 15)
            mBind.rlPdf.layoutParams = paramsPdfView

            // The title's right margin is 5 dp in portrait and 30 dp in landscape.
            mBind.webTitle.setRightMargin(DensityUtil.dp2px(this, 5))
        } else {
            // 切换到横屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            // 仅显示横屏视图（有目录同时两个都出现）
            if (tableOfContents.isNullOrEmpty()) {
                mBind.rvMenu.visibility = View.GONE
                // INVISIBLE rather than GONE keeps the arrow's space in the layout.
                mBind.ivArrow.visibility = View.INVISIBLE
            } else {
                mBind.rvMenu.visibility = View.VISIBLE
                mBind.ivArrow.visibility = View.VISIBLE
            }
            // In landscape the portrait list and arrow are always hidden, whatever the contents.
            mBind.rvMenuVertical.visibility = View.GONE
            mBind.ivArrowVertical.visibility = View.GONE

            // 恢复切换按钮位置
            val params = mBind.ivRotate.layoutParams as ConstraintLayout.LayoutParams
            params.rightMargin = 0
            params.bottomMargin = DensityUtil.dp2px(this, 5)
            mBind.ivRotate.layoutParams = params

            // 改变pdfview的框大小
            val paramsPdfView = mBind.rlPdf.layoutParams as ConstraintLayout.LayoutParams
            paramsPdfView.leftMargin = DensityUtil.dp2px(this, 0)
            mBind.rlPdf.layoutParams = paramsPdfView

            mBind.webTitle.setRightMargin(DensityUtil.dp2px(this, 30))
        }
        // Pages are reloaded 500 ms after the orientation request. Running in lifecycleScope
        // cancels this if the activity is destroyed first.
        lifecycleScope.launch {
            delay(500L)
            mBind.pdfView.loadPages()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the viewer's document resources after the base teardown.
        mBind.pdfView.recycle()
    }

    class PageTocClickListener(
        private val list: List<PdfDocument.Bookmark>,
        private val activity: PdfShowActivity
    ) : RecyclerItemAdapter.OnItemClickListener {
        override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
            // Positions outside the bookmark list are ignored.
            if (position in list.indices) {
                val item = list[position]
                // The bookmark's pageIdx is converted to Int for jumpTo; the jump then comes back
                // through onPageChanged, which updates the selection.
                activity.mBind.pdfView.jumpTo(item.pageIdx.toInt())
            }
        }

        override fun onItemLongClick(
            view: View,
            holder: RecyclerView.ViewHolder,
            position: Int
        ): Boolean {
            // Returning false leaves long presses unconsumed.
            return false
        }
    }

    companion object

}
