/*
 * Shows a toast with a custom text layout, posting the final show call to the main thread so it
 * can be called from any thread. The message may be a String, an Integer treated as a string
 * resource ID, or any other object shown via toString. A null message is ignored.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrovia.common.R;

public abstract class ToastUtils {
   public static final void showToast(Context $this$showToast, Object msg) {
      makeToast($this$showToast, msg, false);
   }

   public static final void makeToast(Context context, Object msg, boolean longDuration) {
      if (msg != null) {
         String text;
         if (msg instanceof String) {
            text = (String)msg;
         } else if (msg instanceof Integer) {
            int resId = ((Number)msg).intValue();
            text = context.getString(resId);
         } else {
            text = msg.toString();
         }

         String message = text;
         (new Handler(Looper.getMainLooper())).post(() -> {
            // Duration 1 is Toast.LENGTH_LONG and 0 is Toast.LENGTH_SHORT.
            Toast toast = Toast.makeText(context, (CharSequence)message, longDuration ? 1 : 0);
            View toastView = LayoutInflater.from(context).inflate(R.layout.view_toast_text, (ViewGroup)null);
            ((TextView)toastView.findViewById(R.id.text_toast)).setText((CharSequence)message);
            // Gravity 48 is Gravity.TOP. The y offset is 23% of the screen height; for example, a
            // 2000 px screen gives 460 px.
            toast.setGravity(48, 0, (int)((float)ResourceHelper.INSTANCE.getScreenHeight(context) * 0.23F));
            toast.setView(toastView);
            showToastNow(toast);
         });
      }

   }

   /**
    * Called through the Handler post in makeToast, so it always runs on the main looper.
    */
   public static final void showToastNow(Toast toast) {
      toast.show();
   }
}
