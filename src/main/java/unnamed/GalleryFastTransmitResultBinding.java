/*
 * Binds the SmartTransfer result layout. inflate builds the tree without attaching it, adds it to
 * the parent when asked, and hands the root to bind. The constructor looks up the thirteen child
 * views through required, in field order. The first id the layout lacks throws a
 * NullPointerException naming it, and no binding is returned.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrovia.common.R;

/** Binding for R.layout.fragment_gallery_fast_transmit_result: the SmartTransfer result page's views. */
public final class GalleryFastTransmitResultBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView btnCopy;
  @NonNull public final LinearLayout layoutOccupied;
  @NonNull public final LinearLayout layoutSuccess;
  @NonNull public final LinearLayout layoutWifiInfo;
  @NonNull public final LinearLayout llButtons;
  @NonNull public final TextView tvLeft;
  @NonNull public final TextView tvOccupiedTips;
  @NonNull public final TextView tvRight;
  @NonNull public final TextView tvSuccessTips;
  @NonNull public final TextView tvTitle;
  @NonNull public final TextView tvWifiName;
  @NonNull public final TextView tvWifiPassword;
  @NonNull public final View vLeftLine;

  /**
   * Unlike bind, the constructor does the lookups, so a layout missing a view fails while the
   * object is being built.
   */
  private GalleryFastTransmitResultBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // T is inferred from the field's type; a view of another class fails this assignment with
    // ClassCastException.
    btnCopy = required(rootView, R.id.btnCopy);
    layoutOccupied = required(rootView, R.id.layoutOccupied);
    layoutSuccess = required(rootView, R.id.layoutSuccess);
    layoutWifiInfo = required(rootView, R.id.layoutWifiInfo);
    llButtons = required(rootView, R.id.llButtons);
    tvLeft = required(rootView, R.id.tvLeft);
    tvOccupiedTips = required(rootView, R.id.tvOccupiedTips);
    tvRight = required(rootView, R.id.tvRight);
    tvSuccessTips = required(rootView, R.id.tvSuccessTips);
    tvTitle = required(rootView, R.id.tvTitle);
    tvWifiName = required(rootView, R.id.tvWifiName);
    tvWifiPassword = required(rootView, R.id.tvWifiPassword);
    vLeftLine = required(rootView, R.id.vLeftLine);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryFastTransmitResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_gallery_fast_transmit_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryFastTransmitResultBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException before any lookup.
    return new GalleryFastTransmitResultBinding((LinearLayout) rootView);
  }

  /** Throws NullPointerException naming the id when the layout lacks the view. */
  @SuppressWarnings("unchecked")
  private static <T extends View> T required(View rootView, int id) {
    // findViewById searches the whole tree under rootView, including rootView itself.
    View view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return (T) view;
  }
}
