/*
 * Groups trim path lines so one call to setProgress or start reaches every child line in list
 * order. The scale, progress and isClosed fields are only stored and read back here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TrimPathGroup extends ProgressAnimator {

    //trimpath组缩放大小，默认0.75
    public float scale = 0.75f;
    //trimpath组加载动画起始进度，默认0
    public float progress = 0f;
    //需要加载动画的一组路径
    public List<TrimPathLine> children = new ArrayList<>();

    public boolean isClosed = false;

    /**
     * Builds four lines, each holding one TrimPathItem numbered 1 to 4.
     */
    public static TrimPathGroup createDefault() {
        TrimPathGroup trimPathGroup = new TrimPathGroup();
        List<TrimPathLine> lines = new ArrayList<>(4);
        for (int i = 1; i <= 4; i++) {
            List items = new ArrayList<>(4);
            items.add(new TrimPathItem(i));
            lines.add(new TrimPathLine(items));
        }
        trimPathGroup.setChildren(lines);
        return trimPathGroup;
    }

    @Override
    public void setProgress(float progress) {
        for (TrimPathLine line : children) {
            line.setProgress(progress);
        }
    }

    @Override
    public void start() {
        for (TrimPathLine line : children) {
            line.start();
        }
    }

    public float getProgress() {
        return progress;
    }

    public List<TrimPathLine> getChildren() {
        return children;
    }

    public float getScale() {
        return scale;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public TrimPathGroup setChildren(List<TrimPathLine> children) {
        // A null list becomes an empty one, so the loops in setProgress and start never see null;
        // a given list is kept, not copied.
        if (children == null) {
            this.children = new ArrayList<>();
        } else {
            this.children = children;
        }
        return this;
    }
}
