/*
 * Holds typed references to the children of a web layout whose root is a RelativeLayout. bind
 * finds seven children by id in a fixed order and throws a NullPointerException naming the first
 * one missing. viewContainer is the root view itself, so rootView and viewContainer always refer
 * to the same object.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrelin.atom.R;
import com.torrelin.atom.views.WebTitleView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebLayoutBinding implements ViewBinding {

    public final FrameLayout flLanguage;
    public final FrameLayout flSelectFlight;
    public final FrameLayout flWebContainer;
    public final RelativeLayout viewContainer;
    public final RecyclerView rvFlight;
    public final RecyclerView rvLanguage;
    public final TextView tvPlaceHolder;
    public final WebTitleView webTitle;

    public final RelativeLayout rootView;

    /**
     * rootView and viewContainer receive the same view from bind.
     */
    public WebLayoutBinding(RelativeLayout rootView, FrameLayout flLanguage,
            FrameLayout flSelectFlight, FrameLayout flWebContainer,
            RelativeLayout viewContainer, RecyclerView rvFlight, RecyclerView rvLanguage,
            TextView tvPlaceHolder, WebTitleView webTitle) {
        this.rootView = rootView;
        this.flLanguage = flLanguage;
        this.flSelectFlight = flSelectFlight;
        this.flWebContainer = flWebContainer;
        this.viewContainer = viewContainer;
        this.rvFlight = rvFlight;
        this.rvLanguage = rvLanguage;
        this.tvPlaceHolder = tvPlaceHolder;
        this.webTitle = webTitle;
    }

    @Override
    public RelativeLayout getRoot() { return rootView; }

    /**
     * The three frame layouts are checked first; the root is then cast before the remaining
     * lookups. A view that is not a RelativeLayout therefore throws ClassCastException at that
     * point, even when the later children exist.
     */
    public static WebLayoutBinding bind(View view) {
        int resId = R.id.flLanguage;
        FrameLayout flLanguage = (FrameLayout) ViewBindings.findChildViewById(view, resId);
        if (flLanguage != null) {
            resId = R.id.flSelectFlight;
            FrameLayout flSelectFlight = (FrameLayout) ViewBindings.findChildViewById(view, resId);
            if (flSelectFlight != null) {
                resId = R.id.flWebContainer;
                FrameLayout flWebContainer = (FrameLayout) ViewBindings.findChildViewById(view, resId);
                if (flWebContainer != null) {
                    // No lookup takes place here; the container is the root itself, so resId still
                    // holds flWebContainer.
                    RelativeLayout viewContainer = (RelativeLayout) view;
                    resId = R.id.rvFlight;
                    RecyclerView rvFlight = (RecyclerView) ViewBindings.findChildViewById(view, resId);
                    if (rvFlight != null) {
                        resId = R.id.rvLanguage;
                        RecyclerView rvLanguage = (RecyclerView) ViewBindings.findChildViewById(view, resId);
                        if (rvLanguage != null) {
                            resId = R.id.tvPlaceHolder;
                            TextView tvPlaceHolder = (TextView) ViewBindings.findChildViewById(view, resId);
                            if (tvPlaceHolder != null) {
                                resId = R.id.webTitle;
                                WebTitleView webTitle = (WebTitleView) ViewBindings.findChildViewById(view, resId);
                                if (webTitle != null) {
                                    // The same root object is passed twice, once as the binding
                                    // root and once as viewContainer.
                                    return new WebLayoutBinding(viewContainer,
                                            flLanguage, flSelectFlight, flWebContainer,
                                            viewContainer, rvFlight, rvLanguage, tvPlaceHolder,
                                            webTitle);
                                }
                            }
                        }
                    }
                }
            }
        }
        // resId holds the id of the lookup that returned null, so the message names the missing
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(resId)));
    }
}
