/*
 * Inflates or wraps activity_care_service_web and finds noNetworkView, tvIKnow and the FrameLayout
 * webContainer by id. Inflate passes the new root to bind, which builds the binding only when all
 * three exist.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of activity_care_service_web as typed fields. */
public final class CareServiceWebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View noNetworkView;

  @NonNull
  public final View tvIKnow;

  @NonNull
  public final FrameLayout webContainer;

  /**
   * Private, so every instance comes from a bind in which all three lookups succeeded.
   */
  private CareServiceWebBinding(@NonNull FrameLayout rootView, @NonNull View noNetworkView, @NonNull View tvIKnow, @NonNull FrameLayout webContainer) {
    this.rootView = rootView;
    this.noNetworkView = noNetworkView;
    this.tvIKnow = tvIKnow;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CareServiceWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CareServiceWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent provides layout parameters only; the root is attached on the next lines when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_care_service_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static CareServiceWebBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so with several views absent the message names the first:
    // no_network_view, then tvIKnow, then webContainer.
    missingId: {
      id = R.id.no_network_view;
      View noNetworkView = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkView == null) {
        break missingId;
      }
      id = R.id.tvIKnow;
      View tvIKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvIKnow == null) {
        break missingId;
      }
      id = R.id.webContainer;
      // Unlike the two plain View lookups, this one casts to FrameLayout, so a webContainer of
      // another type throws ClassCastException.
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }
      return new CareServiceWebBinding((FrameLayout) rootView, noNetworkView, tvIKnow, webContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
