/*
 * Holds typed references to eleven children of a layout whose root is a RelativeLayout. bind
 * builds instances: it looks up the children by id in a fixed order, stops at the first one not
 * found and throws with that id's resource name, and otherwise passes the root and all children to
 * the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedbackUploadBinding implements ViewBinding {
  /**
   * The view bind received, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RelativeLayout rootTitle;

  @NonNull
  public final TextView tvAgreementTip;

  @NonNull
  public final TextView tvQuestionType;

  @NonNull
  public final TextView tvQuestionTypeTip;

  @NonNull
  public final TextView tvQuestionTypeTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpload;

  @NonNull
  public final TextView tvUploadTime;

  @NonNull
  public final TextView tvUploadTimeTip;

  @NonNull
  public final TextView tvUploadTimeTitle;

  public FeedbackUploadBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgBack,
      @NonNull RelativeLayout rootTitle, @NonNull TextView tvAgreementTip,
      @NonNull TextView tvQuestionType, @NonNull TextView tvQuestionTypeTip,
      @NonNull TextView tvQuestionTypeTitle, @NonNull TextView tvTitle, @NonNull TextView tvUpload,
      @NonNull TextView tvUploadTime, @NonNull TextView tvUploadTimeTip,
      @NonNull TextView tvUploadTimeTitle) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.rootTitle = rootTitle;
    this.tvAgreementTip = tvAgreementTip;
    this.tvQuestionType = tvQuestionType;
    this.tvQuestionTypeTip = tvQuestionTypeTip;
    this.tvQuestionTypeTitle = tvQuestionTypeTitle;
    this.tvTitle = tvTitle;
    this.tvUpload = tvUpload;
    this.tvUploadTime = tvUploadTime;
    this.tvUploadTimeTip = tvUploadTimeTip;
    this.tvUploadTimeTitle = tvUploadTimeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackUploadBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    // For example, if imgBack and rootTitle are found but tvAgreementTip is not, id still holds
    // R.id.tvAgreementTip when the block ends, and the later children are never searched.
    missingId: {
      id = R.id.imgBack;
      // The cast assumes the view under this id is an ImageView; a different class throws
      // ClassCastException here rather than the missing-view error.
      ImageView imgBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      // Lookups follow the constructor's parameter order, so reordering them only changes which
      // missing id is reported first.
      id = R.id.rootTitle;
      RelativeLayout rootTitle = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootTitle == null) {
        break missingId;
      }

      id = R.id.tvAgreementTip;
      TextView tvAgreementTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementTip == null) {
        break missingId;
      }

      id = R.id.tvQuestionType;
      TextView tvQuestionType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionType == null) {
        break missingId;
      }

      id = R.id.tvQuestionTypeTip;
      TextView tvQuestionTypeTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTypeTip == null) {
        break missingId;
      }

      id = R.id.tvQuestionTypeTitle;
      TextView tvQuestionTypeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTypeTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUpload;
      TextView tvUpload = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      id = R.id.tvUploadTime;
      TextView tvUploadTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUploadTime == null) {
        break missingId;
      }

      id = R.id.tvUploadTimeTip;
      TextView tvUploadTimeTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUploadTimeTip == null) {
        break missingId;
      }

      id = R.id.tvUploadTimeTitle;
      TextView tvUploadTimeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUploadTimeTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView itself must be a RelativeLayout or this
      // cast throws.
      return new FeedbackUploadBinding((RelativeLayout) rootView, imgBack, rootTitle,
          tvAgreementTip, tvQuestionType, tvQuestionTypeTip, tvQuestionTypeTitle, tvTitle, tvUpload,
          tvUploadTime, tvUploadTimeTip, tvUploadTimeTitle);
    }
    // Resources.getResourceName turns the numeric id into its readable package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers catching by type must catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
