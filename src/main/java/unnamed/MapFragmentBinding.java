/*
 * Binds the fragment_map layout, whose root is a RoundRectLayout, to typed fields. Only
 * rl_map_container is required. The root is stored as both rootView and rootLayout, and btn_define
 * is looked up without a check in the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MapFragmentBinding implements ViewBinding {
   public final com.lorrovia.common.views.RoundRectLayout rootView;

   public final com.lorrovia.common.views.RoundRectLayout rlMapContainer;

   public final com.lorrovia.common.views.RoundRectLayout rootLayout;

   /** Widens the DEFINE map to the full screen and back (MapFragment.onDefineClick). */
   public final View btnDefine;

   /**
    * Parameters run rootView, rootLayout, rlMapContainer, unlike the field order. btnDefine is not
    * validated and stays null when rootView has no btn_define descendant, since findViewById
    * returns null for a missing id.
    */
   public MapFragmentBinding(com.lorrovia.common.views.RoundRectLayout rootView, com.lorrovia.common.views.RoundRectLayout rootLayout, com.lorrovia.common.views.RoundRectLayout rlMapContainer) {
      this.rootView = rootView;
      this.rootLayout = rootLayout;
      this.rlMapContainer = rlMapContainer;
      this.btnDefine = rootView.findViewById(R.id.btn_define);
   }

   /**
    * The root is cast to RoundRectLayout first, so a root of another type throws
    * ClassCastException before the child lookup. A missing rl_map_container throws
    * NullPointerException naming its resource.
    */
   public static MapFragmentBinding bind(View rootView) {
      com.lorrovia.common.views.RoundRectLayout rootLayout = (com.lorrovia.common.views.RoundRectLayout)rootView;
      int id = R.id.rl_map_container;
      com.lorrovia.common.views.RoundRectLayout rlMapContainer = (com.lorrovia.common.views.RoundRectLayout)ViewBindings.findChildViewById(rootView, id);
      if (rlMapContainer != null) {
         return new MapFragmentBinding(rootLayout, rootLayout, rlMapContainer);
      } else {
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }

   /**
    * Adds the inflated root to parent only when attachToParent is true, so parent must then be
    * non-null.
    */
   public static MapFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.fragment_map, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public com.lorrovia.common.views.RoundRectLayout getRoot() {
      return this.rootView;
   }
}
