/*
 * Binds the fragment_video layout: a RoundRectLayout root holding a default background view and a
 * MainRenderView. inflate builds the layout and passes its root to bind, which returns a binding
 * only if both children exist.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrovia.common.views.RoundRectLayout;
import com.torrelin.atom.R;
import com.drasano.render.MainRenderView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoFragmentBinding implements ViewBinding {
   public final RoundRectLayout rootView;
   public final View fpvDefaultBg;
   public final MainRenderView glSurfaceView;

   public VideoFragmentBinding(RoundRectLayout rootView, View fpvDefaultBg,
           MainRenderView glSurfaceView) {
      this.rootView = rootView;
      this.fpvDefaultBg = fpvDefaultBg;
      this.glSurfaceView = glSurfaceView;
   }

   @Override
   public RoundRectLayout getRoot() {
      return this.rootView;
   }

   /**
    * parent must be non-null when attachToParent is true, because addView is called on it.
    */
   public static VideoFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.fragment_video, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * id is reassigned before the second lookup, so on failure the message names whichever view was
    * missing first. rootView must itself be a RoundRectLayout, or the cast throws.
    */
   public static VideoFragmentBinding bind(View rootView) {
      int id = R.id.fpvDefaultBg;
      View fpvDefaultBg = ViewBindings.findChildViewById(rootView, id);
      if (fpvDefaultBg != null) {
         id = R.id.glSurfaceView;
         MainRenderView glSurfaceView = (MainRenderView) ViewBindings.findChildViewById(rootView, id);
         if (glSurfaceView != null) {
            return new VideoFragmentBinding((RoundRectLayout)rootView, fpvDefaultBg, glSurfaceView);
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
