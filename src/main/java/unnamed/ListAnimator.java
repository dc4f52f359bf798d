/*
 * Keyframe value holding a list; its animation is a ListKeyframeAnimation built from the inherited
 * values.
 */
package unnamed;

import java.util.List;

public class ListAnimator extends KeyframeValue {
    public ListAnimator(List list) {
        super(list);
    }

    @Override
    public KeyframeAnimation createAnimation() {
        return new ListKeyframeAnimation(values);
    }
}
