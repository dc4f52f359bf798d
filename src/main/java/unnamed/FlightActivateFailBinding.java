/*
 * Binds the fragment_flight_activate_fail layout, whose ConstraintLayout root must contain five
 * TextViews; inflate creates the hierarchy and bind resolves the children in declaration order,
 * throwing NullPointerException that names the first one absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FlightActivateFailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvErrorCode;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvIKnow;

  public FlightActivateFailBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView tvContact, @NonNull TextView tvContent, @NonNull TextView tvErrorCode,
      @NonNull TextView tvExit, @NonNull TextView tvIKnow) {
    this.rootLayout = rootLayout;
    this.tvContact = tvContact;
    this.tvContent = tvContent;
    this.tvErrorCode = tvErrorCode;
    this.tvExit = tvExit;
    this.tvIKnow = tvIKnow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FlightActivateFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate calls bind on the fresh root, so a layout that lacks any of these IDs fails here
    // with a NullPointerException at inflation time.
    View root = inflater.inflate(R.layout.fragment_flight_activate_fail, parent, false);
    // A true attachToParent with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlightActivateFailBinding bind(@NonNull View rootView) {
    // Holds the last ID attempted; for example, if tvExit is missing but the three before it
    // exist, the break leaves id at R.id.tvExit and tvIKnow is never looked up.
    int id;
    missingId: {
      id = R.id.tvContact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvErrorCode;
      TextView tvErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorCode == null) {
        break missingId;
      }

      id = R.id.tvExit;
      TextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tvIKnow;
      TextView tvIKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvIKnow == null) {
        break missingId;
      }

      // The cast requires the root view to be a ConstraintLayout.
      return new FlightActivateFailBinding((ConstraintLayout) rootView, tvContact, tvContent,
          tvErrorCode, tvExit, tvIKnow);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
