/*
 * Caches child views of one item view by id, so each found id goes through findViewById only once.
 * Typed setters fetch views through that cache, and all of them except setVisibility throw on an
 * unknown id.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {

    public final View                itemView;
    /**
     * Entries are never removed or refreshed, so a cached view is returned even if the hierarchy
     * later changes.
     */
    public final SparseArray<View>   viewCache;

    public ViewHolder(View convertView) {
        Intrinsics.checkNotNullParameter(convertView, "convertView");
        this.itemView = convertView;
        this.viewCache = new SparseArray<>();
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(int id) {
        View view=viewCache.get(id);
        // A null result is stored too. Since get then returns null again, the lookup is retried on
        // every call for a missing id.
        if (view == null) {
            view = itemView.findViewById(id);
            viewCache.put(id, view);
        }
        // Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment, not
        // here.
        return (T) view;

    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T getView(int id) {
        // Same result as findView; it only adds another unchecked cast.
        return (T) findView(id);
    }

    public final void setOnClickListener(int id, View.OnClickListener listener) {
        // A missing id makes checkNotNull throw NullPointerException before any listener is
        // attached.
        View view = findView(id);
        // Every setter except setVisibility passes the view to Intrinsics.checkNotNull before using it.
        Intrinsics.checkNotNull(view);
        view.setOnClickListener(listener);
    }

    public final void setThrottledClickListener(long duration, int id, View.OnClickListener listener) {
        View view = findView(id);
        Intrinsics.checkNotNull(view);
        ViewUtils.INSTANCE.setThrottledClickListener(view,duration,listener);
        }

        public final void setImageResource2(int id, int resId) {
            // The cast to ImageView throws ClassCastException if the id belongs to another kind of
            // view. setImageResource simply forwards here.
            View view = findView(id);
            Intrinsics.checkNotNull(view);
            ((ImageView) view).setImageResource(resId);
        }

        public final void setImageResource(int id, int resId) {
            setImageResource2(id, resId);
        }

        public final void setText(int id, String text) {
            setText2(id, text);
        }

        public final void setLinkText(int id, SpannableString link) {
            View view = findView(id);
            Intrinsics.checkNotNull(view);
            TextView textView = (TextView)view;
            // LinkMovementMethod makes clickable spans respond to taps, and the transparent
            // highlight hides the color normally drawn on a pressed link.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setText(link);
        }

        public final void setText2(int id, String text) {
            View view = findView(id);
            Intrinsics.checkNotNull(view);
            ((TextView) view).setText(text);
        }

        public final void setTextColor2(int id, int color) {
            View view = findView(id);
            Intrinsics.checkNotNull(view);
            ((TextView) view).setTextColor(color);
        }

        public final void setVisibility(int id, int visibility) {
            View view = findView(id);
            // Unlike the other setters, a missing id is silently ignored here.
            if (view == null) return;
            view.setVisibility(visibility);
        }
    }
