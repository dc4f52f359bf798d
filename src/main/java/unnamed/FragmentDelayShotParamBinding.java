/*
 * Holds direct references to the views of the fragment_delay_shot_param layout, so callers avoid
 * repeated view lookups. inflate builds the view tree from that layout, optionally adds it to a
 * parent, and hands the root to bind. bind looks up every required id under the root, stops and
 * throws at the first one that is absent, and otherwise passes all the views to the constructor in
 * one call. The resulting object has no state beyond these final references, and getRoot returns
 * the top RelativeLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrovia.common.views.scrollpicker.PickerRecyclerView;
import com.torrelin.atom.R;
import com.torrelin.atom.views.DelayShotParamView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and non-null when the object comes from bind, since bind throws before
 * construction if any lookup fails; code that calls the constructor directly gets no such check.
 */
public final class FragmentDelayShotParamBinding implements ViewBinding {
  /**
   * The layout's top view, cast from the View passed to bind, so the layout root must be a
   * RelativeLayout or bind throws ClassCastException.
   */
  public final RelativeLayout rootView;

  /**
   * Declared as plain View, so bind accepts any view class under this id without a cast.
   */
  public final View dividerInterval;

  public final ImageView imgDelayShotDirection;

  public final ImageView imgDelayShotExpand;

  public final ImageView imgDelayShotOrbitExpand;

  public final ImageView imgDelayShotOrbitSave;

  public final ImageView imgDelayShotOrbitTask;

  public final ImageView imgSplitline;

  public final LinearLayout llDelayShotOrbitPointParam;

  public final LinearLayout llDelayShotParam;

  public final LinearLayout llDelayShotParamInfo;

  public final LinearLayout llDelayShotParamRoot;

  /**
   * Looked up by the id rlDelayShotHead, not by the field name, so renaming this field does not
   * change which view it holds.
   */
  public final RelativeLayout headLayout;

  /**
   * Looked up by the id rlDelayShotOrbitHead.
   */
  public final RelativeLayout orbitHeadLayout;

  /**
   * Looked up by the id rlExecuteRoot.
   */
  public final RelativeLayout executeRootLayout;

  /**
   * Cast to PickerRecyclerView in bind, so the layout must declare this id with that class; a
   * plain RecyclerView there would throw ClassCastException.
   */
  public final PickerRecyclerView rvDelayShotParam;

  public final RecyclerView rvOrbitShotPoint;

  public final TextView tvDelayShotDuration;

  public final TextView tvDelayShotInterval;

  public final TextView tvDelayShotOrbitFacing;

  public final TextView tvDelayShotOrbitQuantity;

  public final TextView tvDelayShotSequence;

  public final TextView tvDelayShotSheets;

  public final TextView tvDelayShotSpeed;

  public final TextView tvDelayShotTime;

  public final TextView tvDirectionalDelayLock;

  public final TextView tvExecuteInterval;

  public final TextView tvExecuteSheet;

  public final TextView tvRecordTime;

  /**
   * The five DelayShotParamView fields are cast in bind, so each of these ids must be declared
   * with that view class in the layout.
   */
  public final DelayShotParamView vDelayShotDirectionInfo;

  public final DelayShotParamView vDelayShotDurationInfo;

  public final DelayShotParamView vDelayShotIntervalInfo;

  public final DelayShotParamView vDelayShotSequenceInfo;

  public final DelayShotParamView vDelayShotSpeedInfo;

  /**
   * Typed as plain View like dividerInterval, so no cast is applied when it is bound.
   */
  public final View vRecordRed;

  /**
   * Stores each reference as given, without null or type checks. Parameters follow the same order
   * as the fields, and bind relies on that order when it passes its arguments.
   */
  public FragmentDelayShotParamBinding(RelativeLayout rootView,
      View dividerInterval, ImageView imgDelayShotDirection,
      ImageView imgDelayShotExpand, ImageView imgDelayShotOrbitExpand,
      ImageView imgDelayShotOrbitSave, ImageView imgDelayShotOrbitTask,
      ImageView imgSplitline, LinearLayout llDelayShotOrbitPointParam,
      LinearLayout llDelayShotParam, LinearLayout llDelayShotParamInfo,
      LinearLayout llDelayShotParamRoot, RelativeLayout headLayout,
      RelativeLayout orbitHeadLayout, RelativeLayout executeRootLayout,
      PickerRecyclerView rvDelayShotParam, RecyclerView rvOrbitShotPoint,
      TextView tvDelayShotDuration, TextView tvDelayShotInterval,
      TextView tvDelayShotOrbitFacing, TextView tvDelayShotOrbitQuantity,
      TextView tvDelayShotSequence, TextView tvDelayShotSheets,
      TextView tvDelayShotSpeed, TextView tvDelayShotTime,
      TextView tvDirectionalDelayLock, TextView tvExecuteInterval,
      TextView tvExecuteSheet, TextView tvRecordTime,
      DelayShotParamView vDelayShotDirectionInfo,
      DelayShotParamView vDelayShotDurationInfo,
      DelayShotParamView vDelayShotIntervalInfo,
      DelayShotParamView vDelayShotSequenceInfo,
      DelayShotParamView vDelayShotSpeedInfo, View vRecordRed) {
    this.rootView = rootView;
    this.dividerInterval = dividerInterval;
    this.imgDelayShotDirection = imgDelayShotDirection;
    this.imgDelayShotExpand = imgDelayShotExpand;
    this.imgDelayShotOrbitExpand = imgDelayShotOrbitExpand;
    this.imgDelayShotOrbitSave = imgDelayShotOrbitSave;
    this.imgDelayShotOrbitTask = imgDelayShotOrbitTask;
    this.imgSplitline = imgSplitline;
    this.llDelayShotOrbitPointParam = llDelayShotOrbitPointParam;
    this.llDelayShotParam = llDelayShotParam;
    this.llDelayShotParamInfo = llDelayShotParamInfo;
    this.llDelayShotParamRoot = llDelayShotParamRoot;
    this.headLayout = headLayout;
    this.orbitHeadLayout = orbitHeadLayout;
    this.executeRootLayout = executeRootLayout;
    this.rvDelayShotParam = rvDelayShotParam;
    this.rvOrbitShotPoint = rvOrbitShotPoint;
    this.tvDelayShotDuration = tvDelayShotDuration;
    this.tvDelayShotInterval = tvDelayShotInterval;
    this.tvDelayShotOrbitFacing = tvDelayShotOrbitFacing;
    this.tvDelayShotOrbitQuantity = tvDelayShotOrbitQuantity;
    this.tvDelayShotSequence = tvDelayShotSequence;
    this.tvDelayShotSheets = tvDelayShotSheets;
    this.tvDelayShotSpeed = tvDelayShotSpeed;
    this.tvDelayShotTime = tvDelayShotTime;
    this.tvDirectionalDelayLock = tvDirectionalDelayLock;
    this.tvExecuteInterval = tvExecuteInterval;
    this.tvExecuteSheet = tvExecuteSheet;
    this.tvRecordTime = tvRecordTime;
    this.vDelayShotDirectionInfo = vDelayShotDirectionInfo;
    this.vDelayShotDurationInfo = vDelayShotDurationInfo;
    this.vDelayShotIntervalInfo = vDelayShotIntervalInfo;
    this.vDelayShotSequenceInfo = vDelayShotSequenceInfo;
    this.vDelayShotSpeedInfo = vDelayShotSpeedInfo;
    this.vRecordRed = vRecordRed;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout so callers need no cast.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Each call inflates a fresh view tree and returns a new binding for it; nothing is cached
   * between calls.
   */
  public static FragmentDelayShotParamBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the layout's own root rather
    // than the parent; the parent still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.fragment_delay_shot_param, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException. The view is added before bind runs, so a missing id throws after the
    // view is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root, never the parent, because inflate was told not to attach.
    return bind(root);
  }

  /**
   * Fails fast: the first id not found under rootView ends the search and is the only one named in
   * the NullPointerException, so fixing one absent id can expose the next one on the following
   * run.
   */
  public static FragmentDelayShotParamBinding bind(View rootView) {
    // Each lookup leaves the block on a missing view, keeping its id for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order, the same as the constructor's parameters, and that order
      // decides which id is reported when several are absent.
      id = R.id.dividerInterval;
      View dividerInterval = ViewBindings.findChildViewById(rootView, id);
      if (dividerInterval == null) {
        break missingId;
      }

      id = R.id.imgDelayShotDirection;
      // A view found under this id but of another class throws ClassCastException here instead of
      // the missing-view NullPointerException.
      ImageView imgDelayShotDirection = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgDelayShotDirection == null) {
        break missingId;
      }

      id = R.id.imgDelayShotExpand;
      ImageView imgDelayShotExpand = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgDelayShotExpand == null) {
        break missingId;
      }

      id = R.id.imgDelayShotOrbitExpand;
      ImageView imgDelayShotOrbitExpand = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgDelayShotOrbitExpand == null) {
        break missingId;
      }

      id = R.id.imgDelayShotOrbitSave;
      ImageView imgDelayShotOrbitSave = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgDelayShotOrbitSave == null) {
        break missingId;
      }

      id = R.id.imgDelayShotOrbitTask;
      ImageView imgDelayShotOrbitTask = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgDelayShotOrbitTask == null) {
        break missingId;
      }

      id = R.id.imgSplitline;
      ImageView imgSplitline = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgSplitline == null) {
        break missingId;
      }

      id = R.id.llDelayShotOrbitPointParam;
      LinearLayout llDelayShotOrbitPointParam = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDelayShotOrbitPointParam == null) {
        break missingId;
      }

      id = R.id.llDelayShotParam;
      LinearLayout llDelayShotParam = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDelayShotParam == null) {
        break missingId;
      }

      id = R.id.llDelayShotParamInfo;
      LinearLayout llDelayShotParamInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDelayShotParamInfo == null) {
        break missingId;
      }

      id = R.id.llDelayShotParamRoot;
      LinearLayout llDelayShotParamRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDelayShotParamRoot == null) {
        break missingId;
      }

      // The three RelativeLayout lookups use rl-prefixed ids whose names differ from their fields
      // headLayout, orbitHeadLayout and executeRootLayout.
      id = R.id.rlDelayShotHead;
      RelativeLayout headLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.rlDelayShotOrbitHead;
      RelativeLayout orbitHeadLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (orbitHeadLayout == null) {
        break missingId;
      }

      id = R.id.rlExecuteRoot;
      RelativeLayout executeRootLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (executeRootLayout == null) {
        break missingId;
      }

      id = R.id.rvDelayShotParam;
      PickerRecyclerView rvDelayShotParam = (PickerRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvDelayShotParam == null) {
        break missingId;
      }

      id = R.id.rvOrbitShotPoint;
      RecyclerView rvOrbitShotPoint = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvOrbitShotPoint == null) {
        break missingId;
      }

      id = R.id.tvDelayShotDuration;
      TextView tvDelayShotDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDelayShotDuration == null) {
        break missingId;
      }

      id = R.id.tvDelayShotInterval;
      TextView tvDelayShotInterval = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDelayShotInterval == null) {
        break missingId;
      }

      id = R.id.tvDelayShotOrbitFacing;
      TextView tvDelayShotOrbitFacing = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDelayShotOrbitFacing == null) {
        break missingId;
      }

      id = R.id.tvDelayShotOrbitQuantity;
      TextView tvDelayShotOrbitQuantity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDelayShotOrbitQuantity == null) {
        break missingId;
      }

      id = R.id.tvDelayShotSequence;
      TextView tvDelayShotSequence = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDelayShotSequence == null) {
        break missingId;
      }

      id = R.id.tvDelayShotSheets;
      TextView tvDelayShotSheets = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDelayShotSheets == null) {
        break missingId;
      }

      id = R.id.tvDelayShotSpeed;
      TextView tvDelayShotSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDelayShotSpeed == null) {
        break missingId;
      }

      id = R.id.tvDelayShotTime;
      TextView tvDelayShotTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDelayShotTime == null) {
        break missingId;
      }

      id = R.id.tvDirectionalDelayLock;
      TextView tvDirectionalDelayLock = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDirectionalDelayLock == null) {
        break missingId;
      }

      id = R.id.tvExecuteInterval;
      TextView tvExecuteInterval = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExecuteInterval == null) {
        break missingId;
      }

      id = R.id.tvExecuteSheet;
      TextView tvExecuteSheet = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExecuteSheet == null) {
        break missingId;
      }

      id = R.id.tvRecordTime;
      TextView tvRecordTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.vDelayShotDirectionInfo;
      DelayShotParamView vDelayShotDirectionInfo = (DelayShotParamView) ViewBindings.findChildViewById(rootView, id);
      if (vDelayShotDirectionInfo == null) {
        break missingId;
      }

      id = R.id.vDelayShotDurationInfo;
      DelayShotParamView vDelayShotDurationInfo = (DelayShotParamView) ViewBindings.findChildViewById(rootView, id);
      if (vDelayShotDurationInfo == null) {
        break missingId;
      }

      id = R.id.vDelayShotIntervalInfo;
      DelayShotParamView vDelayShotIntervalInfo = (DelayShotParamView) ViewBindings.findChildViewById(rootView, id);
      if (vDelayShotIntervalInfo == null) {
        break missingId;
      }

      id = R.id.vDelayShotSequenceInfo;
      DelayShotParamView vDelayShotSequenceInfo = (DelayShotParamView) ViewBindings.findChildViewById(rootView, id);
      if (vDelayShotSequenceInfo == null) {
        break missingId;
      }

      id = R.id.vDelayShotSpeedInfo;
      DelayShotParamView vDelayShotSpeedInfo = (DelayShotParamView) ViewBindings.findChildViewById(rootView, id);
      if (vDelayShotSpeedInfo == null) {
        break missingId;
      }

      id = R.id.vRecordRed;
      // No cast, matching the View-typed field; only absence of the id can fail here.
      View vRecordRed = ViewBindings.findChildViewById(rootView, id);
      if (vRecordRed == null) {
        break missingId;
      }

      // Many arguments in a row share the TextView type, so a swap between them compiles and
      // silently binds the wrong view; keep this list in constructor order.
      return new FragmentDelayShotParamBinding((RelativeLayout) rootView, dividerInterval,
          imgDelayShotDirection, imgDelayShotExpand,
          imgDelayShotOrbitExpand, imgDelayShotOrbitSave, imgDelayShotOrbitTask, imgSplitline,
          llDelayShotOrbitPointParam, llDelayShotParam, llDelayShotParamInfo, llDelayShotParamRoot,
          headLayout, orbitHeadLayout, executeRootLayout, rvDelayShotParam, rvOrbitShotPoint,
          tvDelayShotDuration, tvDelayShotInterval, tvDelayShotOrbitFacing,
          tvDelayShotOrbitQuantity, tvDelayShotSequence,
          tvDelayShotSheets, tvDelayShotSpeed, tvDelayShotTime, tvDirectionalDelayLock,
          tvExecuteInterval, tvExecuteSheet, tvRecordTime, vDelayShotDirectionInfo,
          vDelayShotDurationInfo, vDelayShotIntervalInfo, vDelayShotSequenceInfo,
          vDelayShotSpeedInfo, vRecordRed);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName turns it
    // into package:type/entry form, for example a name ending in id/tvRecordTime when that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked exception, so bind never returns null, and callers that expect a view
    // to be absent must catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
