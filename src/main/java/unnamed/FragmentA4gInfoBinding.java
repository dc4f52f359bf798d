/*
 * Binds the fragment_4g_info layout to typed fields. bind looks up 24 required children from one
 * id array and stops at the first one that is absent. It passes the views it found to the private
 * constructor as an array, and the constructor casts each entry, by position, to its field's type.
 * Both inflate overloads go through bind, so every binding is checked the same way. The ScrollView
 * root is reachable only through getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;
import com.torrelin.atom.views.SimSwitchView;

/** Holds the views of fragment_4g_info (the device detail screen's 4G page) as typed fields. */
public final class FragmentA4gInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvNetErrorTips;

  @NonNull
  public final TextView tvDeviceSn;

  @NonNull
  public final TextView tvOperatorLabel;

  @NonNull
  public final TextView tvOperator;

  @NonNull
  public final TextView tvActivationState;

  @NonNull
  public final TextView tvServiceDate;

  @NonNull
  public final TextView tvServiceState;

  @NonNull
  public final TextView tvRenewService;

  @NonNull
  public final TextView tvRenewServiceErrorTips;

  @NonNull
  public final TextView tvServiceTerm;

  @NonNull
  public final SimSwitchView simSwitchView;

  @NonNull
  public final TextView tvResidualFlowLabel;

  @NonNull
  public final TextView tvResidualFlow;

  @NonNull
  public final LinearLayout layoutResidualFlow;

  @NonNull
  public final TextView tvResidualFlowRefresh;

  @NonNull
  public final TextView tvResidualFlowTips;

  @NonNull
  public final TextView tvNoTrafficTips;

  @NonNull
  public final LinearLayout layoutEsimQrCode;

  @NonNull
  public final ImageView imgEsimQRCode;

  @NonNull
  public final TextView tvIccid;

  @NonNull
  public final LinearLayout layoutNetAccessLic;

  @NonNull
  public final TextView tvNetAccessLicTitle;

  @NonNull
  public final TextView tvDeviceType;

  @NonNull
  public final TextView tvNetAccessLicCode;

  /**
   * Entries are matched to fields purely by index, so views[i] must be the view for the i-th id in
   * bind's ids array. If an id is moved in one place but not the other, a field gets the wrong
   * view, or a ClassCastException is thrown when the types differ.
   */
  private FragmentA4gInfoBinding(@NonNull ScrollView rootView, @NonNull View[] views) {
    this.rootView = rootView;
    this.tvNetErrorTips = (TextView) views[0];
    this.tvDeviceSn = (TextView) views[1];
    this.tvOperatorLabel = (TextView) views[2];
    this.tvOperator = (TextView) views[3];
    this.tvActivationState = (TextView) views[4];
    this.tvServiceDate = (TextView) views[5];
    this.tvServiceState = (TextView) views[6];
    this.tvRenewService = (TextView) views[7];
    this.tvRenewServiceErrorTips = (TextView) views[8];
    this.tvServiceTerm = (TextView) views[9];
    // R.id.simSwitchView sits at index 10 of the ids array, and that position is what makes this
    // the one SimSwitchView cast hold.
    this.simSwitchView = (SimSwitchView) views[10];
    this.tvResidualFlowLabel = (TextView) views[11];
    this.tvResidualFlow = (TextView) views[12];
    this.layoutResidualFlow = (LinearLayout) views[13];
    this.tvResidualFlowRefresh = (TextView) views[14];
    this.tvResidualFlowTips = (TextView) views[15];
    this.tvNoTrafficTips = (TextView) views[16];
    this.layoutEsimQrCode = (LinearLayout) views[17];
    this.imgEsimQRCode = (ImageView) views[18];
    this.tvIccid = (TextView) views[19];
    this.layoutNetAccessLic = (LinearLayout) views[20];
    this.tvNetAccessLicTitle = (TextView) views[21];
    this.tvDeviceType = (TextView) views[22];
    this.tvNetAccessLicCode = (TextView) views[23];
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentA4gInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing; with no parent, the root's XML layout_*
    // attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentA4gInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached so that bind gets the layout's root. When attachToParent
    // is true it is added afterwards, and parent must then be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_4g_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentA4gInfoBinding bind(@NonNull View rootView) {
    // The order here is a contract with the constructor, which reads views by the same index: 24
    // ids for 24 fields.
    int[] ids = {
        R.id.tvNetErrorTips,
        R.id.tvDeviceSn,
        R.id.tvOperatorLabel,
        R.id.tvOperator,
        R.id.tvActivationState,
        R.id.tvServiceDate,
        R.id.tvServiceState,
        R.id.tvRenewService,
        R.id.tvRenewServiceErrorTips,
        R.id.tvServiceTerm,
        R.id.simSwitchView,
        R.id.tvResidualFlowLabel,
        R.id.tvResidualFlow,
        R.id.layoutResidualFlow,
        R.id.tvResidualFlowRefresh,
        R.id.tvResidualFlowTips,
        R.id.tvNoTrafficTips,
        R.id.layoutEsimQrCode,
        R.id.imgEsimQRCode,
        R.id.tvIccid,
        R.id.layoutNetAccessLic,
        R.id.tvNetAccessLicTitle,
        R.id.tvDeviceType,
        R.id.tvNetAccessLicCode
    };
    View[] views = new View[ids.length];
    // Ids are searched in array order and the loop stops at the first miss, so a layout that lacks
    // both tvOperator (index 3) and tvIccid (index 19) reports only tvOperator.
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Every entry is non-null by this point; the cast throws ClassCastException if the root is not
    // a ScrollView.
    return new FragmentA4gInfoBinding((ScrollView) rootView, views);
  }
}
