/*
 * Binds the views of the gimbal fine-tuning layout. inflate builds that layout and passes its root
 * to bind, which looks up nineteen required child views by id and stores them with the root in
 * final fields. The views form matching level and yaw groups, each with plus and reduce buttons, a
 * value field, a default-value text, another text view and a linear layout. Alongside these are a
 * close button, a render surface, a countdown view and line views. bind throws a
 * NullPointerException naming the first id it cannot find, so a returned binding holds non-null
 * views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import com.torrelin.atom.views.CursorStringEditText;
import com.torrelin.atom.views.ShortVideoCountDownView;
import com.drasano.render.MainRenderView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GimbalFineTuningBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the passed view to this type.
   */
  public final RelativeLayout rootView;

  public final ImageView btnClose;

  /**
   * Plus and reduce buttons come in level and yaw pairs; the layout must define all four ids or
   * bind fails.
   */
  public final ImageButton btnPlusLevel;

  public final ImageButton btnPlusYaw;

  public final ImageButton btnReduceLevel;

  public final ImageButton btnReduceYaw;

  public final ConstraintLayout clGimbalFineTuning;

  /**
   * The lookup result is cast to CursorStringEditText on assignment, so a layout that gives this
   * id to another view class fails with ClassCastException rather than at the null check.
   */
  public final CursorStringEditText etLevelValue;

  public final CursorStringEditText etYawValue;

  public final LinearLayout llLevel;

  public final LinearLayout llYaw;

  /**
   * Held only as a reference; the binding does nothing with the render surface beyond finding it.
   */
  public final MainRenderView nativeSurface;

  public final TextView tvDefaultValueLevel;

  public final TextView tvDefaultValueYaw;

  public final TextView tvLevel;

  public final TextView tvYaw;

  /**
   * The line views are typed as plain View, so any view class in the layout matches these ids.
   */
  public final View vHorizontalLine;

  public final View vVerticalLine;

  public final ShortVideoCountDownView viewCountdown;

  public final View viewLine;

  /**
   * Stores the given references as they are, without null checks; bind is the path that ensures
   * each one was found.
   */
  public GimbalFineTuningBinding(RelativeLayout rootView, ImageView btnClose,
      ImageButton btnPlusLevel, ImageButton btnPlusYaw,
      ImageButton btnReduceLevel, ImageButton btnReduceYaw,
      ConstraintLayout clGimbalFineTuning, CursorStringEditText etLevelValue,
      CursorStringEditText etYawValue, LinearLayout llLevel,
      LinearLayout llYaw, MainRenderView nativeSurface,
      TextView tvDefaultValueLevel, TextView tvDefaultValueYaw,
      TextView tvLevel, TextView tvYaw, View vHorizontalLine,
      View vVerticalLine, ShortVideoCountDownView viewCountdown,
      View viewLine) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPlusLevel = btnPlusLevel;
    this.btnPlusYaw = btnPlusYaw;
    this.btnReduceLevel = btnReduceLevel;
    this.btnReduceYaw = btnReduceYaw;
    this.clGimbalFineTuning = clGimbalFineTuning;
    this.etLevelValue = etLevelValue;
    this.etYawValue = etYawValue;
    this.llLevel = llLevel;
    this.llYaw = llYaw;
    this.nativeSurface = nativeSurface;
    this.tvDefaultValueLevel = tvDefaultValueLevel;
    this.tvDefaultValueYaw = tvDefaultValueYaw;
    this.tvLevel = tvLevel;
    this.tvYaw = tvYaw;
    this.vHorizontalLine = vHorizontalLine;
    this.vVerticalLine = vVerticalLine;
    this.viewCountdown = viewCountdown;
    this.viewLine = viewLine;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument inflate exists here; pass attachToParent true only with a non-null
   * parent, since addView is called on it.
   */
  public static GimbalFineTuningBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards lets bind receive this layout's own root even
    // when a parent is given, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_gimbal_fine_tuning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GimbalFineTuningBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in the order of the constructor's parameters, so when several views are missing
    // the error names the earliest one, for example btnClose before viewLine.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnPlusLevel;
      ImageButton btnPlusLevel = ViewBindings.findChildViewById(rootView, id);
      if (btnPlusLevel == null) {
        break missingId;
      }

      id = R.id.btnPlusYaw;
      ImageButton btnPlusYaw = ViewBindings.findChildViewById(rootView, id);
      if (btnPlusYaw == null) {
        break missingId;
      }

      id = R.id.btnReduceLevel;
      ImageButton btnReduceLevel = ViewBindings.findChildViewById(rootView, id);
      if (btnReduceLevel == null) {
        break missingId;
      }

      id = R.id.btnReduceYaw;
      ImageButton btnReduceYaw = ViewBindings.findChildViewById(rootView, id);
      if (btnReduceYaw == null) {
        break missingId;
      }

      id = R.id.clGimbalFineTuning;
      ConstraintLayout clGimbalFineTuning = ViewBindings.findChildViewById(rootView, id);
      if (clGimbalFineTuning == null) {
        break missingId;
      }

      id = R.id.etLevelValue;
      CursorStringEditText etLevelValue = ViewBindings.findChildViewById(rootView, id);
      if (etLevelValue == null) {
        break missingId;
      }

      id = R.id.etYawValue;
      CursorStringEditText etYawValue = ViewBindings.findChildViewById(rootView, id);
      if (etYawValue == null) {
        break missingId;
      }

      id = R.id.llLevel;
      LinearLayout llLevel = ViewBindings.findChildViewById(rootView, id);
      if (llLevel == null) {
        break missingId;
      }

      id = R.id.llYaw;
      LinearLayout llYaw = ViewBindings.findChildViewById(rootView, id);
      if (llYaw == null) {
        break missingId;
      }

      // Same check as the other views; a layout that lacks the render surface fails here, after
      // the ten views above were found.
      id = R.id.nativeSurface;
      MainRenderView nativeSurface = ViewBindings.findChildViewById(rootView, id);
      if (nativeSurface == null) {
        break missingId;
      }

      id = R.id.tvDefaultValueLevel;
      TextView tvDefaultValueLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultValueLevel == null) {
        break missingId;
      }

      id = R.id.tvDefaultValueYaw;
      TextView tvDefaultValueYaw = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultValueYaw == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tvYaw;
      TextView tvYaw = ViewBindings.findChildViewById(rootView, id);
      if (tvYaw == null) {
        break missingId;
      }

      id = R.id.vHorizontalLine;
      View vHorizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (vHorizontalLine == null) {
        break missingId;
      }

      id = R.id.vVerticalLine;
      View vVerticalLine = ViewBindings.findChildViewById(rootView, id);
      if (vVerticalLine == null) {
        break missingId;
      }

      id = R.id.viewCountdown;
      ShortVideoCountDownView viewCountdown = ViewBindings.findChildViewById(rootView, id);
      if (viewCountdown == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the unchecked cast requires the layout
      // root to be a RelativeLayout.
      return new GimbalFineTuningBinding((RelativeLayout) rootView, btnClose, btnPlusLevel,
          btnPlusYaw, btnReduceLevel, btnReduceYaw, clGimbalFineTuning, etLevelValue, etYawValue,
          llLevel, llYaw, nativeSurface, tvDefaultValueLevel, tvDefaultValueYaw, tvLevel, tvYaw,
          vHorizontalLine, vVerticalLine, viewCountdown, viewLine);
    }
    // Only reached through a break, with id holding the missing view's id; getResourceName turns
    // it into the full package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
