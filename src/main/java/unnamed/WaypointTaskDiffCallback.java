/*
 * Lets DiffUtil compare two snapshots of waypoint task items by position, reporting both list
 * sizes and deferring identity and content checks to the old item's own methods against the new
 * one.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import com.torrelin.atom.model.waypoint.WaypointTaskItem;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class WaypointTaskDiffCallback
extends DiffUtil.Callback {
    public final ArrayList oldList;
    public final ArrayList newList;

    public WaypointTaskDiffCallback(ArrayList oldList, ArrayList newList) {
        super();
        Intrinsics.checkNotNullParameter(oldList, "oldList");
        Intrinsics.checkNotNullParameter(newList, "newList");
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil asks this only for pairs that areItemsTheSame already matched; any element that
        // is not a WaypointTaskItem fails the cast here.
        return ((WaypointTaskItem)this.oldList.get(oldItemPosition)).areContentsTheSame((WaypointTaskItem)this.newList.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return ((WaypointTaskItem)this.oldList.get(oldItemPosition)).areItemsTheSame((WaypointTaskItem)this.newList.get(newItemPosition));
    }

    @Override
    public int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldList.size();
    }
}
