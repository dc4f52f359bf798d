/*
 * Forwards map operations to a single MapController set at runtime, so callers work through one
 * shared MapDelegate rather than a concrete map. The instance is created lazily under a lock, but
 * the static instance field forces it as soon as the class loads. setMapDelegate must run before
 * any call has an effect. Each method reads the delegate once into a local, and while it is null
 * it does nothing or returns a fixed default: null, false, 0.0 or an empty string. onDestroy
 * forwards and then clears the delegate, so later calls become no-ops until a new controller is
 * set.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import com.zenlenix.bean.CommonLatLng;
import com.torrelin.map.bean.CircleStyle;
import com.torrelin.map.bean.LineStyle;
import com.torrelin.map.bean.PointStyle;
import com.torrelin.map.bean.PolygonStyle;
import com.torrelin.map.bean.RunwayStyle;

import java.util.ArrayList;
import java.util.Map;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 代理类
 * - 单例设计模式，支持多线程
 */
public final class MapDelegate {

    /**
     * Null until setMapDelegate runs, and null again after onDestroy. Because it is public, it can
     * also be assigned directly, bypassing the null check in setMapDelegate.
     */
    public MapController delegate;

    /**
     * 用于延迟创建单例的工厂
     */
    public static final class InstanceFactory extends Lambda implements Function0 {
        /**
         * Shared factory handed to the lazy holder; each invoke builds a new MapDelegate, but a
         * synchronized Lazy calls it at most once.
         */
        public static final InstanceFactory INSTANCE = new InstanceFactory();
        public InstanceFactory() { super(0); }
        @Override
        public final MapDelegate invoke() {
            return new MapDelegate();
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Must stay declared before the instance field: static fields initialize in order, and
     * instance reads this holder through Companion during class initialization.
     */
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);

    /** The single MapDelegate, for callers that read it as a field. */
    public static final MapDelegate instance = Companion.getInstance();

    /**
     * 对外提供单例入口
     */
    public static final class Companion {
        public Companion() {}
        public Companion(DefaultConstructorMarker marker) { this(); }
        /**
         * Returns the one lazily created MapDelegate; the first call builds it through
         * InstanceFactory.
         */
        public final MapDelegate getInstance() {
            Lazy lazy = MapDelegate.lazyInstance;
            return (MapDelegate) lazy.getValue();
        }
    }

    /**
     * Static shortcut for Companion.getInstance; it returns the same object as the instance field.
     */
    public static MapDelegate getInstance() {
        return Companion.getInstance();
    }

    public void setMarkerDragStartListener(Function2 listener) {
        // Read once into a local, so an onDestroy that clears the field between the check and the
        // call cannot cause a NullPointerException here; every method below follows this pattern.
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.setDragStartListener(listener);
        }
    }

    public void setMarkerDragListener(Function2<Object, com.zenlenix.bean.CommonLatLng, kotlin.Unit> listener) {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.setDragListener(listener);
        }
    }

    public void setMarkerDragEndListener(Function2<Object, com.zenlenix.bean.CommonLatLng, kotlin.Unit> listener) {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.setDragEndListener(listener);
        }
    }

    /**
     * 设置被代理的地图实现
     */
    public final void setMapDelegate(MapController baseMap) {
        // A null controller is rejected here; clearing happens only through onDestroy.
        Intrinsics.checkNotNullParameter(baseMap, "baseMap");
        this.delegate = baseMap;
    }

    // 代理类添加代理方法
    public Object getMapView() {
        // Returns whatever view object the controller exposes, or null when no controller is set.
        MapController mapController = this.delegate;
        if (mapController != null) {
            return mapController.getView();
        }
        return null;
    }

    /**
     * Registers the callback through the controller's setStyleLoadedCallback.
     */
    public void setMapClickListener(Function0 function0) {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.setStyleLoadedCallback(function0);
        }
    }

    /**
     * Passes the callback to the controller's takeSnapshot.
     */
    public void setMapReadyCallback(Function1 function1) {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.takeSnapshot(function1);
        }
    }

    /**
     * The lifecycle methods from here on forward the host's callbacks; with no controller set they
     * are dropped, not stored for later.
     */
    public void onCreate(Bundle bundle) {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.onCreate(bundle);
        }
    }

    public void onLowMemory() {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.onLowMemory();
        }
    }

    public void onPause() {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.onPause();
        }
    }

    public void onResume() {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.onResume();
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.onSaveInstanceState(bundle);
        }
    }

    /**
     * The map type code is forwarded unchanged; its meaning is defined by the controller.
     */
    public void setMapType(int i) {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.setMapType(i);
        }
    }

    // Every gesture on: rotate, pinch zoom, scroll, rotate with pinch, pitch.
    public void setUiSettings() {
        setUiSettings(true, true, true, true, true);
    }

    /**
     * The five flags are passed to setGestureSettings in the same order; the no-argument overload
     * turns all five on.
     */
    public void setUiSettings(boolean z, boolean z2, boolean z3, boolean z4, boolean z5) {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.setGestureSettings(z, z2, z3, z4, z5);
        }
    }

    /**
     * Both this method and addCameraMoveListener call setCameraChangeListener, so the listener
     * passed last is the one the controller receives.
     */
    public void addCameraChangeListener(BiInvoker BiInvoker) {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.setCameraChangeListener(BiInvoker);
        }
    }

    /**
     * Registers through setScaleEndListener; removeCameraListener passes null to the same setter.
     */
    public void addCameraIdleListener(BiInvoker BiInvoker) {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.setScaleEndListener(BiInvoker);
        }
    }

    /**
     * The raw Function2 cast drops the generic types so the listener fits the same setter that
     * addCameraChangeListener uses.
     */
    public void addCameraMoveListener(Function2<? super Float, ? super CommonLatLng, Unit> listener) {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.setCameraChangeListener((Function2) listener);
        }
    }

    /**
     * The argument is not used: the scale-end listener is set to null whatever is passed.
     */
    public void removeCameraListener(BiInvoker BiInvoker) {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.setScaleEndListener(null);
        }
    }

    /**
     * Also ignores its argument and sets the camera change listener to null.
     */
    public void removeCameraMoveListener(BiInvoker BiInvoker) {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.setCameraChangeListener(null);
        }
    }

    /**
     * The point is required, the zoom f may be null, and z goes through as the animate flag.
     */
    public void moveCamera(CommonLatLng commonLatLng, Float f, boolean z) {
        Intrinsics.checkNotNullParameter(commonLatLng, "point");
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.moveCamera(commonLatLng, f, z);
        }
    }

    /** Pans without animation, keeping the zoom. */
    public void moveCamera(CommonLatLng commonLatLng) {
        moveCamera(commonLatLng, null, false);
    }

    /** Moves without animation. */
    public void moveCamera(CommonLatLng commonLatLng, Float f) {
        moveCamera(commonLatLng, f, false);
    }

    /**
     * Keeps the current center from getCenter2 and changes the zoom: setZoom(15f, true) becomes
     * moveCamera(center, 15f, true).
     */
    public void setZoom(float f, boolean z) {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.moveCamera(mapController.getCenter2(), f, z);
        }
    }

    /**
     * Both points are required; with no controller the bearing is 0.0, which looks the same as a
     * real zero result.
     */
    public double calculateBearing(CommonLatLng commonLatLng, CommonLatLng commonLatLng2) {
        Intrinsics.checkNotNullParameter(commonLatLng, "aPoint");
        Intrinsics.checkNotNullParameter(commonLatLng2, "bPoint");
        MapController mapController = this.delegate;
        if (mapController != null) {
            return mapController.getBearingBetween(commonLatLng, commonLatLng2);
        }
        return 0.0d;
    }

    /**
     * Returns 0.0 when no controller is set, which callers cannot tell apart from a real zero
     * distance.
     */
    public double calculateDistance(CommonLatLng commonLatLng, CommonLatLng commonLatLng2) {
        Intrinsics.checkNotNullParameter(commonLatLng, "aPoint");
        Intrinsics.checkNotNullParameter(commonLatLng2, "bPoint");
        MapController mapController = this.delegate;
        if (mapController != null) {
            return mapController.getDistance(commonLatLng, commonLatLng2);
        }
        return 0.0d;
    }

    /**
     * Returns the controller's handle for the new point, the kind of Object the point methods
     * below take; null means no controller.
     */
    public Object drawPoint(PointStyle pointStyle) {
        Intrinsics.checkNotNullParameter(pointStyle, "pointStyle");
        MapController mapController = this.delegate;
        if (mapController != null) {
            return mapController.addPoint(pointStyle);
        }
        return null;
    }

    /**
     * Forwards f to the controller's setPointRotation for the given point handle.
     */
    public void setPointScale(Object point, float f) {
        Intrinsics.checkNotNullParameter(point, "point");
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.setPointRotation(point, f);
        }
    }

    /**
     * Passes the handle and the new style to the controller's updatePoint.
     */
    public void addPoint(Object obj, PointStyle pointStyle) {
        Intrinsics.checkNotNullParameter(obj, "point");
        Intrinsics.checkNotNullParameter(pointStyle, "pointStyle");
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.updatePoint(obj, pointStyle);
        }
    }

    /**
     * Removal goes through the controller; the handle must be non-null.
     */
    public void removePoint(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "point");
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.removePoint(obj);
        }
    }

    /**
     * Forwards z to setPolygonHighlight for that polygon.
     */
    public void setPolygonVisible(Object obj, boolean z) {
        Intrinsics.checkNotNullParameter(obj, "polygon");
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.setPolygonHighlight(obj, z);
        }
    }

    /**
     * Removes the polygon through the controller; the handle must be non-null.
     */
    public void removePolygon(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "polygon");
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.removePolygon(obj);
        }
    }

    /**
     * Returns the controller's result as a Map, or null when no controller is set.
     */
    public Map drawPolygon(PolygonStyle polygonStyle) {
        Intrinsics.checkNotNullParameter(polygonStyle, "polygonStyle");
        MapController mapController = this.delegate;
        if (mapController != null) {
            return mapController.addPolygon(polygonStyle);
        }
        return null;
    }

    /**
     * Returns false when no controller is set, as if the point were outside.
     */
    public boolean isPointInPolygon(CommonLatLng commonLatLng, Object obj) {
        Intrinsics.checkNotNullParameter(commonLatLng, "point");
        Intrinsics.checkNotNullParameter(obj, "polygon");
        MapController mapController = this.delegate;
        if (mapController != null) {
            return mapController.isPointInPolygon(commonLatLng, obj);
        }
        return false;
    }

    /**
     * The point list, circle center and d go to isInsideCircle unchanged; returns false when no
     * controller is set.
     */
    public boolean isPolygonInCircle(ArrayList<CommonLatLng> arrayList, CommonLatLng commonLatLng, double d) {
        Intrinsics.checkNotNullParameter(arrayList, "pointList");
        Intrinsics.checkNotNullParameter(commonLatLng, "circleCenterPoint");
        MapController mapController = this.delegate;
        if (mapController != null) {
            return mapController.isInsideCircle(arrayList, commonLatLng, d);
        }
        return false;
    }

    /**
     * The result comes from the controller's isPathVisible; returns false when no controller is
     * set.
     */
    public boolean isPathValid(ArrayList<CommonLatLng> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "pointList");
        MapController mapController = this.delegate;
        if (mapController != null) {
            return mapController.isPathVisible(arrayList);
        }
        return false;
    }

    /**
     * Forwards z to setLineHighlight.
     */
    public void setLineVisible(Object obj, boolean z) {
        Intrinsics.checkNotNullParameter(obj, "line");
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.setLineHighlight(obj, z);
        }
    }

    /**
     * Removes the line through the controller; the handle must be non-null.
     */
    public void removeLine(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "line");
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.removeLine(obj);
        }
    }

    /**
     * Returns the new line's handle, the kind of Object the line methods around it take; null
     * means no controller.
     */
    public Object drawLine(LineStyle lineStyle) {
        Intrinsics.checkNotNullParameter(lineStyle, "lineStyle");
        MapController mapController = this.delegate;
        if (mapController != null) {
            return mapController.addLine(lineStyle);
        }
        return null;
    }

    public void updateLineStyle(Object obj, LineStyle lineStyle) {
        Intrinsics.checkNotNullParameter(obj, "line");
        Intrinsics.checkNotNullParameter(lineStyle, "lineStyle");
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.updateLine(obj, lineStyle);
        }
    }

    /**
     * Passes the point to the controller's addLinePoint for that line; both arguments are
     * required.
     */
    public void addLinePoint(Object obj, CommonLatLng commonLatLng) {
        Intrinsics.checkNotNullParameter(obj, "line");
        Intrinsics.checkNotNullParameter(commonLatLng, "point");
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.addLinePoint(obj, commonLatLng);
        }
    }

    /**
     * Registers the callback through setMoveStateListener.
     */
    public void setMapLoadedCallback(Function1 function1) {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.setMoveStateListener(function1);
        }
    }

    /**
     * Registers the callback through setAnnotationClickListener.
     */
    public void setMapTouchListener(Function1 function1) {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.setAnnotationClickListener(function1);
        }
    }

    /**
     * Returns the controller's result as a Map, or null when no controller is set.
     */
    public Map drawCircle(CircleStyle circleStyle) {
        Intrinsics.checkNotNullParameter(circleStyle, "circleStyle");
        MapController mapController = this.delegate;
        if (mapController != null) {
            return mapController.addCircle(circleStyle);
        }
        return null;
    }

    /**
     * Only the circle handle and the style are null-checked; obj2 may be null and goes to
     * updateCircle as is.
     */
    public void addCircle(Object obj, Object obj2, CircleStyle circleStyle) {
        Intrinsics.checkNotNullParameter(obj, "circle");
        Intrinsics.checkNotNullParameter(circleStyle, "circleStyle");
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.updateCircle(obj, obj2, circleStyle);
        }
    }

    /**
     * Removes the circle through the controller; the handle must be non-null.
     */
    public void removeCircle(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "circle");
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.removeCircle(obj);
        }
    }

    /**
     * Delegates to isPointVisible with the point and d; returns false when no controller is set.
     */
    public boolean isInCircle(CommonLatLng commonLatLng, double d) {
        Intrinsics.checkNotNullParameter(commonLatLng, "point");
        MapController mapController = this.delegate;
        if (mapController != null) {
            return mapController.isPointVisible(commonLatLng, d);
        }
        return false;
    }

    /**
     * Each point has its own double beside it, and all four go to arePointsClose in the same
     * order.
     */
    public boolean isNearLine(CommonLatLng commonLatLng, double d, CommonLatLng commonLatLng2, double d2) {
        Intrinsics.checkNotNullParameter(commonLatLng, "point1");
        Intrinsics.checkNotNullParameter(commonLatLng2, "point2");
        MapController mapController = this.delegate;
        if (mapController != null) {
            return mapController.arePointsClose(commonLatLng, d, commonLatLng2, d2);
        }
        return false;
    }

    /**
     * Forwards z to setCircleHighlight for that circle.
     */
    public void setCircleVisible(Object obj, boolean z) {
        Intrinsics.checkNotNullParameter(obj, "circle");
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.setCircleHighlight(obj, z);
        }
    }

    /**
     * Returns the runway handle, or null when no controller is set.
     */
    public Object drawRunway(RunwayStyle runwayStyle) {
        Intrinsics.checkNotNullParameter(runwayStyle, "runwayStyle");
        MapController mapController = this.delegate;
        if (mapController != null) {
            return mapController.addRunway(runwayStyle);
        }
        return null;
    }

    /**
     * The same center that setZoom reuses; null when no controller is set.
     */
    public CommonLatLng getCenter() {
        MapController mapController = this.delegate;
        if (mapController != null) {
            return mapController.getCenter2();
        }
        return null;
    }

    public String getMapName() {
        String mapName;
        MapController mapController = this.delegate;
        // An empty string covers both a missing controller and a null style name.
        return (mapController == null || (mapName = mapController.getStyleName()) == null) ? "" : mapName;
    }

    public void setMapEventListener(LatLngCallback latLngCallback) {
        Intrinsics.checkNotNullParameter(latLngCallback, "listener");
        MapController mapController = this.delegate;
        if (mapController != null) {
            // The callback goes to setMapClickCallback; null is rejected above.
            mapController.setMapClickCallback(latLngCallback);
        }
    }

    public void onDestroy() {
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.onDestroy();
        }
        // Cleared after forwarding, so no later call reaches the destroyed controller;
        // setMapDelegate must run again before reuse.
        this.delegate = null;
    }

    public void setMapStyle(MapStyle mapStyle) {
        Intrinsics.checkNotNullParameter(mapStyle, "mapStyle");
        MapController mapController = this.delegate;
        if (mapController != null) {
            mapController.setMapStyle(mapStyle);
        }
    }

    public Boolean isInRange(CommonLatLng commonLatLng, CommonLatLng commonLatLng2, int i) {
        Intrinsics.checkNotNullParameter(commonLatLng, "remoter");
        Intrinsics.checkNotNullParameter(commonLatLng2, "flight");
        MapController mapController = this.delegate;
        Boolean isInRange;
        // Yields false when the controller is missing or returns null, and the controller's answer
        // otherwise; a null from isWithinRange becomes false, so this method never returns null.
        if (mapController != null ? (isInRange = mapController.isWithinRange(commonLatLng, commonLatLng2, i)) != null : (isInRange = null) != null) {
            return isInRange;
        }
        return false;
    }
}
