/*
 * RecyclerView adapter for a list of waypoint task items, where date headers use view type 0 and
 * task rows use type 1. Task rows show the name, time, distance, duration, a re-fly badge and a
 * snapshot image, and pass save, delete and row taps to callbacks set by the owner; those taps are
 * dropped while the soft keyboard is shown. A keyboard listener started in the constructor tracks
 * the keyboard height, commits the name editor when the keyboard goes away, and asks the owner to
 * scroll so the edited view stays visible. updateAll replaces the list through a diff, and release
 * stops the listener.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.log.LocalFileManager;
import com.zenlenix.log.LogUtil;
import com.torrelin.atom.model.waypoint.WaypointTaskItem;
import com.torrelin.atom.views.EditableContainerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class WaypointTaskAdapter extends RecyclerView.Adapter {

    public static final Companion Companion = new Companion(null);

    public final FragmentActivity mContext;
    /**
     * Items shown by the adapter, indexed directly by position. updateAll fills this list with the
     * clone() results of the caller's items.
     */
    public ArrayList taskList;
    public final KeyboardVisibilityListener keyboardListener;
    /**
     * Set by the keyboard show and hide callbacks. While it is true, save, delete and row taps are
     * dropped, and the height callback takes its scroll branch.
     */
    public boolean keyboardShown;
    /**
     * Last keyboard height that was accepted, which is always below the root view height. It is
     * kept between calls and used in the overlap check.
     */
    public int keyboardHeight;
    public Function2<? super WaypointTaskItem, ? super String, Unit> onNameChanged;
    public Function1<? super WaypointTaskItem, Unit> onSaveClick;
    public Function1<? super WaypointTaskItem, Unit> onDeleteClick;
    public Function1<? super WaypointTaskItem, Unit> onItemClick;
    /**
     * Receives a negative pixel offset that moves the edited row above the keyboard, or 0 once the
     * keyboard is gone.
     */
    public Function1<? super Integer, Unit> onScrollOffset;
    /**
     * Name editor of the row last tapped for editing. It is committed when the keyboard hides and
     * returned to text mode by release.
     */
    public EditableContainerView editingView;

    /**
     * Holder for date header rows. The binding is made once per holder and reused across rebinds.
     */
    public final class DateHeaderHolder extends RecyclerView.ViewHolder {

        public final ItemWaypointDateHeaderBinding binding;

        public DateHeaderHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            ItemWaypointDateHeaderBinding headerBinding = ItemWaypointDateHeaderBinding.bind(itemView);
            Intrinsics.checkNotNullExpressionValue(headerBinding, "bind(...)");
            this.binding = headerBinding;
        }

        public final ItemWaypointDateHeaderBinding getBinding() {
            return this.binding;
        }
    }

    /**
     * Holder for task rows; it binds its item view once, at creation.
     */
    public final class TaskHolder extends RecyclerView.ViewHolder {

        public final ItemWaypointTaskBinding binding;

        public TaskHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            ItemWaypointTaskBinding taskBinding = ItemWaypointTaskBinding.bind(itemView);
            Intrinsics.checkNotNullExpressionValue(taskBinding, "bind(...)");
            this.binding = taskBinding;
        }

        public final ItemWaypointTaskBinding getBinding() {
            return this.binding;
        }
    }

    public WaypointTaskAdapter(FragmentActivity mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.mContext = mContext;
        this.taskList = new ArrayList();
        KeyboardVisibilityListener keyboardVisibilityListener = new KeyboardVisibilityListener();
        this.keyboardListener = keyboardVisibilityListener;
        // Listening starts at construction and continues until release is called.
        keyboardVisibilityListener.startListening(mContext, new KeyboardHeightListener() {
            // Acts in only two cases: flagged hidden with height 0, or flagged shown with a
            // positive height. All other combinations are ignored.
            @Override
            public void onKeyboardHeightChanged(int height) {
                Function1 function1;
                // Keyboard gone: the pending edit is finished first, then the owner is told to
                // remove any scroll offset.
                if (!WaypointTaskAdapter.this.keyboardShown && height == 0) {
                    EditableContainerView editableContainerView = WaypointTaskAdapter.this.editingView;
                    if (editableContainerView != null) {
                        editableContainerView.commitEdit();
                    }
                    function1 = WaypointTaskAdapter.this.onScrollOffset;
                    if (function1 != null) {
                        function1.invoke(0);
                        return;
                    }
                    return;
                }
                if (WaypointTaskAdapter.this.keyboardShown && height > 0) {
                    // A height equal to or above the root view height is not stored, so
                    // keyboardHeight keeps its previous value.
                    if (height < WaypointTaskAdapter.this.mContext.getWindow().getDecorView().getRootView().getHeight()) {
                        WaypointTaskAdapter.this.keyboardHeight = height;
                    }
                    EditableContainerView editableContainerView2 = WaypointTaskAdapter.this.editingView;
                    if (editableContainerView2 != null) {
                        WaypointTaskAdapter waypointTaskAdapter = WaypointTaskAdapter.this;
                        int[] location = new int[2];
                        editableContainerView2.getLocationInWindow(location);
                        // Vertical position of the edited view in the window. Its height and the
                        // status bar height are added to this to get the view's bottom.
                        int i = location[1];
                        int barHeight = ScreenUtils.getStatusBarHeight(waypointTaskAdapter.mContext);
                        // Scroll the list up when the edited view would be hidden behind the keyboard
                        if (editableContainerView2.getHeight() + i + barHeight > waypointTaskAdapter.mContext.getWindow().getDecorView().getRootView().getHeight() - waypointTaskAdapter.keyboardHeight) {
                            // How far the view bottom overlaps the top of the keyboard. With a
                            // root of 2000 and a keyboard of 800, the visible bottom is 1200. A
                            // view at 1100 with height 120 and a 60 status bar ends at 1280, so
                            // -80 is sent.
                            int height2 = (editableContainerView2.getHeight() + i + barHeight) - (waypointTaskAdapter.mContext.getWindow().getDecorView().getRootView().getHeight() - waypointTaskAdapter.keyboardHeight);
                            Function1 function12 = waypointTaskAdapter.onScrollOffset;
                            if (function12 != null) {
                                function12.invoke(Integer.valueOf(-height2));
                            }
                        }
                    }
                }
            }

            // The show and hide callbacks only update the flag, which the height callback then
            // reads.
            @Override
            public void onKeyboardHide(int height) {
                WaypointTaskAdapter.this.setKeyboardShown(false);
            }

            @Override
            public void onKeyboardShow(int height) {
                WaypointTaskAdapter.this.setKeyboardShown(true);
            }
        });
    }

    /**
     * Records the row's name editor as editingView before requesting edit mode, so the keyboard
     * callbacks act on this view.
     */
    public static final void handleEditClick(WaypointTaskAdapter this$0, TaskHolder viewHolder, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
        this$0.editingView = viewHolder.getBinding().ecvTaskName;
        viewHolder.getBinding().ecvTaskName.requestEdit();
    }

    /**
     * Dropped while the keyboard is shown; otherwise the item goes to onSaveClick if one is set.
     * The delete and row-tap handlers below follow the same rule.
     */
    public static final void handleSaveClick(WaypointTaskAdapter this$0, WaypointTaskItem item, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(item, "$item");
        if (this$0.keyboardShown) {
            return;
        }
        Function1 function1 = this$0.onSaveClick;
        if (function1 != null) {
            function1.invoke(item);
        }
    }

    public static final void handleDeleteClick(WaypointTaskAdapter this$0, WaypointTaskItem item, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(item, "$item");
        if (this$0.keyboardShown) {
            return;
        }
        Function1 function1 = this$0.onDeleteClick;
        if (function1 != null) {
            function1.invoke(item);
        }
    }

    public static final void handleItemClick(WaypointTaskAdapter this$0, WaypointTaskItem item, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(item, "$item");
        if (this$0.keyboardShown) {
            return;
        }
        Function1 function1 = this$0.onItemClick;
        if (function1 != null) {
            function1.invoke(item);
        }
    }

    // Miles above one mile and feet below in imperial units, otherwise kilometres or metres
    public final String formatDistance(int i) {
        // The input is in metres, as the metre-to-mile and metre-to-foot factors show. In imperial
        // units, 5000 lies between 1609.344 and 160934.4, so about 3.107 miles is passed to
        // formatDecimal. 500 gives (int) 1640.42, which is 1640ft.
        if (FlightSettings.INSTANCE.isImperialUnits()) {
            float f = i;
            if (f > 160934.4f) {
                return ((int) (f / 1609.344f)) + "mi";
            }
            if (f > 1609.344f) {
                return NumberUtils.INSTANCE.formatDecimal(f / 1609.344f) + "mi";
            }
            return ((int) (i * 3.28083989501d)) + "ft";
        }
        // Values over 100000 use integer division, so 123456 gives 123km. A value of exactly 1000
        // falls through to 1000m.
        if (i > 100000) {
            return (i / 1000) + "km";
        }
        if (i > 1000) {
            return NumberUtils.INSTANCE.formatDecimal(i / 1000.0f) + "km";
        }
        return i + "m";
    }

    /**
     * Stops keyboard tracking, returns any open editor to text mode, then drops the reference;
     * after this no keyboard callback reaches the adapter.
     */
    public final void release() {
        this.keyboardListener.stopListening();
        EditableContainerView editableContainerView = this.editingView;
        if (editableContainerView != null) {
            editableContainerView.switchToTextMode();
        }
        this.editingView = null;
    }

    public final Function1<? super Integer, Unit> getOnScrollOffset() {
        return this.onScrollOffset;
    }

    public final Function2<? super WaypointTaskItem, ? super String, Unit> getOnNameChanged() {
        return this.onNameChanged;
    }

    /**
     * Returns the same field as isKeyboardShown.
     */
    public final boolean isKeyboardOpen() {
        return this.keyboardShown;
    }

    public final boolean isKeyboardShown() {
        return this.keyboardShown;
    }

    public final void setKeyboardShown(boolean keyboardShown) {
        this.keyboardShown = keyboardShown;
    }

    /**
     * The current task's header shows a fixed string instead of a date; other headers show the
     * item's modify time formatted as a date.
     */
    public final void bindDateHeader(DateHeaderHolder dateHeaderHolder, WaypointTaskItem waypointTaskItem) {
        dateHeaderHolder.getBinding().tvDate.setText(waypointTaskItem.isCurTask() ? this.mContext.getString(com.torrelin.resource.R.string.Waypoint_Current_task) : TimeFormatter.INSTANCE.formatDate(waypointTaskItem.getModifyTime()));
    }

    @Override
    public int getItemCount() {
        return this.taskList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Date headers map to type 0 and all other items to type 1, matching the cases in
        // onCreateViewHolder.
        return !((WaypointTaskItem) this.taskList.get(position)).isDateHead() ? 1 : 0;
    }

    /**
     * Rebinds every view of a recycled row, so each branch below sets both states of a property.
     * If one were left unset, a previous item's value could remain visible.
     */
    public final void bindTaskItem(TaskHolder taskHolder, final WaypointTaskItem waypointTaskItem) {
        // An empty or null name shows the Untitled string instead.
        if (!TextUtils.isEmpty(waypointTaskItem.getName())) {
            taskHolder.getBinding().ecvTaskName.setText(waypointTaskItem.getName());
        } else {
            EditableContainerView editableContainerView = taskHolder.getBinding().ecvTaskName;
            String string2 = this.mContext.getString(com.torrelin.resource.R.string.Waypoint_Untitled);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            editableContainerView.setText(string2);
        }
        TextView textView = taskHolder.getBinding().tvTaskTime;
        TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
        textView.setText(timeFormatter.formatDateTime(waypointTaskItem.getModifyTime()));
        TextView textView2 = taskHolder.getBinding().tvTaskDistance;
        StringBuilder sb = new StringBuilder();
        sb.append(this.mContext.getString(com.torrelin.resource.R.string.Waypoint_Distance_1));
        // The distance text is the label, then the formatted distance, then the item's num in
        // parentheses.
        sb.append(formatDistance(waypointTaskItem.getMile()));
        sb.append('(');
        sb.append(waypointTaskItem.getNum());
        sb.append(')');
        textView2.setText(sb.toString());
        TextView textView3 = taskHolder.getBinding().tvTaskDuration;
        String string3 = this.mContext.getString(com.torrelin.resource.R.string.Waypoint_Duration_1);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(string3);
        // The duration is multiplied by 1000L, so the product is computed as a long and cannot
        // overflow int.
        sb2.append(timeFormatter.formatDuration(waypointTaskItem.getDuration() * 1000L));
        textView3.setText(sb2.toString());
        TextView tvBadge = taskHolder.getBinding().tvBadge;
        Intrinsics.checkNotNullExpressionValue(tvBadge, "tvBadge");
        // A re-fly count of 0 or less hides the badge; otherwise the badge shows the count.
        if (waypointTaskItem.getReFlyNum() < 1) {
            tvBadge.setVisibility(View.GONE);
        } else {
            taskHolder.getBinding().tvBadge.setText(String.valueOf(waypointTaskItem.getReFlyNum()));
            tvBadge.setVisibility(View.VISIBLE);
        }
        // The current task shows the save button and cannot be swiped. Other tasks hide save, show
        // the swipe hint and allow swiping.
        if (waypointTaskItem.isCurTask()) {
            TextView tvTaskSave = taskHolder.getBinding().tvTaskSave;
            Intrinsics.checkNotNullExpressionValue(tvTaskSave, "tvTaskSave");
            tvTaskSave.setVisibility(View.VISIBLE);
            ImageView ivTaskSwipe = taskHolder.getBinding().ivTaskSwipe;
            Intrinsics.checkNotNullExpressionValue(ivTaskSwipe, "ivTaskSwipe");
            ivTaskSwipe.setVisibility(View.GONE);
            taskHolder.getBinding().getRoot().setSwipeEnable(false);
        } else {
            TextView tvTaskSave2 = taskHolder.getBinding().tvTaskSave;
            Intrinsics.checkNotNullExpressionValue(tvTaskSave2, "tvTaskSave");
            tvTaskSave2.setVisibility(View.GONE);
            ImageView ivTaskSwipe2 = taskHolder.getBinding().ivTaskSwipe;
            Intrinsics.checkNotNullExpressionValue(ivTaskSwipe2, "ivTaskSwipe");
            ivTaskSwipe2.setVisibility(View.VISIBLE);
            taskHolder.getBinding().getRoot().setSwipeEnable(true);
        }
        // Rounds the image corners with a 4 dp radius converted to pixels.
        taskHolder.getBinding().ivTaskImg.setOutlineProvider(new RoundOutlineProvider(0, ResourceHelper.INSTANCE.dpToPx(this.mContext, 4)));
        if (waypointTaskItem.getTaskImg().length() > 0) {
            // The snapshot path is the waypoint directory, then a folder named by the item's date,
            // then the image file name.
            String str = LocalFileManager.Companion.getInstanceLazy().getWaypointDir() + File.separator + waypointTaskItem.getDate();
            File file = new File(str, waypointTaskItem.getTaskImg());
            // An existing file is loaded through Glide, center-cropped, with a 0.2 thumbnail and
            // the loading image as both placeholder and error image. A missing file is logged, and
            // both a missing file and an empty image name fall back to the loading image.
            if (file.exists()) {
                com.bumptech.glide.Glide.with(this.mContext).load(file).placeholder(com.torrelin.resource.R.mipmap.album_loading).error(com.torrelin.resource.R.mipmap.album_loading).centerCrop().thumbnail(0.2f).into(taskHolder.getBinding().ivTaskImg);
            } else {
                LogUtil.errorWithCaller("WaypointTaskAdapter 航点任务快照文件不存在");
                taskHolder.getBinding().ivTaskImg.setImageResource(com.torrelin.resource.R.mipmap.album_loading);
            }
        } else {
            taskHolder.getBinding().ivTaskImg.setImageResource(com.torrelin.resource.R.mipmap.album_loading);
        }
        // Click listeners are set on every bind, so they capture this row's item and not one from
        // an earlier bind of the same holder.
        WaypointTaskAdapter adapter = this;
        taskHolder.getBinding().ivEditName.setOnClickListener(view -> handleEditClick(adapter, taskHolder, view));
        ViewUtils viewUtils = ViewUtils.INSTANCE;
        TextView tvTaskSave3 = taskHolder.getBinding().tvTaskSave;
        Intrinsics.checkNotNullExpressionValue(tvTaskSave3, "tvTaskSave");
        // Save, delete and row taps are registered through setThrottledClickListener with a 1000
        // ms interval.
        viewUtils.setThrottledClickListener(tvTaskSave3, 1000L, view -> handleSaveClick(adapter, waypointTaskItem, view));
        ImageView ivDelete = taskHolder.getBinding().ivDelete;
        Intrinsics.checkNotNullExpressionValue(ivDelete, "ivDelete");
        viewUtils.setThrottledClickListener(ivDelete, 1000L, view -> handleDeleteClick(adapter, waypointTaskItem, view));
        RelativeLayout rlTaskItem = taskHolder.getBinding().rlTaskItem;
        Intrinsics.checkNotNullExpressionValue(rlTaskItem, "rlTaskItem");
        viewUtils.setThrottledClickListener(rlTaskItem, 1000L, view -> handleItemClick(adapter, waypointTaskItem, view));
        // Tapping the name text does the same as the edit icon: it marks this row's editor as
        // editingView and requests edit mode.
        final class NameClickAction extends Lambda implements Function1 {
            public NameClickAction() {
                super(1);
            }

            public final void onTextClick(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                WaypointTaskAdapter.this.editingView = taskHolder.getBinding().ecvTaskName;
                taskHolder.getBinding().ecvTaskName.requestEdit();
            }

            @Override
            public Object invoke(Object obj) {
                onTextClick((View) obj);
                return Unit.INSTANCE;
            }
        }
        taskHolder.getBinding().ecvTaskName.setOnTvClick(new NameClickAction());
        // Handles a finished name edit for this row's item.
        final class NameEditAction extends Lambda implements Function1 {
            public NameEditAction() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((String) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(String newText) {
                String untitled;
                Intrinsics.checkNotNullParameter(newText, "newText");
                String text = newText;
                // Non-empty text longer than 60 characters shows a toast and is cut to its first
                // 60, so a 75-character name keeps 60. The result is shown in the row and passed,
                // with the item, to onNameChanged.
                if (!TextUtils.isEmpty(text)) {
                    if (text.length() > 60) {
                        ToastHelper.INSTANCE.showToast(WaypointTaskAdapter.this.mContext, com.torrelin.resource.R.string.Toast_Maximum_character_limit_reached, android.widget.Toast.LENGTH_SHORT);
                        text = StringsKt.take(text, 60);
                    }
                    taskHolder.getBinding().ecvTaskName.setText(text);
                    Function2<? super WaypointTaskItem, ? super String, Unit> nameChanged = WaypointTaskAdapter.this.getOnNameChanged();
                    if (nameChanged != null) {
                        nameChanged.invoke(waypointTaskItem, text);
                        return;
                    }
                    return;
                }
                // Empty input notifies no one. The row goes back to the item's name, or to
                // Untitled if that is empty too.
                if (!TextUtils.isEmpty(waypointTaskItem.getName())) {
                    taskHolder.getBinding().ecvTaskName.setText(waypointTaskItem.getName());
                    return;
                }
                EditableContainerView editableContainerView2 = taskHolder.getBinding().ecvTaskName;
                untitled = WaypointTaskAdapter.this.mContext.getString(com.torrelin.resource.R.string.Waypoint_Untitled);
                Intrinsics.checkNotNullExpressionValue(untitled, "getString(...)");
                editableContainerView2.setText(untitled);
            }
        }
        taskHolder.getBinding().ecvTaskName.setOnEditComplete(new NameEditAction());
    }

    /**
     * Setters store callbacks; a null callback makes the matching event do nothing.
     */
    public final void setOnItemClick(Function1<? super WaypointTaskItem, Unit> function1) {
        this.onItemClick = function1;
    }

    public final void setOnKeyboardOffset(Function1<? super Integer, Unit> function1) {
        this.onScrollOffset = function1;
    }

    public final void setOnNameChange(Function2<? super WaypointTaskItem, ? super String, Unit> biInvoker) {
        this.onNameChanged = biInvoker;
    }

    public final void setOnDeleteClick(Function1<? super WaypointTaskItem, Unit> function1) {
        this.onDeleteClick = function1;
    }

    public final void updateAll(ArrayList newList) {
        Intrinsics.checkNotNullParameter(newList, "newList");
        // The diff is computed while taskList still holds the old items; clearing first would
        // compare against an empty list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new WaypointTaskDiffCallback(this.taskList, newList));
        Intrinsics.checkNotNullExpressionValue(diffResult, "calculateDiff(...)");
        this.taskList.clear();
        Iterator it = newList.iterator();
        while (it.hasNext()) {
            // Adds each item's clone() result instead of the caller's object.
            this.taskList.add(((WaypointTaskItem) it.next()).clone());
        }
        // Dispatched only after taskList holds the new items, so the counts and positions the
        // RecyclerView reads agree with the diff.
        diffResult.dispatchUpdatesTo(this);
        if (this.taskList.isEmpty()) {
            return;
        }
        // Rebinds the last row whatever the diff found. This is skipped on an empty list, where
        // the position would be -1.
        notifyItemChanged(this.taskList.size() - 1);
    }

    public final void setOnSaveClick(Function1<? super WaypointTaskItem, Unit> function1) {
        this.onSaveClick = function1;
    }

    /**
     * The holder casts rely on getItemViewType giving headers type 0, so onCreateViewHolder has
     * built the matching holder class.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object obj = this.taskList.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        WaypointTaskItem waypointTaskItem = (WaypointTaskItem) obj;
        if (waypointTaskItem.isDateHead()) {
            bindDateHeader((DateHeaderHolder) holder, waypointTaskItem);
        } else {
            bindTaskItem((TaskHolder) holder, waypointTaskItem);
        }
    }

    /**
     * Inflates the header layout for type 0 and the task layout for type 1, without attaching to
     * parent, as RecyclerView requires. Any other type throws IllegalArgumentException.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        if (viewType == 0) {
            View viewInflate = LayoutInflater.from(parent.getContext()).inflate(com.torrelin.atom.R.layout.item_waypoint_date_header, parent, false);
            Intrinsics.checkNotNull(viewInflate);
            return new DateHeaderHolder(viewInflate);
        }
        if (viewType == 1) {
            View viewInflate2 = LayoutInflater.from(parent.getContext()).inflate(com.torrelin.atom.R.layout.item_waypoint_task, parent, false);
            Intrinsics.checkNotNull(viewInflate2);
            return new TaskHolder(viewInflate2);
        }
        throw new IllegalArgumentException("未知的视图类型");
    }

    /**
     * Companion with no members; the marker constructor only calls the plain one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
