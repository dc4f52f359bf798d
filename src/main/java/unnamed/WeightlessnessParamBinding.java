/*
 * Gives typed access to the nine views of the view_weightlessness_param layout under its
 * LinearLayout root. inflate creates the tree, and bind resolves every id in a fixed order. bind
 * returns a binding only when all nine are found and otherwise throws, so every public field is
 * non-null once construction succeeds. The private constructor leaves inflate and bind as the only
 * entry points.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.lorrovia.common.views.scrollpicker.PickerRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** Binding for view_weightlessness_param: the root and the views the code looks up. */
public final class WeightlessnessParamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aiBackLabel;

  @NonNull
  public final ImageView aiBackToggle;

  @NonNull
  public final TextView aiDirectionLabel;

  @NonNull
  public final ImageView aiDirectionToggle;

  @NonNull
  public final TextView collapseEntry;

  @NonNull
  public final PickerRecyclerView constantSpeedParam;

  @NonNull
  public final TextView expandEntry;

  @NonNull
  public final TextView paramLabel;

  @NonNull
  public final LinearLayout rootConstantSpeed;

  private WeightlessnessParamBinding(@NonNull LinearLayout rootView, @NonNull TextView aiBackLabel, @NonNull ImageView aiBackToggle, @NonNull TextView aiDirectionLabel, @NonNull ImageView aiDirectionToggle, @NonNull TextView collapseEntry, @NonNull PickerRecyclerView constantSpeedParam, @NonNull TextView expandEntry, @NonNull TextView paramLabel, @NonNull LinearLayout rootConstantSpeed) {
    this.rootView = rootView;
    this.aiBackLabel = aiBackLabel;
    this.aiBackToggle = aiBackToggle;
    this.aiDirectionLabel = aiDirectionLabel;
    this.aiDirectionToggle = aiDirectionToggle;
    this.collapseEntry = collapseEntry;
    this.constantSpeedParam = constantSpeedParam;
    this.expandEntry = expandEntry;
    this.paramLabel = paramLabel;
    this.rootConstantSpeed = rootConstantSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeightlessnessParamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent goes to the inflater only for layout params; attachToRoot false keeps the root
    // detached until the optional addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_weightlessness_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeightlessnessParamBinding bind(@NonNull View rootView) {
    // Holds the id under test so the code after the labelled block can name whichever lookup
    // failed.
    int id;
    missingId: {
      // The lookups use the layout's snake_case ids, each mapped to the camelCase field of the
      // same words, as ai_back_label to aiBackLabel.
      id = R.id.ai_back_label;
      TextView aiBackLabel = ViewBindings.findChildViewById(rootView, id);
      if (aiBackLabel == null) {
        break missingId;
      }
      id = R.id.ai_back_toggle;
      ImageView aiBackToggle = ViewBindings.findChildViewById(rootView, id);
      if (aiBackToggle == null) {
        break missingId;
      }
      id = R.id.ai_direction_label;
      TextView aiDirectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (aiDirectionLabel == null) {
        break missingId;
      }
      id = R.id.ai_direction_toggle;
      ImageView aiDirectionToggle = ViewBindings.findChildViewById(rootView, id);
      if (aiDirectionToggle == null) {
        break missingId;
      }
      id = R.id.collapse_entry;
      TextView collapseEntry = ViewBindings.findChildViewById(rootView, id);
      if (collapseEntry == null) {
        break missingId;
      }
      id = R.id.constant_speed_param;
      // findChildViewById is generic, so the declared type decides the cast: the view with id
      // constant_speed_param must be a PickerRecyclerView, or this assignment fails with a
      // ClassCastException.
      PickerRecyclerView constantSpeedParam = ViewBindings.findChildViewById(rootView, id);
      if (constantSpeedParam == null) {
        break missingId;
      }
      id = R.id.expand_entry;
      TextView expandEntry = ViewBindings.findChildViewById(rootView, id);
      if (expandEntry == null) {
        break missingId;
      }
      id = R.id.param_label;
      TextView paramLabel = ViewBindings.findChildViewById(rootView, id);
      if (paramLabel == null) {
        break missingId;
      }
      id = R.id.root_constant_speed;
      LinearLayout rootConstantSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rootConstantSpeed == null) {
        break missingId;
      }
      return new WeightlessnessParamBinding((LinearLayout) rootView, aiBackLabel, aiBackToggle, aiDirectionLabel, aiDirectionToggle, collapseEntry, constantSpeedParam, expandEntry, paramLabel, rootConstantSpeed);
    }
    // Reached only through a break: if the first four lookups succeed and collapse_entry is
    // absent, id still equals R.id.collapse_entry and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
