/*
 * Camera controller that keeps an orbit pitch clamped to a configurable range, along with a zoom
 * and a field of view, and turns drags and deltas into yaw and pitch rotations of the inherited
 * transform. Most setters do nothing until reset or setEnabled(true) has set enabled. Pitch
 * changes through applyPitch also need inputAllowed unless forced. Each notification goes to
 * listener first and then to extraListener with the same arguments. copyFrom copies another
 * ScrollableLayer's settings through the same guarded setters.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

public class OrbitCameraController extends RenderableObject implements ScrollableLayer {
    /**
     * Reused as the return value of getStartPoint, so every call hands back the same instance.
     */
    public Vector3 startPoint;
    /**
     * Set by setPositionX and setPositionY, clamped to the inherited X and Y ranges, and replayed
     * as a camera move by resetView.
     */
    public Vector3 endPoint;
    /**
     * stopAnimation clears this flag, cancels animator, and reports animationType to listeners
     * before setting it back to none.
     */
    public boolean animating;
    public CameraAnimationType animationType;
    public PeriodicTimer animator;
    public CameraListener listener;
    public CameraListener extraListener;
    /**
     * Bounds for pitch and defaultPitch; setPitchLimits keeps them inside 0.01..179.
     */
    public FloatRange pitchRange;
    /**
     * Clamped to pitchRange by applyPitch and reset; getZoomAmount returns this value.
     */
    public float pitch;
    /**
     * Pitch restored by resetView, clamped to pitchRange by setYawClamped.
     */
    public float defaultPitch;
    public int count;
    /**
     * fieldOfView times 218.10446 divided by the screen scale factor; it sets the drag speed in
     * handleDrag.
     */
    public float fieldOfViewFactor;
    /**
     * zoom scaled the same way; canMove uses it.
     */
    public float zoomFactor;
    public int stepRate;
    public float fieldOfView;
    public float zoom;
    public boolean enabled;
    public boolean inputAllowed;

    @Override
    public void setStyle(CameraListener style) {
        this.listener = style;
    }

    @Override
    public void setScale(float scale2) {
        // Values outside 1..270 are ignored rather than clamped.
        if (this.enabled && scale2 >= 1.0f && scale2 <= 270.0f) {
            applyFieldOfView(scale2);
        }
    }

    public void setCount(int count) {
        if (this.enabled && count > 0) {
            this.count = count;
        }
    }

    public void setPitchLimits(float minLimit, float maxLimit) {
        if (this.enabled && maxLimit >= minLimit) {
            // Reversed limits are ignored. Otherwise the bounds are clamped into 0.01..179, so
            // (-5, 200) becomes (0.01, 179). Then defaultPitch and pitch are re-clamped to the new
            // range. The pitch goes through an unforced applyPitch, so it changes only while input
            // is allowed, and listeners are told of any change.
            float b = minLimit < 0.01f ? 0.01f : minLimit;
            float c = maxLimit > 179.0f ? 179.0f : maxLimit;
            this.pitchRange.setLimits(b, c);
            setYawClamped(this.defaultPitch);
            applyPitch(null, this.pitch, false, true, false);
        }
    }

    public void setInputAllowed(boolean enable) {
        if (this.enabled) {
            this.inputAllowed = enable;
        }
    }

    @Override
    public int getCount() {
        return this.count;
    }

    /**
     * Stores value clamped to pitchRange as defaultPitch; for example, 120 with range 30..90
     * stores 90.
     */
    public void setYawClamped(float value) {
        if (this.enabled) {
            this.defaultPitch = RangeMath.clamp(value, this.pitchRange);
        }
    }

    public void setExtraListener(CameraListener listener) {
        if (this.enabled) {
            this.extraListener = listener;
        }
    }

    public void applyPitchLimits(FloatRange range) {
        setPitchLimits(range.min, range.max);
    }

    /**
     * Clamps value into pitchRange and stores it, returning true only when the stored pitch
     * actually changed. force bypasses inputAllowed, and shouldUpdate false changes the pitch
     * without notifying. For example, with range 30..90 and pitch 90, a value of 100 clamps to 90
     * and returns false.
     */
    public boolean applyPitch(Object sender, float value, boolean force, boolean shouldUpdate, boolean userInput) {
        if (force || this.inputAllowed) {
            float clampValue = RangeMath.clamp(value, this.pitchRange);
            if (this.pitch != clampValue) {
                this.pitch = clampValue;
                if (shouldUpdate) {
                    CameraListener cameraListener = this.listener;
                    if (cameraListener != null) {
                        cameraListener.onPitchChanged(sender, this, clampValue, userInput);
                    }
                    CameraListener cameraListener2 = this.extraListener;
                    if (cameraListener2 != null) {
                        cameraListener2.onPitchChanged(sender, this, clampValue, userInput);
                        return true;
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public ScrollableLayer clone() {
        // Goes through the copy constructor, which relies on copyFrom.
        return new OrbitCameraController(this);
    }

    public void setZoomLevel(float zoom3) {
        // Zoom values outside 1..100 are ignored.
        if (this.enabled && zoom3 >= 1.0f && zoom3 <= 100.0f) {
            setZoom(zoom3);
        }
    }

    @Override
    public boolean isAttached(Object sender) {
        // Returns true only when enabled and an animation was actually running and got stopped.
        if (this.enabled) {
            return stopAnimation(sender);
        }
        return false;
    }

    @Override
    public void onStop() {
    }

    public void setPosition(Vector3 pos) {
        if (pos != null) {
            setPositionX(pos.x);
            setPositionY(pos.y);
        }
    }

    /**
     * force skips the visible and active checks. Unless reverse rotation is set, both deltas are
     * negated, then x turns yaw and y turns pitch. Whenever the rotation is applied the method
     * returns true, and with shouldUpdate it sends listeners the resulting yaw and pitch.
     */
    public boolean moveCamera(Object sender, float posX, float posY, boolean force, boolean shouldUpdate, boolean userInput) {
        if (!force && (!isVisible() || !isActive())) {
            return false;
        }
        if (!isReverseRotation()) {
            posX = -posX;
            posY = -posY;
        }
        rotateYaw(posX);
        rotatePitch(posY);
        if (shouldUpdate) {
            float yaw = getYawAngle();
            float currentPitch = getPitchAngle();
            CameraListener style = this.listener;
            if (style != null) {
                style.onMoved(sender, this, yaw, currentPitch, userInput);
            }
            CameraListener extraStyle = this.extraListener;
            if (extraStyle != null) {
                extraStyle.onMoved(sender, this, yaw, currentPitch, userInput);
            }
        }
        return true;
    }

    @Override
    public void reset() {
        // Defaults are a pitch range of 30..90 with pitch and default pitch at its top, zoom 30,
        // count 5, field of view 45, step rate 2, both points at the origin, and no animation. Own
        // fields are set before the superclass reset, and the controller is activated afterwards.
        this.inputAllowed = true;
        this.enabled = true;
        FloatRange range = FloatRange.of(30.0f, 90.0f);
        this.pitchRange = range;
        float clamped = RangeMath.clamp(90.0f, range);
        this.defaultPitch = clamped;
        this.pitch = clamped;
        setZoom(30.0f);
        this.count = 5;
        applyFieldOfView(45.0f);
        this.stepRate = 2;
        this.endPoint = Vector3.of(0.0f, 0.0f, 0.0f);
        this.startPoint = Vector3.of(0.0f, 0.0f, 0.0f);
        this.animating = false;
        this.animationType = CameraAnimationType.PLCameraAnimationTypeNone;
        this.animator = null;
        super.reset();
        setActive(true);
    }

    public void setZoom(float zoom3) {
        if (this.zoom != zoom3) {
            this.zoom = zoom3;
            // Recomputed only when zoom changes. For example, scale factor 2 and zoom 30 give
            // 109.05223 × 30 ≈ 3271.6.
            this.zoomFactor = (218.10446f / ScreenInfo.getScaleFactor()) * zoom3;
        }
    }

    public void setAnimator(PeriodicTimer animator) {
        // Cancels the old timer before storing the new one; passing null just cancels.
        PeriodicTimer periodicTimer = this.animator;
        if (periodicTimer != null) {
            periodicTimer.cancel();
            this.animator = null;
        }
        this.animator = animator;
    }

    // Passing true enables the controller.
    @Override
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public void setPositionY(float y) {
        if (this.enabled) {
            // Clamped into the inherited Y range.
            this.endPoint.y = clampToRange(y, getYRange());
        }
    }

    @Override
    public boolean containsPoint(Object sender, float deltaX, float deltaY) {
        if (this.enabled) {
            // Applies the deltas as an unforced camera move that notifies listeners.
            return moveCamera(sender, deltaX, deltaY, false, true, false);
        }
        return false;
    }

    @Override
    public Vector3 getEndPoint() {
        return this.endPoint;
    }

    public void setPositionX(float x) {
        if (this.enabled) {
            this.endPoint.x = clampToRange(x, getXRange());
        }
    }

    @Override
    public float getDefaultPitch() {
        return this.defaultPitch;
    }

    @Override
    public void setPitch(float value) {
        if (this.enabled) {
            rotatePitch(value);
        }
    }

    @Override
    public void setYaw(float value) {
        if (this.enabled) {
            rotateYaw(value);
        }
    }

    public boolean stopAnimation(Object sender) {
        // Listeners are told before animationType is cleared, so they receive the type that was
        // running.
        if (!this.animating) {
            return false;
        }
        this.animating = false;
        setAnimator(null);
        CameraListener style = this.listener;
        if (style != null) {
            style.onAnimationStopped(sender, this, this.animationType);
        }
        CameraListener extraStyle = this.extraListener;
        if (extraStyle != null) {
            extraStyle.onAnimationStopped(sender, this, this.animationType);
        }
        this.animationType = CameraAnimationType.PLCameraAnimationTypeNone;
        return true;
    }

    @Override
    public boolean copyFrom(GlLifecycle parameter) {
        // Copies only when enabled and the base copy succeeds, and a source that is not a
        // ScrollableLayer still returns true after the base copy. Pitch limits are applied before
        // default pitch and pitch, so those clamp to the new range. Each setter keeps its own
        // range check, so an out-of-range source value leaves this controller's value as it was.
        if (this.enabled && super.copyFrom(parameter)) {
            if (parameter instanceof ScrollableLayer) {
                ScrollableLayer params = (ScrollableLayer) parameter;
                applyPitchLimits(params.getPitchRange());
                // getMinValue returns the source's zoom.
                setZoomLevel(params.getMinValue());
                setCount(params.getCount());
                setYawClamped(params.getDefaultPitch());
                setInputAllowed(params.isInputAllowed());
                // getZoomAmount returns the source's pitch, which is applied forced and without
                // notifying listeners.
                applyPitch(null, params.getZoomAmount(), true, false, false);
                setScale(params.getFieldOfView());
                setStepRate(params.getStepRate());
                setPosition(params.getEndPoint());
                setExtraListener(params.getStyle());
            }
            return true;
        }
        return false;
    }

    public OrbitCameraController() {
    }

    @Override
    public void onDrawFrameStart(GL10 gl, GlLayer layer) {
    }

    @Override
    public float getMinValue() {
        return this.zoom;
    }

    public void setStepRate(int count) {
        if (this.enabled && count > 0) {
            this.stepRate = count;
        }
    }

    public OrbitCameraController(ScrollableLayer parameter) {
        // copyFrom copies only if enabled is already true at this point.
        copyFrom(parameter);
    }

    @Override
    public boolean canMove(Object sender, float deltaX) {
        if (this.enabled) {
            // The constant cancels out, so the new pitch is pitch − deltaX × zoom / scale factor.
            // For example, zoom 30, scale factor 2 and deltaX 0.1 lower the pitch by 1.5. The move
            // is unforced, so it needs inputAllowed, and it notifies listeners.
            return applyPitch(sender, this.pitch - ((deltaX / 218.10446f) * this.zoomFactor), false, true, false);
        }
        return false;
    }

    @Override
    public void onViewChanged(GL10 gl, GlLayer layer) {
    }

    @Override
    public FloatRange getPitchRange() {
        return this.pitchRange;
    }

    @Override
    public void setMoveSpeed(float speed) {
        if (this.enabled) {
            applyMoveSpeed(speed);
        }
    }

    @Override
    public void setOffset(float offset) {
        if (this.enabled) {
            applyOffset(offset);
        }
    }

    @Override
    public void setTilt(float tilt) {
        if (this.enabled) {
            applyTilt(tilt);
        }
    }

    @Override
    public float getFieldOfView() {
        return this.fieldOfView;
    }

    @Override
    public int getStepRate() {
        return this.stepRate;
    }

    public void applyFieldOfView(float fieldOfView) {
        if (this.fieldOfView != fieldOfView) {
            this.fieldOfView = fieldOfView;
            this.fieldOfViewFactor = (218.10446f / ScreenInfo.getScaleFactor()) * fieldOfView;
        }
    }

    @Override
    public Vector3 getStartPoint() {
        // The returned vector is overwritten by the next call. Without reverse rotation the
        // rotation is negated, matching the sign flip in moveCamera.
        Vector3 rotation = getRotationVector();
        if (isReverseRotation()) {
            return this.startPoint.assign(rotation);
        }
        return this.startPoint.set(-rotation.x, -rotation.y, -rotation.z);
    }

    @Override
    public CameraListener getStyle() {
        return this.extraListener;
    }

    @Override
    public float getZoomAmount() {
        return this.pitch;
    }

    @Override
    public void applyToGl(GL10 gl, GlLayer layer) {
        translateGl(gl);
        rotateGl(gl);
    }

    @Override
    public boolean isInputAllowed() {
        return this.inputAllowed;
    }

    /**
     * The vertical drag (to.y − from.y) turns yaw and the horizontal drag (from.x − to.x) turns
     * pitch. Both scale by (pitch / 90) × fieldOfViewFactor / 4096. For example, with pitch 90,
     * field of view 45 and scale factor 1, the factor is about 9814.7, so a drag of 100 units
     * moves the angle by about 239.6.
     */
    @Override
    public void handleDrag(Object key, LayoutBinder from, LayoutBinder to) {
        if (this.enabled) {
            float deltaY = to.y - from.y;
            float deltaX = from.x - to.x;
            boolean yawChanged = deltaY != 0.0f;
            boolean pitchChanged = deltaX != 0.0f;
            if (yawChanged || pitchChanged) {
                float step = (this.pitch / 90.0f) * this.fieldOfViewFactor;
                if (yawChanged) {
                    setYaw(getYawAngle() + (deltaY / 4096.0f) * step);
                }
                if (pitchChanged) {
                    setPitch(getPitchAngle() + (deltaX / 4096.0f) * step);
                }
                // Angles are read after both setters have run, and listeners get all three even if
                // only one changed.
                float state0 = getYawAngle();
                float state1 = getPitchAngle();
                float state2 = getRollAngle();
                CameraListener cameraListener = this.listener;
                if (cameraListener != null) {
                    cameraListener.onRotationChanged(key, this, state0, state1, state2);
                }
                CameraListener cameraListener2 = this.extraListener;
                if (cameraListener2 != null) {
                    cameraListener2.onRotationChanged(key, this, state0, state1, state2);
                }
            }
        }
    }

    @Override
    public void resetView(Object key) {
        // Resets the inherited transform, stops any animation, and restores default pitch
        // unforced, so only while input is allowed. It then replays endPoint as a camera move
        // before sending onReset.
        if (this.enabled) {
            super.resetTransform();
            stopAnimation(key);
            applyPitch(key, this.defaultPitch, false, true, false);
            Vector3 pos = this.endPoint;
            moveCamera(key, pos.x, pos.y, false, true, false);
            CameraListener cameraListener = this.listener;
            if (cameraListener != null) {
                cameraListener.onReset(key, this);
            }
            CameraListener cameraListener2 = this.extraListener;
            if (cameraListener2 != null) {
                cameraListener2.onReset(key, this);
            }
        }
    }

    @Override
    public void setRotation(float degrees) {
        if (this.enabled) {
            applyRotation(degrees);
        }
    }

    @Override
    public void finalize() {
        // Stopping with a null sender can still send onAnimationStopped to listeners. References
        // are dropped before the base finalizer runs.
        stopAnimation(null);
        this.startPoint = null;
        this.endPoint = null;
        this.pitchRange = null;
        this.extraListener = null;
        this.listener = null;
        super.finalize();
    }
}
