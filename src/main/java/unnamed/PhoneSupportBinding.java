/*
 * Binds the view_telephone_contact layout to a typed holder. The inflate overloads inflate the
 * layout detached, add it to the parent by hand when asked, and pass the root to bind. bind looks
 * up four required children in a fixed order and builds the holder, or throws and names the first
 * child it could not find.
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
import androidx.viewbinding.ViewBindings;

import com.torrelin.atom.R;

/** Holds the views of view_telephone_contact as typed fields. */
public final class PhoneSupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llInternational;

  @NonNull
  public final TextView tvInternationalPhone;

  @NonNull
  public final LinearLayout llChina;

  @NonNull
  public final TextView tvChinaPhone;

  private PhoneSupportBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llInternational, @NonNull TextView tvInternationalPhone, @NonNull LinearLayout llChina, @NonNull TextView tvChinaPhone) {
    this.rootView = rootView;
    this.llInternational = llInternational;
    this.tvInternationalPhone = tvInternationalPhone;
    this.llChina = llChina;
    this.tvChinaPhone = tvChinaPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneSupportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneSupportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false always returns the layout root, not the parent, and bind
    // needs that root. Attaching is then done by hand, so a true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.view_telephone_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneSupportBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the first missing child. The later
    // lookups are skipped, and the message names that child's resource.
    missingId: {
      id = R.id.llInternational;
      LinearLayout llInternational = ViewBindings.findChildViewById(rootView, id);
      if (llInternational == null) {
        break missingId;
      }
      id = R.id.tvInternationalPhone;
      TextView tvInternationalPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvInternationalPhone == null) {
        break missingId;
      }
      id = R.id.llChina;
      LinearLayout llChina = ViewBindings.findChildViewById(rootView, id);
      if (llChina == null) {
        break missingId;
      }
      id = R.id.tvChinaPhone;
      TextView tvChinaPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvChinaPhone == null) {
        break missingId;
      }
      // The cast requires the layout root itself to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new PhoneSupportBinding((LinearLayout) rootView, llInternational, tvInternationalPhone, llChina, tvChinaPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
