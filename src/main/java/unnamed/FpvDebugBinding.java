/*
 * Gives typed, final references to the views of the fragment_fpv_debug layout. inflate builds the
 * view tree from that layout, can add it to a parent, and hands the root to bind. bind looks up
 * each required child by id in a fixed order. It stops at the first absent one and throws a
 * NullPointerException that names its resource; otherwise it passes every view to the constructor.
 * After construction the fields never change, and getRoot exposes the root ConstraintLayout that
 * all of them sit under.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View Binding 类
 *
 */
public final class FpvDebugBinding implements ViewBinding {
  /**
   * 布局根节点
   */
  public final ConstraintLayout rootLayout;

  /**
   * Every view field is final and set once by the constructor. When the instance comes from bind,
   * no field is null, because bind throws before construction if any lookup fails.
   */
  public final LinearLayout layoutFlightInfo;

  /**
   * Container views are exposed as fields too. Besides the individual TextViews, this gives
   * callers a handle on a whole section, for example to change its visibility.
   */
  public final LinearLayout layoutPrintInfo;

  public final LinearLayout layoutRemoterInfo;

  public final LinearLayout layoutScan;

  /**
   * This is the only ScrollView bound, and its field is typed ScrollView, so callers can scroll it
   * without casting.
   */
  public final ScrollView scrollView;

  public final TextView tvChannel;

  public final TextView tvChannel1;

  public final TextView tvChannel10;

  public final TextView tvChannel2;

  public final TextView tvChannel3;

  public final TextView tvChannel4;

  public final TextView tvChannel5;

  public final TextView tvChannel6;

  public final TextView tvChannel7;

  public final TextView tvChannel8;

  public final TextView tvChannel9;

  public final TextView tvFlightGainA;

  public final TextView tvFlightGainB;

  public final TextView tvFlightLdpcError;

  public final TextView tvFlightLdpcNum;

  public final TextView tvFlightLnaFemBypass;

  public final TextView tvFlightLnaInnerBypass;

  public final TextView tvFlightSnr;

  public final TextView tvFlightTxChan;

  public final TextView tvFlightTxMsc;

  public final TextView tvFlightTxPower;

  public final TextView tvMsg;

  public final TextView tvRemoterGainA;

  public final TextView tvRemoterGainB;

  public final TextView tvRemoterLdpcError;

  public final TextView tvRemoterLdpcNum;

  public final TextView tvRemoterLnaFemBypass;

  public final TextView tvRemoterLnaInnerBypass;

  public final TextView tvRemoterSnr;

  public final TextView tvRemoterTxChan;

  public final TextView tvRemoterTxMsc;

  public final TextView tvRemoterTxPower;

  public final TextView tvRfState;

  public final TextView tvScanAcsChan;

  public final TextView tvScanAutoMode;

  public final TextView tvScanChanNum;

  public final TextView tvScanInfo;

  public final TextView tvScanMcs;

  public final TextView tvScanThroughPut;

  public final TextView tvScanWorkChan;

  public final TextView tvVideoRate;

  /**
   * Arguments are positional and many share the TextView type, so swapping two of them still
   * compiles and silently wires the wrong view. Keep this parameter list, the field order and the
   * argument list in bind aligned.
   */
  public FpvDebugBinding(ConstraintLayout rootLayout,
      LinearLayout layoutFlightInfo, LinearLayout layoutPrintInfo,
      LinearLayout layoutRemoterInfo, LinearLayout layoutScan,
      ScrollView scrollView, TextView tvChannel, TextView tvChannel1,
      TextView tvChannel10, TextView tvChannel2, TextView tvChannel3,
      TextView tvChannel4, TextView tvChannel5, TextView tvChannel6,
      TextView tvChannel7, TextView tvChannel8, TextView tvChannel9,
      TextView tvFlightGainA, TextView tvFlightGainB,
      TextView tvFlightLdpcError, TextView tvFlightLdpcNum,
      TextView tvFlightLnaFemBypass, TextView tvFlightLnaInnerBypass,
      TextView tvFlightSnr, TextView tvFlightTxChan,
      TextView tvFlightTxMsc, TextView tvFlightTxPower, TextView tvMsg,
      TextView tvRemoterGainA, TextView tvRemoterGainB,
      TextView tvRemoterLdpcError, TextView tvRemoterLdpcNum,
      TextView tvRemoterLnaFemBypass, TextView tvRemoterLnaInnerBypass,
      TextView tvRemoterSnr, TextView tvRemoterTxChan,
      TextView tvRemoterTxMsc, TextView tvRemoterTxPower,
      TextView tvRfState, TextView tvScanAcsChan,
      TextView tvScanAutoMode, TextView tvScanChanNum,
      TextView tvScanInfo, TextView tvScanMcs, TextView tvScanThroughPut,
      TextView tvScanWorkChan, TextView tvVideoRate) {
    // The constructor only stores references and checks nothing, so a direct caller that skips
    // bind may leave fields null.
    this.rootLayout = rootLayout;
    this.layoutFlightInfo = layoutFlightInfo;
    this.layoutPrintInfo = layoutPrintInfo;
    this.layoutRemoterInfo = layoutRemoterInfo;
    this.layoutScan = layoutScan;
    this.scrollView = scrollView;
    this.tvChannel = tvChannel;
    this.tvChannel1 = tvChannel1;
    this.tvChannel10 = tvChannel10;
    this.tvChannel2 = tvChannel2;
    this.tvChannel3 = tvChannel3;
    this.tvChannel4 = tvChannel4;
    this.tvChannel5 = tvChannel5;
    this.tvChannel6 = tvChannel6;
    this.tvChannel7 = tvChannel7;
    this.tvChannel8 = tvChannel8;
    this.tvChannel9 = tvChannel9;
    this.tvFlightGainA = tvFlightGainA;
    this.tvFlightGainB = tvFlightGainB;
    this.tvFlightLdpcError = tvFlightLdpcError;
    this.tvFlightLdpcNum = tvFlightLdpcNum;
    this.tvFlightLnaFemBypass = tvFlightLnaFemBypass;
    this.tvFlightLnaInnerBypass = tvFlightLnaInnerBypass;
    this.tvFlightSnr = tvFlightSnr;
    this.tvFlightTxChan = tvFlightTxChan;
    this.tvFlightTxMsc = tvFlightTxMsc;
    this.tvFlightTxPower = tvFlightTxPower;
    this.tvMsg = tvMsg;
    this.tvRemoterGainA = tvRemoterGainA;
    this.tvRemoterGainB = tvRemoterGainB;
    this.tvRemoterLdpcError = tvRemoterLdpcError;
    this.tvRemoterLdpcNum = tvRemoterLdpcNum;
    this.tvRemoterLnaFemBypass = tvRemoterLnaFemBypass;
    this.tvRemoterLnaInnerBypass = tvRemoterLnaInnerBypass;
    this.tvRemoterSnr = tvRemoterSnr;
    this.tvRemoterTxChan = tvRemoterTxChan;
    this.tvRemoterTxMsc = tvRemoterTxMsc;
    this.tvRemoterTxPower = tvRemoterTxPower;
    this.tvRfState = tvRfState;
    this.tvScanAcsChan = tvScanAcsChan;
    this.tvScanAutoMode = tvScanAutoMode;
    this.tvScanChanNum = tvScanChanNum;
    this.tvScanInfo = tvScanInfo;
    this.tvScanMcs = tvScanMcs;
    this.tvScanThroughPut = tvScanThroughPut;
    this.tvScanWorkChan = tvScanWorkChan;
    // The order of assignments has no effect; what matters is that each parameter lands in the
    // field of the same name.
    this.tvVideoRate = tvVideoRate;
  }

  /**
   * 获取布局根节点
   */
  @Override
  public ConstraintLayout getRoot() {
    // Returns the same object bind received as rootView, narrowed to ConstraintLayout.
    return rootLayout;
  }

  /**
   * This form gives a detached view. With a null parent, LayoutInflater has no parent to build
   * layout params from, so the layout attributes on the XML root element are not applied.
   */
  public static FpvDebugBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // ViewBinding 核心方法：inflate + bind

  public static FpvDebugBinding inflate(
      LayoutInflater inflater,
      ViewGroup parent,
      boolean attachToParent
  ) {
    // 1. 加载布局XML，root 为布局根节点（ConstraintLayout）
    View root = inflater.inflate(R.layout.fragment_fpv_debug, parent, false);

    // Inflation always passes attach=false so that LayoutInflater returns the inflated root rather
    // than the parent; the root is then added here by hand. If the flag is true and the parent is
    // null, this line throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach. If a required view is missing, the exception is
    // thrown while the root is already inside parent.
    return bind(root);
  }

  /**
   * 绑定布局中的控件。若缺少任一控件，抛出空指针异常
   */
  public static FpvDebugBinding bind(View rootView) {
    // This is updated before each lookup, so after a break it still holds the id that was not
    // found. The code after the labelled block reads it to build the message.
    int id;

    // Any break leaves this block and skips the return, landing on the throw at the end. Only a
    // run in which all 46 lookups succeed reaches the constructor call.
    missingId: {
      // 2. 绑定飞行信息布局（ID：layoutFlightInfo）
      id = R.id.layoutFlightInfo;
      // The cast runs before the null check. A view found under this id but of another class
      // raises ClassCastException, not the missing-view exception below.
      android.widget.LinearLayout layoutFlightInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFlightInfo == null) {
        // 未找到对应ID，抛空指针异常（中断赋值）
        break missingId;
      }

      // 3. 绑定打印信息布局（ID：layoutPrintInfo）
      id = R.id.layoutPrintInfo;
      // Lookup order decides only which missing id gets reported. The method stops at the first
      // absent view, so when several are missing only the earliest is named.
      android.widget.LinearLayout layoutPrintInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPrintInfo == null) {
        break missingId;
      }

      // 4. 绑定遥控器信息布局（ID：layoutRemoterInfo）
      id = R.id.layoutRemoterInfo;
      android.widget.LinearLayout layoutRemoterInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutRemoterInfo == null) {
        break missingId;
      }

      // 5. 绑定扫描布局（ID：layoutScan）
      id = R.id.layoutScan;
      // layoutScan is the last of the four containers. The casts require each of them to be a
      // LinearLayout, or a subclass of it, in the XML.
      android.widget.LinearLayout layoutScan = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutScan == null) {
        break missingId;
      }

      // 6. 绑定滚动布局（ID：scroll_view）
      id = R.id.scroll_view;
      // The id is scroll_view while the variable and field are named scrollView; this is the only
      // lookup whose id spelling differs, so a rename on either side must keep that mapping.
      android.widget.ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // 7. 通道 TextView
      // 7.1 绑定 tvChannel（ID：tvChannel）
      id = R.id.tvChannel;
      // From here on each lookup casts to TextView. A view of any TextView subclass under one of
      // these ids binds fine, while any other view type fails the cast.
      android.widget.TextView tvChannel = (TextView) ViewBindings.findChildViewById(rootView, id);
      // A null here means the lookup found no view with this id under rootView. The break then
      // sends control straight to the error path with id still set to R.id.tvChannel.
      if (tvChannel == null) {
        break missingId;
      }

      // 7.2 绑定 tvChannel1（ID：tvChannel1）
      id = R.id.tvChannel1;
      android.widget.TextView tvChannel1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChannel1 == null) {
        break missingId;
      }

      // 7.3 绑定 tvChannel10（ID：tvChannel10）
      id = R.id.tvChannel10;
      // This comes before tvChannel2 because the whole sequence is alphabetical by name, so
      // tvChannel10 sorts after tvChannel1.
      android.widget.TextView tvChannel10 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChannel10 == null) {
        break missingId;
      }

      // 7.4 绑定 tvChannel2（ID：tvChannel2）
      id = R.id.tvChannel2;
      android.widget.TextView tvChannel2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChannel2 == null) {
        break missingId;
      }

      // 7.5 绑定 tvChannel3（ID：tvChannel3）
      id = R.id.tvChannel3;
      android.widget.TextView tvChannel3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChannel3 == null) {
        break missingId;
      }

      // 7.6 绑定 tvChannel4（ID：tvChannel4）
      id = R.id.tvChannel4;
      android.widget.TextView tvChannel4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChannel4 == null) {
        break missingId;
      }

      // 7.7 绑定 tvChannel5（ID：tvChannel5）
      id = R.id.tvChannel5;
      android.widget.TextView tvChannel5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChannel5 == null) {
        break missingId;
      }

      // 7.8 绑定 tvChannel6（ID：tvChannel6）
      id = R.id.tvChannel6;
      android.widget.TextView tvChannel6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChannel6 == null) {
        break missingId;
      }

      // 7.9 绑定 tvChannel7（ID：tvChannel7）
      id = R.id.tvChannel7;
      android.widget.TextView tvChannel7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChannel7 == null) {
        break missingId;
      }

      // 7.10 绑定 tvChannel8（ID：tvChannel8）
      id = R.id.tvChannel8;
      android.widget.TextView tvChannel8 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChannel8 == null) {
        break missingId;
      }

      // 7.11 绑定 tvChannel9（ID：tvChannel9）
      id = R.id.tvChannel9;
      android.widget.TextView tvChannel9 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChannel9 == null) {
        break missingId;
      }

      // 8. 飞行信息 TextView
      // 8.1 绑定 tvFlightGainA（ID：tvFlightGainA）
      id = R.id.tvFlightGainA;
      // The ten flight lookups here and the ten remoter lookups at step 10 use the same suffixes
      // in the same order. Adding a view to one group therefore means adding a field, a
      // constructor parameter, a lookup here and an argument in the return, all in matching
      // position.
      android.widget.TextView tvFlightGainA = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFlightGainA == null) {
        break missingId;
      }

      // 8.2 绑定 tvFlightGainB（ID：tvFlightGainB）
      id = R.id.tvFlightGainB;
      android.widget.TextView tvFlightGainB = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFlightGainB == null) {
        break missingId;
      }

      // 8.3 绑定 tvFlightLdpcError（ID：tvFlightLdpcError）
      id = R.id.tvFlightLdpcError;
      android.widget.TextView tvFlightLdpcError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFlightLdpcError == null) {
        break missingId;
      }

      // 8.4 绑定 tvFlightLdpcNum（ID：tvFlightLdpcNum）
      id = R.id.tvFlightLdpcNum;
      android.widget.TextView tvFlightLdpcNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFlightLdpcNum == null) {
        break missingId;
      }

      // 8.5 绑定 tvFlightLnaFemBypass（ID：tvFlightLnaFemBypass）
      id = R.id.tvFlightLnaFemBypass;
      android.widget.TextView tvFlightLnaFemBypass = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFlightLnaFemBypass == null) {
        break missingId;
      }

      // 8.6 绑定 tvFlightLnaInnerBypass（ID：tvFlightLnaInnerBypass）
      id = R.id.tvFlightLnaInnerBypass;
      android.widget.TextView tvFlightLnaInnerBypass = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFlightLnaInnerBypass == null) {
        break missingId;
      }

      // 8.7 绑定 tvFlightSnr（ID：tvFlightSnr）
      id = R.id.tvFlightSnr;
      android.widget.TextView tvFlightSnr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFlightSnr == null) {
        break missingId;
      }

      // 8.8 绑定 tvFlightTxChan（ID：tvFlightTxChan）
      id = R.id.tvFlightTxChan;
      android.widget.TextView tvFlightTxChan = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFlightTxChan == null) {
        break missingId;
      }

      // 8.9 绑定 tvFlightTxMsc（ID：tvFlightTxMsc）
      id = R.id.tvFlightTxMsc;
      android.widget.TextView tvFlightTxMsc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFlightTxMsc == null) {
        break missingId;
      }

      // 8.10 绑定 tvFlightTxPower（ID：tvFlightTxPower）
      id = R.id.tvFlightTxPower;
      android.widget.TextView tvFlightTxPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFlightTxPower == null) {
        break missingId;
      }

      // 9. 消息 TextView
      // 9.1 绑定 tvMsg（ID：tvMsg）
      id = R.id.tvMsg;
      // tvMsg falls between the flight and remoter groups purely because the lookups are sorted
      // alphabetically.
      android.widget.TextView tvMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // 10. 遥控器信息 TextView
      // 10.1 绑定 tvRemoterGainA（ID：tvRemoterGainA）
      id = R.id.tvRemoterGainA;
      // This starts the remoter group. Its ids parallel the flight ids at step 8, but they are
      // separate views, so text set on one group never appears in the other.
      android.widget.TextView tvRemoterGainA = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemoterGainA == null) {
        break missingId;
      }

      // 10.2 绑定 tvRemoterGainB（ID：tvRemoterGainB）
      id = R.id.tvRemoterGainB;
      android.widget.TextView tvRemoterGainB = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemoterGainB == null) {
        break missingId;
      }

      // 10.3 绑定 tvRemoterLdpcError（ID：tvRemoterLdpcError）
      id = R.id.tvRemoterLdpcError;
      android.widget.TextView tvRemoterLdpcError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemoterLdpcError == null) {
        break missingId;
      }

      // 10.4 绑定 tvRemoterLdpcNum（ID：tvRemoterLdpcNum）
      id = R.id.tvRemoterLdpcNum;
      android.widget.TextView tvRemoterLdpcNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemoterLdpcNum == null) {
        break missingId;
      }

      // 10.5 绑定 tvRemoterLnaFemBypass（ID：tvRemoterLnaFemBypass）
      id = R.id.tvRemoterLnaFemBypass;
      android.widget.TextView tvRemoterLnaFemBypass = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemoterLnaFemBypass == null) {
        break missingId;
      }

      // 10.6 绑定 tvRemoterLnaInnerBypass（ID：tvRemoterLnaInnerBypass）
      id = R.id.tvRemoterLnaInnerBypass;
      android.widget.TextView tvRemoterLnaInnerBypass = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemoterLnaInnerBypass == null) {
        break missingId;
      }

      // 10.7 绑定 tvRemoterSnr（ID：tvRemoterSnr）
      id = R.id.tvRemoterSnr;
      android.widget.TextView tvRemoterSnr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemoterSnr == null) {
        break missingId;
      }

      // 10.8 绑定 tvRemoterTxChan（ID：tvRemoterTxChan）
      id = R.id.tvRemoterTxChan;
      android.widget.TextView tvRemoterTxChan = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemoterTxChan == null) {
        break missingId;
      }

      // 10.9 绑定 tvRemoterTxMsc（ID：tvRemoterTxMsc）
      id = R.id.tvRemoterTxMsc;
      android.widget.TextView tvRemoterTxMsc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemoterTxMsc == null) {
        break missingId;
      }

      // 10.10 绑定 tvRemoterTxPower（ID：tvRemoterTxPower）
      id = R.id.tvRemoterTxPower;
      android.widget.TextView tvRemoterTxPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      // This ends the remoter group. After it, only tvRfState, the seven scan views and
      // tvVideoRate remain, so a missing remoter view means those are never looked up.
      if (tvRemoterTxPower == null) {
        break missingId;
      }

      // 11. RF状态TextView（ID：tvRfState）
      id = R.id.tvRfState;
      // tvRfState is a single view and belongs to neither neighbouring group; it sits between them
      // only because of alphabetical order.
      android.widget.TextView tvRfState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRfState == null) {
        break missingId;
      }

      // 12. 扫描信息 TextView
      // 12.1 绑定 tvScanAcsChan（ID：tvScanAcsChan）
      id = R.id.tvScanAcsChan;
      // The scan group's seven views are bound as plain TextViews like the rest; their container
      // layoutScan was resolved separately at step 5.
      android.widget.TextView tvScanAcsChan = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScanAcsChan == null) {
        break missingId;
      }

      // 12.2 绑定 tvScanAutoMode（ID：tvScanAutoMode）
      id = R.id.tvScanAutoMode;
      android.widget.TextView tvScanAutoMode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScanAutoMode == null) {
        break missingId;
      }

      // 12.3 绑定 tvScanChanNum（ID：tvScanChanNum）
      id = R.id.tvScanChanNum;
      android.widget.TextView tvScanChanNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScanChanNum == null) {
        break missingId;
      }

      // 12.4 绑定 tvScanInfo（ID：tvScanInfo）
      id = R.id.tvScanInfo;
      android.widget.TextView tvScanInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScanInfo == null) {
        break missingId;
      }

      // 12.5 绑定 tvScanMcs（ID：tvScanMcs）
      id = R.id.tvScanMcs;
      android.widget.TextView tvScanMcs = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScanMcs == null) {
        break missingId;
      }

      // 12.6 绑定 tvScanThroughPut（ID：tvScanThroughPut）
      id = R.id.tvScanThroughPut;
      android.widget.TextView tvScanThroughPut = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScanThroughPut == null) {
        break missingId;
      }

      // 12.7 绑定 tvScanWorkChan（ID：tvScanWorkChan）
      id = R.id.tvScanWorkChan;
      android.widget.TextView tvScanWorkChan = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScanWorkChan == null) {
        break missingId;
      }

      // 13. 视频速率TextView（ID：tvVideoRate）
      id = R.id.tvVideoRate;
      // This is the last lookup, and id is not changed after it, so a failure here reports
      // tvVideoRate.
      android.widget.TextView tvVideoRate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVideoRate == null) {
        // Passing this check leads to the return, which casts rootView to ConstraintLayout. A root
        // of another type raises ClassCastException there even though every child was found.
        break missingId;
      }

      // 所有控件绑定成功，返回ViewBinding实例
      return new FpvDebugBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          layoutFlightInfo,
          layoutPrintInfo,
          layoutRemoterInfo,
          layoutScan,
          scrollView,
          tvChannel,
          tvChannel1,
          tvChannel10,
          tvChannel2,
          tvChannel3,
          tvChannel4,
          tvChannel5,
          tvChannel6,
          tvChannel7,
          tvChannel8,
          tvChannel9,
          tvFlightGainA,
          tvFlightGainB,
          tvFlightLdpcError,
          tvFlightLdpcNum,
          tvFlightLnaFemBypass,
          tvFlightLnaInnerBypass,
          tvFlightSnr,
          tvFlightTxChan,
          tvFlightTxMsc,
          tvFlightTxPower,
          tvMsg,
          tvRemoterGainA,
          tvRemoterGainB,
          tvRemoterLdpcError,
          tvRemoterLdpcNum,
          tvRemoterLnaFemBypass,
          tvRemoterLnaInnerBypass,
          tvRemoterSnr,
          tvRemoterTxChan,
          tvRemoterTxMsc,
          tvRemoterTxPower,
          tvRfState,
          tvScanAcsChan,
          tvScanAutoMode,
          tvScanChanNum,
          tvScanInfo,
          tvScanMcs,
          tvScanThroughPut,
          tvScanWorkChan,
          tvVideoRate);
    }
    // 缺少控件时抛出带资源名的异常
    String resourceName = rootView.getResources().getResourceName(id);
    // getResourceName returns the full package:type/entry form, so a missing tvMsg yields a
    // message ending in :id/tvMsg. If the id is not a known resource, getResourceName throws
    // Resources.NotFoundException before this NullPointerException is created.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
