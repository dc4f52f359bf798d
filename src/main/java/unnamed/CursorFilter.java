/*
 * Connects an android.widget.Filter to a client that owns a cursor. performFiltering asks the
 * client to query for the constraint, and publishResults hands the new cursor back so the client
 * can swap it in. The client also turns a cursor row into display text. A null query result gives
 * zero results and leaves the current cursor in place.
 */
package unnamed;

import android.database.Cursor;
import android.widget.Filter;

public class CursorFilter extends Filter {
    public CursorFilterClient callbacks;

    public CursorFilter(CursorFilterClient callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return callbacks.convertToString((Cursor) resultValue);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        Cursor c = callbacks.runQuery(constraint);

        FilterResults results = new Filter.FilterResults();
        if (c != null) {
            results.count = c.getCount();
            results.values = c;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = callbacks.getCursor();

        // Skips the swap when the query returned the cursor already shown, so the client is never
        // asked to replace a cursor with itself.
        if (results.values != null && results.values != oldCursor) {
            callbacks.changeCursor((Cursor) results.values);
        }
    }

    public interface CursorFilterClient {
        CharSequence convertToString(Cursor cursor);
        Cursor runQuery(CharSequence constraint);
        Cursor getCursor();
        void changeCursor(Cursor cursor);
    }
}
