/*
 * Collects the views of two drone-binding layouts under one binding. The constructor looks up all
 * six ids with findViewById and keeps whatever each lookup returns. Unlike the other bindings,
 * bind never throws. A view that the layout lacks stays null, so callers must check the fields of
 * the layout they inflated.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrelin.atom.R;

/**
 * Views of the drone binding page, shared by activity_flight_bind (back and next) and
 * fragment_flight_bind (device, account, bind and close). bind looks up every id; the fields of
 * the other layout stay null.
 */
public final class FlightBindBinding implements ViewBinding {
  private final View rootView;
  public final View btnFlightBindBack;
  public final View btnFlightBindNext;
  public final TextView tvDeviceName;
  public final TextView tvBoundAccount;
  public final View btnBind;
  public final View btnClose;

  /**
   * Each findViewById call searches the whole tree below rootView, and a miss stores null.
   */
  private FlightBindBinding(View rootView) {
    this.rootView = rootView;
    btnFlightBindBack = rootView.findViewById(R.id.btnFlightBindBack);
    btnFlightBindNext = rootView.findViewById(R.id.btn_flight_bind_next);
    tvDeviceName = rootView.findViewById(R.id.tvDeviceName);
    tvBoundAccount = rootView.findViewById(R.id.tvBoundAccount);
    btnBind = rootView.findViewById(R.id.btnBind);
    btnClose = rootView.findViewById(R.id.btnClose);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FlightBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // This always inflates fragment_flight_bind. To bind an activity_flight_bind tree, pass its
    // root to bind instead.
    View root = inflater.inflate(R.layout.fragment_flight_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlightBindBinding bind(@NonNull View rootView) {
    // No id is required here, so any root view is accepted.
    return new FlightBindBinding(rootView);
  }
}
