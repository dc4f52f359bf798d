/*
 * Binds the fragment_flight_control_left layout to typed fields. inflate builds the view tree and
 * hands it to bind, which finds four required ImageView children under a LinearLayout root.
 * Callers reach the views through the final public fields or through getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFlightControlLeftBinding implements ViewBinding {
   public final LinearLayout rootView;

   public final ImageView ivCancelAction;

   public final ImageView ivCancelSwoopReturn;

   public final ImageView ivLand;

   public final ImageView ivWaypoint;

   public FragmentFlightControlLeftBinding(LinearLayout rootView, ImageView ivCancelAction, ImageView ivCancelSwoopReturn, ImageView ivLand, ImageView ivWaypoint) {
      this.rootView = rootView;
      this.ivCancelAction = ivCancelAction;
      this.ivCancelSwoopReturn = ivCancelSwoopReturn;
      this.ivLand = ivLand;
      this.ivWaypoint = ivWaypoint;
   }

   /**
    * Looks up ivCancelAction, ivCancelSwoopReturn, ivLand and ivWaypoint in that order and stops
    * at the first null. id then holds the id of that missing view, so the exception names it. For
    * example, if ivLand is absent, the message carries the ivLand resource name. rootView must
    * itself be a LinearLayout or the cast throws ClassCastException.
    */
   public static FragmentFlightControlLeftBinding bind(View rootView) {
      int id = R.id.ivCancelAction;
      ImageView ivCancelAction = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (ivCancelAction != null) {
         id = R.id.ivCancelSwoopReturn;
         ImageView ivCancelSwoopReturn = (ImageView)ViewBindings.findChildViewById(rootView, id);
         if (ivCancelSwoopReturn != null) {
            id = R.id.ivLand;
            ImageView ivLand = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivLand != null) {
               id = R.id.ivWaypoint;
               ImageView ivWaypoint = (ImageView)ViewBindings.findChildViewById(rootView, id);
               if (ivWaypoint != null) {
                  return new FragmentFlightControlLeftBinding((LinearLayout)rootView, ivCancelAction, ivCancelSwoopReturn, ivLand, ivWaypoint);
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * Inflates with attachToRoot false, so parent only supplies layout params, then adds the root
    * by hand when attachToParent is true. In that case parent must be non-null.
    */
   public static FragmentFlightControlLeftBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.fragment_flight_control_left, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
