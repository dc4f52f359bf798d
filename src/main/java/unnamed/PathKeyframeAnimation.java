/*
 * Samples each keyframe's path with PathMeasure by turning progress within the keyframe into a
 * distance along the path. The measure, the buffers and the result point are reused across calls,
 * and pathKeyframe records which path the measure currently holds.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public class PathKeyframeAnimation extends BaseKeyframeAnimation<PointF, PointF> {

    /**
     * getValue returns this same instance every time, so callers must copy it to keep a value past
     * the next call.
     */
    public final PointF tempPoint = new PointF();
    public final float[] pathPoint = new float[2];
    public final float[] pathTangent = new float[2];

    public final PathMeasure pathMeasure = new PathMeasure();
    /**
     * Keyframe whose path is currently set on pathMeasure.
     */
    public PathKeyframe pathKeyframe;

    public PathKeyframeAnimation(List<? extends Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
        PathKeyframe current = (PathKeyframe) keyframe;
        Path path = current.getPath();
        // The value callback is consulted only when the keyframe has an end frame, and a null
        // answer falls through to the path.
        if (valueCallback != null && keyframe.endFrame != null) {
            PointF value = valueCallback.getValueInternal(current.startFrame, current.endFrame,
                    current.startValue, current.endValue, keyframeProgress, getLinearCurrentKeyframeProgress(),
                    getProgress());
            if (value != null) {
                return value;
            }
        }

        if (path == null) {
           return keyframe.startValue;
        }
            if (pathKeyframe != current) {
                // Only reset the path measure when the keyframe changes.
                pathMeasure.setPath(path, false);
                pathKeyframe = current;
            }
            float pathLength = pathMeasure.getLength();
            // For a 200-unit path, progress 0.25 gives a distance of 50. Progress outside 0..1
            // gives a distance that getPosTan pins to the nearest end, and the offset below then
            // extends it.
            float distance = keyframeProgress * pathLength;
            pathMeasure.getPosTan(distance, pathPoint, pathTangent);
            tempPoint.set(pathPoint[0], pathPoint[1]);

        // Beyond either end of the path, extend along the tangent.
        if (distance < 0) {
            tempPoint.offset(pathTangent[0] * distance, pathTangent[1] * distance);
        } else if (distance > pathLength) {
            // Progress 1.1 on that path gives 220, which moves the end point by 20 times the end
            // tangent.
            float overShoot = distance - pathLength;
            tempPoint.offset(pathTangent[0] * overShoot, pathTangent[1] * overShoot);
        }
        return tempPoint;
    }
}
