/*
 * Binds the views of a debug fragment layout. inflate builds the layout and hands its root to
 * bind, which finds four required child views by id and wraps them together with the root. A
 * missing view stops bind with a NullPointerException that names its resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelin.atom.R;
import com.torrelin.atom.views.commonview.CommonSelectionView;
import com.torrelin.atom.views.commonview.CommonSwitchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentRidDebugBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final CommonSelectionView csvRid;

  public final CommonSwitchView csvRidSwitch;

  public final CommonSwitchView csvUomSwitch;

  public final TextView tvCountryCode;

  public FragmentRidDebugBinding(RelativeLayout rootView,
      CommonSelectionView csvRid, CommonSwitchView csvRidSwitch,
      CommonSwitchView csvUomSwitch, TextView tvCountryCode) {
    this.rootView = rootView;
    this.csvRid = csvRid;
    this.csvRidSwitch = csvRidSwitch;
    this.csvUomSwitch = csvUomSwitch;
    this.tvCountryCode = tvCountryCode;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentRidDebugBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached to any container.
    return inflate(inflater, null, false);
  }

  public static FragmentRidDebugBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps the parent's layout
    // params while bind still receives the layout's own root. Passing attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_rid_deug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRidDebugBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.csvRid;
      CommonSelectionView csvRid = ViewBindings.findChildViewById(rootView, id);
      if (csvRid == null) {
        break missingId;
      }

      id = R.id.csv_rid_switch;
      CommonSwitchView csvRidSwitch = ViewBindings.findChildViewById(rootView, id);
      if (csvRidSwitch == null) {
        break missingId;
      }

      id = R.id.csv_uom_switch;
      CommonSwitchView csvUomSwitch = ViewBindings.findChildViewById(rootView, id);
      if (csvUomSwitch == null) {
        break missingId;
      }

      id = R.id.tvCountryCode;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a RelativeLayout throws
      // ClassCastException here.
      return new FragmentRidDebugBinding((RelativeLayout) rootView, csvRid, csvRidSwitch,
          csvUomSwitch, tvCountryCode);
    }
    // getResourceName returns the full package:type/entry name, so for the second switch the
    // message ends in id/csv_rid_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
