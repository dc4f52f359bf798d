/*
 * Wraps an inflated activity_contact layout, whose root must be a LinearLayout, and exposes its
 * title bar and two ViewStubs as fields. Both inflate overloads inflate the layout detached and
 * then pass its root to bind. bind looks up each required child and builds the binding only when
 * all of them are present; otherwise it throws, naming the first missing id. The stubs are held as
 * ViewStub objects, so views they inflate later are not fields of this binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import com.lorrovia.common.views.CommonTitleView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of activity_contact as typed fields. */
public final class ActivityContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleView titleBar;

  @NonNull
  public final ViewStub stubPhone;

  @NonNull
  public final ViewStub stubEmail;

  private ActivityContactBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleView titleBar, @NonNull ViewStub stubPhone, @NonNull ViewStub stubEmail) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.stubPhone = stubPhone;
    this.stubEmail = stubEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, and
    // that root is what bind needs; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_contact, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that came
    // back null. For example, if titleBar is found but stubPhone is not, the block exits with id
    // == R.id.stubPhone and stubEmail is never searched.
    missingId: {
      id = R.id.titleBar;
      CommonTitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.stubPhone;
      ViewStub stubPhone = ViewBindings.findChildViewById(rootView, id);
      if (stubPhone == null) {
        break missingId;
      }
      id = R.id.stubEmail;
      ViewStub stubEmail = ViewBindings.findChildViewById(rootView, id);
      if (stubEmail == null) {
        break missingId;
      }
      // Reached only when all three children were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityContactBinding((LinearLayout) rootView, titleBar, stubPhone, stubEmail);
    }
    // getResourceName turns the raw int id into its package:id/name form, so the message shows a
    // name such as stubPhone rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
