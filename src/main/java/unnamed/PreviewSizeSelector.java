/*
 * Chooses a size from a list by handing the candidates and a desired size to a replaceable
 * SizeStrategy, which starts as DefaultSizeStrategy. The desired size is defaultSize, or the
 * result of its rotate() when select is called with preferLarger true. computeRect also delegates
 * to the strategy, with defaultSize as its second argument.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public class PreviewSizeSelector {
    public int limit;
    public Size2 defaultSize = null;
    public SizeStrategy selector = new DefaultSizeStrategy();
    public boolean preferLarger = false;

    public PreviewSizeSelector(int limit, Size2 defaultSize) {
        this.limit = limit;
        this.defaultSize = defaultSize;
    }

    public Rect computeRect(Size2 selected) {
        return this.selector.computeRect(selected, this.defaultSize);
    }

    public int getLimit() {
        return this.limit;
    }

    public void setSelector(SizeStrategy selector) {
        this.selector = selector;
    }

    /**
     * Returns null when no defaultSize was given, and select then passes that null on to the
     * strategy.
     */
    public Size2 pickSize(boolean preferLarger) {
        Size2 size = this.defaultSize;
        if (size == null) {
            return null;
        }
        if (preferLarger) {
            return size.rotate();
        }
        return size;
    }

    public Size2 select(List<Size2> choices, boolean preferLarger) {
        Size2 desired = pickSize(preferLarger);
        return this.selector.chooseSize(choices, desired);
    }
}
