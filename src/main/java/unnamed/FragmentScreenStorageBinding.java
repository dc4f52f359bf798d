/*
 * Binds the storage screen: a CommonSelectionView for the storage location and two plain views
 * named for SD storage and no SD, under a LinearLayout root. inflate creates the tree and calls
 * bind. bind looks up the three children in a fixed order and stops at the first absent one, whose
 * id the exception then names.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.torrelin.atom.views.commonview.CommonSelectionView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of fragment_screen_storage as typed fields. */
public final class FragmentScreenStorageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonSelectionView csvStorageLoc;

  @NonNull
  public final View viewSdStorage;

  @NonNull
  public final View viewNoSd;

  private FragmentScreenStorageBinding(@NonNull LinearLayout rootView, @NonNull CommonSelectionView csvStorageLoc, @NonNull View viewSdStorage, @NonNull View viewNoSd) {
    this.rootView = rootView;
    this.csvStorageLoc = csvStorageLoc;
    this.viewSdStorage = viewSdStorage;
    this.viewNoSd = viewNoSd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScreenStorageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScreenStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_screen_storage, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScreenStorageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.csvStorageLoc;
      // findChildViewById searches below rootView, not rootView itself; a view of another type
      // under this id throws ClassCastException on assignment.
      CommonSelectionView csvStorageLoc = ViewBindings.findChildViewById(rootView, id);
      if (csvStorageLoc == null) {
        break missingId;
      }
      id = R.id.view_sd_storage;
      View viewSdStorage = ViewBindings.findChildViewById(rootView, id);
      if (viewSdStorage == null) {
        break missingId;
      }
      id = R.id.view_no_sd;
      View viewNoSd = ViewBindings.findChildViewById(rootView, id);
      if (viewNoSd == null) {
        break missingId;
      }
      // The root is cast only after all three lookups succeed.
      return new FragmentScreenStorageBinding((LinearLayout) rootView, csvStorageLoc, viewSdStorage, viewNoSd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
