/*
 * View binding for the selected point-of-interest marker layout: it holds the layout's root and
 * five child views as final fields. inflate and inflateInto build the view tree from the layout
 * and pass it to bind. bind finds each child by id and creates the binding, and a caller may also
 * call bind on a view it already has. If any child is missing, bind throws a NullPointerException
 * that names that child's id, so it never returns a binding with a null field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding for {@code layout_poi_select} resource (the selected point of interest)
 */
public final class PoiSelectedBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView pointImage;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView heightBottomText;

  @NonNull
  public final TextView heightBottomAltText;

  @NonNull
  public final AppCompatTextView indexText;

  public PoiSelectedBinding(@NonNull RelativeLayout root, @NonNull ImageView pointImage,
      @NonNull LinearLayout bottomLayout, @NonNull TextView heightBottomText,
      @NonNull TextView heightBottomAltText, @NonNull AppCompatTextView indexText) {
    this.root = root;
    this.pointImage = pointImage;
    this.bottomLayout = bottomLayout;
    this.heightBottomText = heightBottomText;
    this.heightBottomAltText = heightBottomAltText;
    this.indexText = indexText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static PoiSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInto(inflater, null, false);
  }

  @NonNull
  public static PoiSelectedBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated without attaching, so the returned view is the layout's own root,
    // which bind needs; a given parent still supplies the layout params. Attaching is done by hand
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_poi_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiSelectedBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the id of the first child that was
    // not found.
    int id;
    // Any break leaves this block for the throw below; the method returns a binding only when all
    // five lookups succeed.
    missingId: {
      id = R.id.ivPoint;
      ImageView pointImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (pointImage == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.tvHeightBottom;
      TextView heightBottomText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (heightBottomText == null) {
        break missingId;
      }

      id = R.id.tvHeightBottomAlt;
      TextView heightBottomAltText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (heightBottomAltText == null) {
        break missingId;
      }

      id = R.id.tvIndex;
      AppCompatTextView indexText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (indexText == null) {
        break missingId;
      }

      // rootView itself becomes the root field, so it must be a RelativeLayout.
      return new PoiSelectedBinding((RelativeLayout) rootView, pointImage, bottomLayout, heightBottomText,
          heightBottomAltText, indexText);
    }
    throw new NullPointerException(new StringBuilder("Missing required view with ID: ").append(rootView.getResources().getResourceName(id)).toString());
  }

}
