/*
 * Gathers settings for a page-by-page guide overlay through chainable setters, then passes itself
 * to a new GuideController and shows it. Pages are kept in the order they were added. show and
 * build do the same thing, and each call creates and shows another controller. checkActivity runs
 * first and can stop the build.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.lorrovia.common.views.guide.core.GuideController;
import com.lorrovia.common.views.guide.core.Guider;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuideBuilder {
    public Activity activity;
    public Fragment fragment;
    public androidx.fragment.app.Fragment supportFragment;
    public int guidePage = 1;

    public boolean neverShow;
    public String tag;

    public List guidePages = new ArrayList<>();
    public GuideListener guideListener;
    public View targetView;

    public NewbieGuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public NewbieGuideBuilder addPage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    public NewbieGuideBuilder add(GuidePage page) {
        return addPage(page);
    }

    public final void checkActivity() {
        // Fails only when a fragment is set without an activity, so no activity and no fragments
        // passes.
        if (activity == null && (fragment != null || supportFragment != null)) {
            throw new IllegalStateException("activity is null, please make sure that fragment is showing when call NewbieGuide");
        }
    }

    public NewbieGuideBuilder setGuideListener(GuideListener guideListener) {
        this.guideListener = guideListener;
        return this;
    }

    public NewbieGuideBuilder setListener(GuideListener guideListener) {
        return setGuideListener(guideListener);
    }

    public Guider.OnGuideChangedListener onGuideChangedListener;

    /** Hears the guide shown, removed and its page turned (GuideController tells it). */
    public NewbieGuideBuilder setOnGuideChangedListener(final Guider.OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        // The adapter forwards only the controller and drops the four removal flags. It replaces
        // any guideListener set earlier, and a later setGuideListener replaces it in turn.
        return setGuideListener(new GuideListener() {
            @Override
            public void onShowed(GuideController controller) {
                listener.onShowed(controller);
            }

            @Override
            public void onRemoved(GuideController controller, boolean isFinish, boolean isShowClick, boolean isTopMenuDismiss, boolean dismiss) {
                listener.onRemoved(controller);
            }
        });
    }

    public GuideController show() {
        return build();
    }

    public GuideController build() {
        checkActivity();
        GuideController guideController = new GuideController(this);
        guideController.show();
        return guideController;
    }
}
