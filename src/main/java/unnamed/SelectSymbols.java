/*
 * Five shared marker instances, each created once, exposed through static fields and matching
 * getters. Callers can compare them by reference because every getter returns the same object.
 */
package unnamed;

public abstract class SelectSymbols {
    /**
     * Four markers are BracketedString instances built from their own field names.
     */
    public static final Object NOT_SELECTED = new BracketedString("NOT_SELECTED");
    public static final Object ALREADY_SELECTED = new BracketedString("ALREADY_SELECTED");
    public static final Object UNDECIDED = new BracketedString("UNDECIDED");
    public static final Object RESUMED = new BracketedString("RESUMED");
    /**
     * Unlike the other four, this one is a SelectEmpty instance.
     */
    public static final SelectEmpty EMPTY_INSTANCE = new SelectEmpty();

    public static final Object getRESUMED() {
        return RESUMED;
    }

    public static final SelectEmpty getEMPTY_INSTANCE() {
        return EMPTY_INSTANCE;
    }

    public static final Object getUNDECIDED() {
        return UNDECIDED;
    }

    public static final Object getALREADY_SELECTED() {
        return ALREADY_SELECTED;
    }

    public static final Object getNOT_SELECTED() {
        return NOT_SELECTED;
    }

}
