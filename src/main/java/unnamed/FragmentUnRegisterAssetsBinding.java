/*
 * A ScrollView root wraps the four looked-up children, which are kept in final fields. inflate is
 * the only way to build the tree here, and it always goes through bind. bind checks the children
 * in order: home button, table, first tip, second tip. The first one absent stops the search, and
 * its id is named in the thrown exception.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/**
 * Holds the views of fragment_un_register_assets (the account still holds drones or care plans):
 * the two tips, the table of drones and care IDs and the button back home.
 */
public final class FragmentUnRegisterAssetsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btnAssetsHome;

  @NonNull
  public final LinearLayout llAssetsTable;

  @NonNull
  public final TextView tvAssetsTip1;

  @NonNull
  public final TextView tvAssetsTip2;

  private FragmentUnRegisterAssetsBinding(@NonNull ScrollView rootView, @NonNull TextView btnAssetsHome,
      @NonNull LinearLayout llAssetsTable, @NonNull TextView tvAssetsTip1, @NonNull TextView tvAssetsTip2) {
    this.rootView = rootView;
    this.btnAssetsHome = btnAssetsHome;
    this.llAssetsTable = llAssetsTable;
    this.tvAssetsTip1 = tvAssetsTip1;
    this.tvAssetsTip2 = tvAssetsTip2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnRegisterAssetsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; the inflater does not attach the root.
    View root = inflater.inflate(R.layout.fragment_un_register_assets, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnRegisterAssetsBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor, and id then still holds the lookup that
    // failed.
    missingId: {
      id = R.id.btn_assets_home;
      TextView btnAssetsHome = ViewBindings.findChildViewById(rootView, id);
      if (btnAssetsHome == null) {
        break missingId;
      }
      id = R.id.ll_assets_table;
      // Each lookup searches only below rootView; a view of another class under the id throws
      // ClassCastException on assignment.
      LinearLayout llAssetsTable = ViewBindings.findChildViewById(rootView, id);
      if (llAssetsTable == null) {
        break missingId;
      }
      id = R.id.tv_assets_tip_1;
      TextView tvAssetsTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetsTip1 == null) {
        break missingId;
      }
      id = R.id.tv_assets_tip_2;
      TextView tvAssetsTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetsTip2 == null) {
        break missingId;
      }
      return new FragmentUnRegisterAssetsBinding((ScrollView) rootView, btnAssetsHome, llAssetsTable, tvAssetsTip1, tvAssetsTip2);
    }
    // getResourceName turns the numeric id into its full resource name, in the form
    // package:id/name, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
