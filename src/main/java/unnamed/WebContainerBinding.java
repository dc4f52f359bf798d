/*
 * Binds a layout with a FrameLayout root that holds a web container FrameLayout, back and close
 * ImageViews and a title TextView, all required. There is no inflate method here, so the caller
 * passes in an already inflated view.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebContainerBinding implements ViewBinding {
   public final FrameLayout rootView;

   public final ImageView ivBack;

   public final ImageView ivClose;

   public final TextView tvTitle;

   public final FrameLayout webContainer;

   /**
    * The constructor takes webContainer second, ahead of the three controls, which differs from
    * the field order; bind passes them in this order.
    */
   public WebContainerBinding(FrameLayout rootView, FrameLayout webContainer, ImageView ivBack, ImageView ivClose, TextView tvTitle) {
      this.rootView = rootView;
      this.webContainer = webContainer;
      this.ivBack = ivBack;
      this.ivClose = ivClose;
      this.tvTitle = tvTitle;
   }

   /**
    * Checks flWebContainer, ivBack, ivClose and tvTitle in order and stops at the first null. id
    * then holds that view's id, so the NullPointerException names it. The root must be a
    * FrameLayout or the cast throws ClassCastException.
    */
   public static WebContainerBinding bind(View rootView) {
      int id = R.id.flWebContainer;
      FrameLayout webContainer = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
      if (webContainer != null) {
         id = R.id.ivBack;
         ImageView ivBack = (ImageView)ViewBindings.findChildViewById(rootView, id);
         if (ivBack != null) {
            id = R.id.ivClose;
            ImageView ivClose = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivClose != null) {
               id = R.id.tvTitle;
               TextView tvTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
               if (tvTitle != null) {
                  return new WebContainerBinding((FrameLayout)rootView, webContainer, ivBack, ivClose, tvTitle);
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   public FrameLayout getRoot() {
      return this.rootView;
   }
}
