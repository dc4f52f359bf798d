/*
 * Wraps the inflated activity_a4g_service_web tree. inflate builds the views with the parent's
 * layout parameters, attaches them if asked, and then hands the root to bind. bind looks up the
 * back image, the web container and the error layout in a fixed order and keeps them in final
 * fields, so callers reach them without further lookups. The private constructor means every
 * instance comes from bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of activity_a4g_service_web as typed fields. */
public final class ActivityA4gServiceWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final LinearLayout errorLayout;

  private ActivityA4gServiceWebBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgBack, @NonNull FrameLayout webContainer, @NonNull LinearLayout errorLayout) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.webContainer = webContainer;
    this.errorLayout = errorLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityA4gServiceWebBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams from a parent, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityA4gServiceWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the parent build the root's layout parameters while leaving
    // the attaching to the check below.
    View root = inflater.inflate(R.layout.activity_a4g_service_web, parent, false);
    // attachToParent true needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityA4gServiceWebBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup being tried, so a break leaves it naming the first view that is
    // absent, and the later lookups never run.
    missingId: {
      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }
      id = R.id.webContainer;
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }
      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityA4gServiceWebBinding((LinearLayout) rootView, imgBack, webContainer, errorLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
