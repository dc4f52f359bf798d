/*
 * Routes paste and drag-and-drop input into a view's receive-content handling on Android below API
 * 31, for views that have declared accepted MIME types through ViewCompat. handlePaste takes a
 * menu item id and forwards the clipboard clip. handleDrag accepts drag starts for non-text views
 * and, on drop, forwards the dragged clip through DropHandler after requesting drag permissions
 * from the hosting activity. Both methods return false when their conditions do not apply, so the
 * caller's normal handling runs.
 */
package unnamed;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

public abstract class ContentDropHelper {
   /**
    * Returns true for the paste and paste-as-plain-text ids even when the clipboard is empty or
    * unavailable, so the action counts as handled.
    */
   public static boolean handlePaste(TextView textView, int id) {
      if (Build.VERSION.SDK_INT < 31 && ViewCompat.getOnReceiveContentMimeTypes(textView) != null && (id == android.R.id.paste || id == android.R.id.pasteAsPlainText)) {
         ClipboardManager clipboardManager = (ClipboardManager)textView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
         ClipData clip = clipboardManager == null ? null : clipboardManager.getPrimaryClip();
         if (clip != null && clip.getItemCount() > 0) {
            ViewCompat.performReceiveContent(textView, (new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_CLIPBOARD)).setFlags(id == android.R.id.paste ? 0 : ContentInfoCompat.FLAG_CONVERT_TO_PLAIN_TEXT).build());
         }

         return true;
      } else {
         return false;
      }
   }

   public static boolean handleDrag(View view, DragEvent dragEvent) {
      // Only drags with no local state are handled here; all others return false.
      if (Build.VERSION.SDK_INT < 31 && dragEvent.getLocalState() == null && ViewCompat.getOnReceiveContentMimeTypes(view) != null) {
         Activity activity = findActivity(view);
         if (activity == null) {
            Objects.toString(view);
            return false;
         } else if (dragEvent.getAction() == 1) {
            return !(view instanceof TextView);
         } else if (dragEvent.getAction() == 3) {
            return view instanceof TextView ? DropHandler.handleTextDrop(dragEvent, (TextView)view, activity) : DropHandler.handleViewDrop(dragEvent, view, activity);
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Unwraps ContextWrapper layers until an Activity is found, and returns null if the chain ends
    * first.
    */
   public static Activity findActivity(View view) {
      for(Context context = view.getContext(); context instanceof ContextWrapper; context = ((ContextWrapper)context).getBaseContext()) {
         if (context instanceof Activity) {
            return (Activity)context;
         }
      }

      return null;
   }

   public abstract static class DropHandler {
      public static boolean handleViewDrop(DragEvent event, View view, Activity activity) {
         activity.requestDragAndDropPermissions(event);
         ViewCompat.performReceiveContent(view, (new ContentInfoCompat.Builder(event.getClipData(), ContentInfoCompat.SOURCE_DRAG_AND_DROP)).build());
         return true;
      }

      public static boolean handleTextDrop(DragEvent event, TextView textView, Activity activity) {
         activity.requestDragAndDropPermissions(event);
         int offset = textView.getOffsetForPosition(event.getX(), event.getY());
         // Moves the cursor to the drop point inside a batch edit. The finally block ends the
         // batch even if receiving the content throws.
         textView.beginBatchEdit();

         try {
            Selection.setSelection((Spannable)textView.getText(), offset);
            ViewCompat.performReceiveContent(textView, (new ContentInfoCompat.Builder(event.getClipData(), ContentInfoCompat.SOURCE_DRAG_AND_DROP)).build());
         } finally {
            textView.endBatchEdit();
         }

         return true;
      }
   }
}
