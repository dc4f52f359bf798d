/*
 * Shows a list of CareInfo records in a RecyclerView using two row layouts: a detail row for
 * ordinary plans, and a replacement row for records whose isCareReplace flag is set.
 * getItemViewType maps that flag to 2 or 1, and onCreateViewHolder inflates the matching layout
 * and wraps it in a holder that keeps its binding. onBindViewHolder checks the same flag again to
 * choose the holder cast and the fill method. Because both decisions read the same flag, a row's
 * holder type matches the binder that receives it. All strings come from the stored context.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrovia.common.model.CareInfo;
import com.lorrovia.common.model.CareUseRecord;
import com.torrelin.resource.R;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CareInfoAdapter extends RecyclerView.Adapter {
   public static final Companion COMPANION = new Companion(null);
   public final Context context;
   /**
    * Expected to hold only CareInfo objects; getItemViewType and onBindViewHolder cast each
    * element without checking. The list is used as given, not copied.
    */
   public final List items;

   public CareInfoAdapter(Context context, List items) {
      super();
      this.context = context;
      this.items = items;
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   /**
    * Replacement records get type 2 and all others type 1. These values must match the cases in
    * onCreateViewHolder.
    */
   @Override
   public int getItemViewType(int position) {
      return ((CareInfo)this.items.get(position)).isCareReplace() ? 2 : 1;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Any type other than 1 or 2 throws IllegalArgumentException.
      switch(viewType) {
      case 1:
         View view = LayoutInflater.from(parent.getContext()).inflate(com.torrelin.atom.R.layout.item_care_detail, parent, false);
         return new DetailViewHolder(view);
      case 2:
         view = LayoutInflater.from(parent.getContext()).inflate(com.torrelin.atom.R.layout.item_care_replace, parent, false);
         return new ReplaceViewHolder(view);
      default:
         throw new IllegalArgumentException("未知的视图类型");
      }
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Re-reads isCareReplace instead of using the holder's type, so the casts below rely on the
      // item not changing between getItemViewType and binding.
      CareInfo item = (CareInfo)this.items.get(position);
      if (item.isCareReplace()) {
         this.bindReplace((CareInfoAdapter.ReplaceViewHolder)holder, item);
      } else {
         this.bindDetail((CareInfoAdapter.DetailViewHolder)holder, item);
      }

   }

   /**
    * Fills a detail row. The title is the first-term plan text when the item's id equals its first
    * id (Intrinsics.areEqual, so two nulls count as equal), and the renewal text otherwise.
    * Duration and times are converted to strings and inserted into their format resources.
    */
   public final void bindDetail(CareInfoAdapter.DetailViewHolder holder, CareInfo item) {
      holder.getBinding().title.setText(Intrinsics.areEqual(item.getId(), item.getFirstId()) ? this.context.getString(
         R.string.First_Term_Care_Plan) : this.context.getString(R.string.Renewal_Care_Plan));
      holder.getBinding().planName.setText((CharSequence)
         this.context.getString(R.string.Potensic_Care_1_Year_Plan, item.getDuration() + "")
   );
      holder.getBinding().timesText.setText((CharSequence)this.context.getString(R.string.s_Time, item.getTimes() + ""));
      // The first matching case wins. A history item shows the expired text even if it is also
      // pending or written. Next comes pending, then written equal to 0 as invalid, and anything
      // else is valid.
      if (item.isHistoryCare()) {
         holder.getBinding().statusText.setText((CharSequence)this.context.getString(R.string.TIPS_4G_Service_Expired));
      } else if (item.isPendCare()) {
         holder.getBinding().statusText.setText((CharSequence)this.context.getString(R.string.Pending_Activation));
      } else if (item.getWritten() == 0) {
         holder.getBinding().statusText.setText((CharSequence)this.context.getString(R.string.Invalid));
      } else {
         holder.getBinding().statusText.setText((CharSequence)this.context.getString(R.string.Valid));
      }

      TextView dateView = holder.getBinding().dateText;
      TimeFormatter formatter = TimeFormatter.INSTANCE;
      // Start and end dates, each formatted by TimeFormatter, joined with a hyphen.
      dateView.setText((CharSequence)(formatter.formatDate(item.getStartTime()) + "-" + formatter.formatDate(item.getEndTime())));
      TextView usageView = holder.getBinding().usageText;
      CareUseRecord[] useRecords = item.getUseRecords();
      String usageString;
      // A null array and an empty array both count as unused. Otherwise the record count is shown;
      // for example, 3 records give the times-used text filled with "3".
      if ((useRecords != null ? useRecords.length : 0) > 0) {
         Context ctx = this.context;
         int resId = R.string.times_have_been_used;
         Object[] formatArgs = new Object[]{String.valueOf(item.getUseRecords().length)};
         usageString = ctx.getString(resId, formatArgs);
      } else {
         usageString = this.context.getString(R.string.Not_yet_used);
      }

      usageView.setText((CharSequence)usageString);
   }

   /**
    * Fills a replacement row from the item's care-replace record, leaving the row's views
    * untouched when that record is null. typeText shows the flyaway text when the record is lost,
    * and the other replacement text otherwise.
    */
   public final void bindReplace(CareInfoAdapter.ReplaceViewHolder holder, CareInfo item) {
      CareUseRecord record = item.getCareReplace();
      if (record != null) {
         holder.getBinding().timeText.setText((CharSequence)TimeFormatter.INSTANCE.formatDate(record.getUseTime()));
         holder.getBinding().typeText.setText(
            (CharSequence)(record.isLost()? this.context.getString(R.string.Flyaway_replacement) : this.context.getString(R.string.Frying_machine_replacement))
      );
      }

   }

   /**
    * Binds the item_care_detail views once at construction, so each rebind reuses the stored
    * references.
    */
   public final class DetailViewHolder extends RecyclerView.ViewHolder {
      public final ItemCareDetailBinding binding;

      public DetailViewHolder(View itemView) {
         super(itemView);
         ItemCareDetailBinding itemBinding = ItemCareDetailBinding.bind(itemView);
         this.binding = itemBinding;
      }

      public final ItemCareDetailBinding getBinding() {
         return this.binding;
      }
   }

   /**
    * Same pattern as DetailViewHolder, for the item_care_replace layout.
    */
   public final class ReplaceViewHolder extends RecyclerView.ViewHolder {
      public final ItemCareReplaceBinding binding;

      public ReplaceViewHolder(View itemView) {
         super(itemView);
         ItemCareReplaceBinding itemBinding = ItemCareReplaceBinding.bind(itemView);
         this.binding = itemBinding;
      }

      public final ItemCareReplaceBinding getBinding() {
         return this.binding;
      }
   }

   /**
    * Has no members; the marker constructor only forwards to the no-argument one.
    */
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
