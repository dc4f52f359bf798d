/*
 * Wraps the views of the fragment_camera_param layout in typed, final fields so callers reach them
 * without their own lookups. inflate builds the view tree, can add it to a parent, and then hands
 * the root to bind. bind looks up each required child by id, in a fixed order, and stops at the
 * first one that is absent, throwing with that id's resource name. The view_resolution_real child
 * is wrapped in its own CameraColorBinding, so its children are checked by that class's bind. Once
 * built, an instance only reads its fields and keeps no other state.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrovia.common.views.StrokeOuterShadowTextView;
import com.torrelin.atom.R;
import com.torrelin.atom.views.commonview.InterceptRelativelayout;

/**
 * Instances come from inflate or bind, which pass only views they have found, so every field is
 * set once and never changes.
 */
public final class CameraParamBinding implements ViewBinding {
  /**
   * This is the root passed to bind, cast to RelativeLayout, and it is the value getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView dividerSs;

  @NonNull
  public final ImageView dividerWb;

  @NonNull
  public final ImageView ivIso;

  @NonNull
  public final ImageView ivSdCard;

  @NonNull
  public final ImageView ivSs;

  @NonNull
  public final ImageView ivWb;

  @NonNull
  public final LinearLayout llCameraInfo;

  @NonNull
  public final InterceptRelativelayout rlResolution;

  @NonNull
  public final RelativeLayout rootResolutionParam;

  @NonNull
  public final StrokeOuterShadowTextView tvEm;

  @NonNull
  public final StrokeOuterShadowTextView tvEmDes;

  @NonNull
  public final StrokeOuterShadowTextView tvIso;

  @NonNull
  public final StrokeOuterShadowTextView tvResolution;

  @NonNull
  public final StrokeOuterShadowTextView tvSdCard;

  @NonNull
  public final StrokeOuterShadowTextView tvSs;

  @NonNull
  public final StrokeOuterShadowTextView tvWb;

  @NonNull
  public final ImageView vDivider;

  @NonNull
  public final ImageView vDivider2;

  /**
   * This is a nested binding rather than a view; its views are reached through its own fields.
   */
  @NonNull
  public final CameraColorBinding viewResolutionReal;

  /**
   * The constructor only stores its arguments and checks nothing; bind is what ensures each one
   * was found.
   */
  public CameraParamBinding(@NonNull RelativeLayout rootView, @NonNull ImageView dividerSs,
      @NonNull ImageView dividerWb, @NonNull ImageView ivIso, @NonNull ImageView ivSdCard,
      @NonNull ImageView ivSs, @NonNull ImageView ivWb, @NonNull LinearLayout llCameraInfo,
      @NonNull InterceptRelativelayout rlResolution, @NonNull RelativeLayout rootResolutionParam,
      @NonNull StrokeOuterShadowTextView tvEm, @NonNull StrokeOuterShadowTextView tvEmDes,
      @NonNull StrokeOuterShadowTextView tvIso, @NonNull StrokeOuterShadowTextView tvResolution,
      @NonNull StrokeOuterShadowTextView tvSdCard, @NonNull StrokeOuterShadowTextView tvSs,
      @NonNull StrokeOuterShadowTextView tvWb, @NonNull ImageView vDivider,
      @NonNull ImageView vDivider2, @NonNull CameraColorBinding viewResolutionReal) {
    this.rootView = rootView;
    this.dividerSs = dividerSs;
    this.dividerWb = dividerWb;
    this.ivIso = ivIso;
    this.ivSdCard = ivSdCard;
    this.ivSs = ivSs;
    this.ivWb = ivWb;
    this.llCameraInfo = llCameraInfo;
    this.rlResolution = rlResolution;
    this.rootResolutionParam = rootResolutionParam;
    this.tvEm = tvEm;
    this.tvEmDes = tvEmDes;
    this.tvIso = tvIso;
    this.tvResolution = tvResolution;
    this.tvSdCard = tvSdCard;
    this.tvSs = tvSs;
    this.tvWb = tvWb;
    this.vDivider = vDivider;
    this.vDivider2 = vDivider2;
    this.viewResolutionReal = viewResolutionReal;
  }

  /**
   * This narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which bind needs; when attachToParent is true the root is added by hand next, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.fragment_camera_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraParamBinding bind(@NonNull View rootView) {
    // After a break, id still holds the last id tried, which is the missing one, so the message
    // built after the block can name it.
    int id;
    // Each failed lookup leaves this labeled block, skipping the constructor call and falling
    // through to the throw.
    missingId: {
      id = R.id.divider_ss;
      // The search covers the descendants of rootView, so a view with a matching id nested at any
      // depth is accepted.
      ImageView dividerSs = ViewBindings.findChildViewById(rootView, id);
      if (dividerSs == null) {
        break missingId;
      }

      id = R.id.divider_wb;
      ImageView dividerWb = ViewBindings.findChildViewById(rootView, id);
      if (dividerWb == null) {
        break missingId;
      }

      id = R.id.iv_iso;
      ImageView ivIso = ViewBindings.findChildViewById(rootView, id);
      if (ivIso == null) {
        break missingId;
      }

      id = R.id.iv_sd_card;
      ImageView ivSdCard = ViewBindings.findChildViewById(rootView, id);
      if (ivSdCard == null) {
        break missingId;
      }

      id = R.id.iv_ss;
      ImageView ivSs = ViewBindings.findChildViewById(rootView, id);
      if (ivSs == null) {
        break missingId;
      }

      id = R.id.iv_wb;
      ImageView ivWb = ViewBindings.findChildViewById(rootView, id);
      if (ivWb == null) {
        break missingId;
      }

      id = R.id.ll_camera_info;
      LinearLayout llCameraInfo = ViewBindings.findChildViewById(rootView, id);
      if (llCameraInfo == null) {
        break missingId;
      }

      id = R.id.rl_resolution;
      InterceptRelativelayout rlResolution = ViewBindings.findChildViewById(rootView, id);
      if (rlResolution == null) {
        break missingId;
      }

      id = R.id.rootResolutionParam;
      RelativeLayout rootResolutionParam = ViewBindings.findChildViewById(rootView, id);
      if (rootResolutionParam == null) {
        break missingId;
      }

      id = R.id.tvEm;
      StrokeOuterShadowTextView tvEm = ViewBindings.findChildViewById(rootView, id);
      if (tvEm == null) {
        break missingId;
      }

      id = R.id.tvEmDes;
      StrokeOuterShadowTextView tvEmDes = ViewBindings.findChildViewById(rootView, id);
      if (tvEmDes == null) {
        break missingId;
      }

      id = R.id.tv_iso;
      StrokeOuterShadowTextView tvIso = ViewBindings.findChildViewById(rootView, id);
      if (tvIso == null) {
        break missingId;
      }

      id = R.id.tv_resolution;
      StrokeOuterShadowTextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tv_sd_card;
      StrokeOuterShadowTextView tvSdCard = ViewBindings.findChildViewById(rootView, id);
      if (tvSdCard == null) {
        break missingId;
      }

      id = R.id.tv_ss;
      StrokeOuterShadowTextView tvSs = ViewBindings.findChildViewById(rootView, id);
      if (tvSs == null) {
        break missingId;
      }

      id = R.id.tv_wb;
      StrokeOuterShadowTextView tvWb = ViewBindings.findChildViewById(rootView, id);
      if (tvWb == null) {
        break missingId;
      }

      id = R.id.v_divider;
      ImageView vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.v_divider2;
      ImageView vDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider2 == null) {
        break missingId;
      }

      id = R.id.view_resolution_real;
      // This is fetched as a plain View because it is handed straight to CameraColorBinding.bind,
      // which checks its children and may throw for them in the same way.
      View viewResolutionReal = ViewBindings.findChildViewById(rootView, id);
      if (viewResolutionReal == null) {
        break missingId;
      }
      CameraColorBinding binding_viewResolutionReal = CameraColorBinding.bind(viewResolutionReal);

      // The root is cast to RelativeLayout here, so binding a root of another view type fails with
      // a ClassCastException, even after every child was found.
      return new CameraParamBinding((RelativeLayout) rootView, dividerSs, dividerWb, ivIso,
          ivSdCard, ivSs, ivWb, llCameraInfo, rlResolution, rootResolutionParam, tvEm, tvEmDes,
          tvIso, tvResolution, tvSdCard, tvSs, tvWb, vDivider, vDivider2, binding_viewResolutionReal
          );
    }
    // Lookups run in field order, so only the first absent view is reported; for example, if only
    // iv_ss is missing, the four earlier lookups succeed, id is left as R.id.iv_ss, and its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as a NullPointerException carrying the resource name rather than as a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
