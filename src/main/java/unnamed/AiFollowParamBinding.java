/*
 * Holds typed references to the views of the AI-follow parameter screen, so callers need no
 * repeated ID lookups. inflate creates the layout and hands its root to bind. bind looks up eleven
 * required children by ID in a fixed order and builds the binding only when all are present;
 * otherwise it throws. The constructor only stores the views, and getRoot returns the root
 * container, so every field points into that one view tree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrovia.common.views.StrokeTextView;
import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AiFollowParamBinding implements ViewBinding {

    /**
     * Root of the inflated layout; every other field is a view that bind found under it by ID.
     */
    public final ConstraintLayout rootView;
    public final ImageView btnDemoVideoMax;
    public final ImageView btnDemoVideoMin;
    public final Guideline guideline;
    public final LinearLayout llAiMode;
    public final TextureView playerCourseVideo;
    public final RelativeLayout rlAiModeParamRoot;
    public final RelativeLayout rlCourseVideo;
    public final RecyclerView rvAiModeParam;
    public final AppCompatTextView tvAIFollow;
    public final AppCompatTextView tvAIShortFilm;
    public final StrokeTextView tvTeachVideoTips;

    /**
     * Arguments are taken by position in field order, and bind passes them in that order. Several
     * share a type (two ImageViews, two RelativeLayouts, two AppCompatTextViews), so a swap would
     * still compile but bind the wrong views. Any reordering here must be matched in bind.
     */
    public AiFollowParamBinding(ConstraintLayout rootView, ImageView imageView, ImageView imageView2, Guideline guideline, LinearLayout linearLayout, TextureView textureView, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RecyclerView recyclerView, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, StrokeTextView strokeTextView) {
        this.rootView = rootView;
        this.btnDemoVideoMax = imageView;
        this.btnDemoVideoMin = imageView2;
        this.guideline = guideline;
        this.llAiMode = linearLayout;
        this.playerCourseVideo = textureView;
        this.rlAiModeParamRoot = relativeLayout;
        this.rlCourseVideo = relativeLayout2;
        this.rvAiModeParam = recyclerView;
        this.tvAIFollow = appCompatTextView;
        this.tvAIShortFilm = appCompatTextView2;
        this.tvTeachVideoTips = strokeTextView;
    }

    /**
     * Looks up each child in turn and stops at the first missing one. id is reassigned before
     * every lookup, so on failure it still holds the ID that was not found. For example, if
     * btnDemoVideoMax exists but btnDemoVideoMin does not, the exception names btnDemoVideoMin's
     * resource. The root itself must be a ConstraintLayout, or the final cast throws
     * ClassCastException.
     */
    public static AiFollowParamBinding bind(View rootView) {
        int id = R.id.btnDemoVideoMax;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.btnDemoVideoMin;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView2 != null) {
                id = R.id.guideline;
                Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
                if (guideline != null) {
                    id = R.id.llAiMode;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (linearLayout != null) {
                        id = R.id.playerCourseVideo;
                        TextureView textureView = (TextureView) ViewBindings.findChildViewById(rootView, id);
                        if (textureView != null) {
                            id = R.id.rlAiModeParamRoot;
                            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                            if (relativeLayout != null) {
                                id = R.id.rlCourseVideo;
                                RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                if (relativeLayout2 != null) {
                                    id = R.id.rvAiModeParam;
                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                    if (recyclerView != null) {
                                        id = R.id.tvAIFollow;
                                        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (appCompatTextView != null) {
                                            id = R.id.tvAIShortFilm;
                                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (appCompatTextView2 != null) {
                                                id = R.id.tvTeachVideoTips;
                                                StrokeTextView strokeTextView = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
                                                if (strokeTextView != null) {
                                                    return new AiFollowParamBinding((ConstraintLayout) rootView, imageView, imageView2, guideline, linearLayout, textureView, relativeLayout, relativeLayout2, recyclerView, appCompatTextView, appCompatTextView2, strokeTextView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the held ID into a
        // readable name for the exception message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static AiFollowParamBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the call returns the new root rather than parent,
        // which bind needs. Attaching is done separately below, and parent must be non-null when
        // attachToParent is true.
        View inflate = inflater.inflate(R.layout.fragment_ai_follow_param, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
