/*
 * Receives scroll values for X and Y, plus a separate notice when scrolling ends.
 */
package unnamed;

public interface ScrollListener {
    void onScroll(float scrollX, float scrollY);

    void onScrollEnd();
}
