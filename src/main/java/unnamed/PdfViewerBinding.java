package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrovia.common.views.RoundRelativeLayout;
import com.github.barteksc.pdfviewer.PDFView;
import com.torrelin.atom.R;
import com.torrelin.atom.views.WebTitleView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding 实现类
 * 用于访问 PDF 查看布局中的控件
 */
public final class PdfViewerBinding implements ViewBinding {

  // ======================== 字段定义 ========================
  /** 根布局：ConstraintLayout（布局文件根节点） */
  public final ConstraintLayout rootView;

  /** 内容布局：ConstraintLayout（与根布局为同一视图） */
  public final ConstraintLayout contentLayout;

  /** 箭头图标：ImageView */
  public final ImageView ivArrow;

  /** 垂直箭头图标：ImageView */
  public final ImageView ivArrowVertical;

  /** 旋转图标：ImageView */
  public final ImageView ivRotate;

  /** PDF 渲染视图：PDFView */
  public final PDFView pdfView;

  /** 圆角相对布局：RoundRelativeLayout（PDF 容器） */
  public final RoundRelativeLayout rlPdf;

  /** 菜单列表：RecyclerView */
  public final RecyclerView rvMenu;

  /** 垂直菜单列表：RecyclerView */
  public final RecyclerView rvMenuVertical;

  /** 标题视图：WebTitleView */
  public final WebTitleView webTitle;

  // ======================== 构造方法 ========================
  /**
   * 构造方法
   *
   * @param rootView          根布局
   * @param contentLayout     内容布局
   * @param ivArrow           箭头 ImageView
   * @param ivArrowVertical   垂直箭头 ImageView
   * @param ivRotate          旋转 ImageView
   * @param pdfView           PDF 视图
   * @param rlPdf             圆角 PDF 容器
   * @param rvMenu            菜单 RecyclerView
   * @param rvMenuVertical    垂直菜单 RecyclerView
   * @param webTitle          标题视图
   */
  public PdfViewerBinding(
          ConstraintLayout rootView,
          ConstraintLayout contentLayout,
          ImageView ivArrow,
          ImageView ivArrowVertical,
          ImageView ivRotate,
          PDFView pdfView,
          RoundRelativeLayout rlPdf,
          RecyclerView rvMenu,
          RecyclerView rvMenuVertical,
          WebTitleView webTitle
  ) {
    // References are stored as given with no null checks. bind() only reaches this constructor
    // after every lookup has returned non-null.
    this.rootView = rootView; // 初始化根布局
    this.contentLayout = contentLayout; // 初始化内容布局
    this.ivArrow = ivArrow; // 初始化箭头 ImageView
    this.ivArrowVertical = ivArrowVertical; // 初始化垂直箭头 ImageView
    this.ivRotate = ivRotate; // 初始化旋转 ImageView
    this.pdfView = pdfView; // 初始化 PDF 视图
    this.rlPdf = rlPdf; // 初始化圆角 PDF 容器
    this.rvMenu = rvMenu; // 初始化菜单 RecyclerView
    this.rvMenuVertical = rvMenuVertical; // 初始化垂直菜单 RecyclerView
    this.webTitle = webTitle; // 初始化标题视图
  }

  // ======================== ViewBinding 接口实现 ========================
  /**
   * 获取布局根视图
   * 核心方法：返回当前 ViewBinding 绑定的布局根节点（ConstraintLayout）
   *
   * @return 布局根视图（ConstraintLayout）
   */
  @Override
  public ConstraintLayout getRoot() {
    // This is the same object as contentLayout.
    return rootView; // 返回根布局
  }

  // ======================== 静态绑定方法 ========================
  /**
   * 绑定已填充的根视图到 ViewBinding
   * 核心方法：将布局中的每个控件与代码中的字段绑定
   *
   * @param rootView 布局填充后的根视图
   * @return 当前 ViewBinding 实例
   * @throws NullPointerException 缺少必需的控件时抛出
   */
  public static PdfViewerBinding bind(View rootView) {
    // Declared outside the labeled block so the failing ID is still available after the break.
    int id;

    // Every lookup that fails breaks out of this block with id still set to the view it looked
    // for, so the exception below names that view. Lookups run in this order, so the first missing
    // view in the list is the one reported.
    missingId: {
      // 根视图即内容布局（必须是 ConstraintLayout）
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // 按布局文件中的ID绑定各个控件
      // 绑定箭头 ImageView（ID：ivArrow）
      id = R.id.ivArrow;
      // If a view with this ID exists but has another type, the cast throws ClassCastException
      // instead of the NullPointerException below.
      ImageView ivArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) break missingId; // 控件未找到，抛异常

      // 绑定垂直箭头 ImageView（ID：ivArrowVertical）
      id = R.id.ivArrowVertical;
      ImageView ivArrowVertical = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivArrowVertical == null) break missingId; // 控件未找到，抛异常

      // 绑定旋转 ImageView（ID：ivRotate）
      id = R.id.ivRotate;
      ImageView ivRotate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) break missingId; // 控件未找到，抛异常

      // 绑定 PDF 视图（ID：pdfView）
      id = R.id.pdfView;
      PDFView pdfView = (PDFView) ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) break missingId; // 控件未找到，抛异常

      // 绑定圆角 PDF 容器（ID：rlPdf）
      id = R.id.rlPdf;
      RoundRelativeLayout rlPdf = (RoundRelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlPdf == null) break missingId; // 控件未找到，抛异常

      // 绑定菜单 RecyclerView（ID：rvMenu）
      id = R.id.rvMenu;
      RecyclerView rvMenu = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) break missingId; // 控件未找到，抛异常

      // 绑定垂直菜单 RecyclerView（ID：rvMenuVertical）
      id = R.id.rvMenuVertical;
      RecyclerView rvMenuVertical = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMenuVertical == null) break missingId; // 控件未找到，抛异常

      // 绑定标题视图（ID：webTitle）
      id = R.id.webTitle;
      WebTitleView webTitle = (WebTitleView) ViewBindings.findChildViewById(rootView, id);
      if (webTitle == null) break missingId; // 控件未找到，抛异常

      // 创建 ViewBinding 实例并返回
      return new PdfViewerBinding(
              (ConstraintLayout) rootView,
              contentLayout,
              ivArrow,
              ivArrowVertical,
              ivRotate,
              pdfView,
              rlPdf,
              rvMenu,
              rvMenuVertical,
              webTitle
      );
    }
    // 控件ID找不到时抛出异常，提供明确的错误信息
    String resourceName = rootView.getResources().getResourceName(id);
    // The message carries the resource name in the "package:type/entry" form. getResourceName
    // throws Resources.NotFoundException if the ID has no name.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
