package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrovia.common.views.CommonTitleView;
import com.torrelin.atom.R;

/** Holds the views of fragment_flight_lost_next (the fly-away report's date step) as typed fields. */
public final class FragmentFlightLostNextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleView d;

  @NonNull
  public final TextView f;

  @NonNull
  public final StringWheelPicker i;

  @NonNull
  public final StringWheelPicker h;

  @NonNull
  public final StringWheelPicker g;

  @NonNull
  public final TextView b;

  private FragmentFlightLostNextBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleView d, @NonNull TextView f,
      @NonNull StringWheelPicker i, @NonNull StringWheelPicker h, @NonNull StringWheelPicker g, @NonNull TextView b) {
    this.rootView = rootView;
    this.d = d;
    this.f = f;
    this.i = i;
    this.h = h;
    this.g = g;
    this.b = b;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlightLostNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlightLostNextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_flight_lost_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first id that the view does not hold. */
  @NonNull
  public static FragmentFlightLostNextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.d;
      CommonTitleView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }
      id = R.id.f;
      TextView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }
      id = R.id.i;
      StringWheelPicker i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }
      id = R.id.h;
      StringWheelPicker h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }
      id = R.id.g;
      StringWheelPicker g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }
      id = R.id.b;
      TextView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }
      return new FragmentFlightLostNextBinding((LinearLayout) rootView, d, f, i, h, g, b);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
