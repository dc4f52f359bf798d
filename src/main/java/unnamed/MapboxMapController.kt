/*
 * Wraps a Mapbox MapView behind the MapController interface. It inflates the view, fixes the UI
 * and gesture settings, and draws markers, lines, circles, polygons and runways as annotations
 * through separate managers whose layers sit below the point layer. Callers get created
 * annotations back as Any, or as maps keyed "polygon", "circle" and "line", and pass them back to
 * the update, remove and geometry-test methods, which check the runtime type and act only on the
 * matching annotation kind. Listeners registered in init keep visibleBounds current and relay zoom
 * and center to the caller's callbacks. Each style load, in init and in setMapStyle, reruns
 * setupStyle to register images, textures and label language.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LogUtil
import com.torrelin.map.R
import com.torrelin.map.bean.CircleStyle
import com.torrelin.map.bean.LineJoinType
import com.torrelin.map.bean.LineStyle
import com.torrelin.map.bean.PointStyle
import com.torrelin.map.bean.PolygonStyle
import com.torrelin.map.bean.RunwayStyle
import com.torrelin.map.utils.MapUtil
import com.torrelin.resource.R.mipmap
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.android.gestures.RotateGestureDetector
import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CoordinateBounds
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.extension.localization.localizeLabels
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.layers.properties.generated.SymbolZOrder
import com.mapbox.maps.plugin.animation.CameraAnimationsPlugin
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.camera
import com.mapbox.maps.plugin.annotation.Annotation
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.AnnotationPlugin
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationClickListener
import com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationDragListener
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.createCircleAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener
import com.mapbox.maps.plugin.delegates.listeners.OnMapLoadedListener
import com.mapbox.maps.plugin.gestures.GesturesPlugin
import com.mapbox.maps.plugin.gestures.OnMapClickListener
import com.mapbox.maps.plugin.gestures.OnMapLongClickListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mapbox.maps.plugin.gestures.OnScaleListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.logo.logo
import com.mapbox.maps.plugin.scalebar.scalebar
import com.mapbox.maps.plugin.viewport.ViewportPlugin
import com.mapbox.maps.plugin.viewport.viewport
import com.mapbox.maps.viewannotation.ViewAnnotationManager
import com.mapbox.turf.TurfTransformation

/**
 * Mapbox地图控制标实现
 */
class MapboxMapController(private val context: Context) : MapController {
    //地图View
    private val mapView: MapView = LayoutInflater.from(context).inflate(R.layout.view_map_box, null, false) as MapView
    //地图控制
    private val mapboxMap: MapboxMap = mapView.getMapboxMap()
    //地图样式
    private var mapStyle: MapStyle = MapStyle.NORMAL
    //可视范围,适用于筛选数据
    private var visibleBounds: CoordinateBounds? = null

    /**
     * Last Style passed to setupStyle; replaced on every style load, so it refers to the newest
     * style only after that load has finished.
     */
    private var style: Style? = null
    // 地图移动监听
    private var moveStateListener: ((Any) -> Unit)? = null

    // 插件
    private val cameraPlugin: CameraAnimationsPlugin = mapView.camera
    /**
     * Plugins are read once from mapView at construction; onDestroy calls cleanup on the camera,
     * gestures, annotation and viewport plugins.
     */
    private val gesturesPlugin: GesturesPlugin = mapView.gestures
    private val viewAnnotationManager: ViewAnnotationManager = mapView.viewAnnotationManager
    private val annotationPlugin: AnnotationPlugin = mapView.annotations
    private val viewportPlugin: ViewportPlugin = mapView.viewport

    // 标注管理器
    private val pointManager: PointAnnotationManager =
        annotationPlugin.createPointAnnotationManager(AnnotationConfig(layerId = "point"))
    /**
     * Every manager except pointManager is created with belowLayerId "point", so lines, circles
     * and polygons render beneath the markers.
     */
    private val lineManager: PolylineAnnotationManager =
        annotationPlugin.createPolylineAnnotationManager(AnnotationConfig(belowLayerId = "point", layerId = "line"))
    /**
     * Dashed lines need their own manager because lineDasharray is set on the whole layer: 3.0
     * then 1.0 gives dashes three line widths long with one-width gaps, for every line in this
     * manager.
     */
    private val dashedLineManager: PolylineAnnotationManager =
        annotationPlugin.createPolylineAnnotationManager(AnnotationConfig(belowLayerId = "point", layerId = "lineDasharray")).apply {
            // 设置虚线样式参数
            lineDasharray = listOf(3.0, 1.0)
        }

    /**
     * Holds lines drawn with a texture pattern taken from StyleHelper; setupStyle registers the
     * pattern images on each loaded style.
     */
    private val textureLineManager =
        annotationPlugin.createPolylineAnnotationManager(AnnotationConfig(belowLayerId = "point", layerId = "lineTexture"))
    private val circleManager: CircleAnnotationManager =
        annotationPlugin.createCircleAnnotationManager(AnnotationConfig(belowLayerId = "point", layerId = "circle"))
    /**
     * Polygons from addPolygon, circle fills from addCircle and runways from addRunway all live in
     * this one manager.
     */
    private val polygonManager: PolygonAnnotationManager = annotationPlugin.createPolygonAnnotationManager(AnnotationConfig(belowLayerId = "point", layerId = "polygon"))
    // 初始化地图缩放级别
    private var zoom: Double = 15.0
    //画面显示回调
    private var styleLoadedCallback: (() -> Unit)? = null
    //地图缩放或者位移结束回调
    private var scaleEndListener: ((Any, CommonLatLng) -> Unit)? = null
    //标注点击回调
    private var annotationClickListener: ((Any) -> Unit)? = null
    //缩放回调
    private var zoomCenterListener: ((Any, CommonLatLng) -> Unit)? = null
    //地图点击回调
    private var mapClickCallback: LatLngCallback? = null
    //拖动回调
    private var dragStartListener: ((Any, CommonLatLng) -> Unit)? = null
    /**
     * dragListener fires on each step of a marker drag, while dragStartListener and
     * dragEndListener fire once at the start and end; each receives the PointAnnotation and its
     * point as CommonLatLng.
     */
    private var dragListener: ((Any, CommonLatLng) -> Unit)? = null
    private var dragEndListener: ((Any, CommonLatLng) -> Unit)? = null

    //地图就绪监听
    private val mapLoadedListener = OnMapLoadedListener {
        // Runs once the map reports loaded. If the callback is set after that,
        // setStyleLoadedCallback calls it directly, so the caller is notified in either order.
        styleLoadedCallback?.invoke()
        // 初始更新缩放和中心
        zoomCenterListener?.invoke((mapboxMap.cameraState.zoom).toFloat(), getCenter2())
    }
    //相机变化监听
    private val cameraChangeListener = OnCameraChangeListener {
        // Rebuilt on every camera change, including animated changes from moveCamera and
        // setBearing. The options carry only center and zoom, so visibleBounds is computed from
        // those two values.
        val cameraOptions = CameraOptions.Builder()
            .center(mapboxMap.cameraState.center)
            .zoom(mapboxMap.cameraState.zoom)
            .build()
        // visibleBounds stays null until the first camera change, and isPointVisible and
        // isPathVisible answer false while it is null.
        visibleBounds = mapboxMap.coordinateBoundsForCamera(cameraOptions)

        // 更新缩放和中心
        zoomCenterListener?.invoke((mapboxMap.cameraState.zoom).toFloat(), getCenter2())
    }

    private val rotateListener = object : OnRotateListener {
        override fun onRotate(detector: RotateGestureDetector) {

        }

        override fun onRotateBegin(detector: RotateGestureDetector) {

        }

        override fun onRotateEnd(detector: RotateGestureDetector) {

        }
    }

    private val moveListener = object : OnMoveListener {

        // Returning false leaves the pan to the map; returning true would tell the gestures plugin
        // that the move was handled, and the map would not scroll.
        override fun onMove(detector: MoveGestureDetector): Boolean {
            //拖动地图
            return false
        }

        // Paired with onMoveEnd: the caller gets true when a pan starts and false when it ends.
        override fun onMoveBegin(detector: MoveGestureDetector) {
            moveStateListener?.invoke(true)
        }

        // Bounds are refreshed here as well as in the camera listener, so they match the final
        // position when the drag stops.
        override fun onMoveEnd(detector: MoveGestureDetector) {
            //拖动地图结束,重置可视范围
            val cameraOptions = CameraOptions.Builder()
                .center(mapboxMap.cameraState.center)
                .zoom(mapboxMap.cameraState.zoom)
                .build()
            visibleBounds = mapboxMap.coordinateBoundsForCamera(cameraOptions)

            //回调中心点与缩放级别
            zoomCenterListener?.invoke((mapboxMap.cameraState.zoom).toFloat(), getCenter2())
            // scaleEndListener fires after a pan as well as after a pinch, so it reports the end
            // of either gesture; its first argument is the zoom as a Float.
            scaleEndListener?.invoke((mapboxMap.cameraState.zoom).toFloat(), getCenter2())

            moveStateListener?.invoke(false)
        }

    }

    //拖动Anno点监听

    private val annotationDragListener = object : OnPointAnnotationDragListener {
        // The listener is attached only to pointManager, and any annotation that is not a
        // PointAnnotation is dropped before reaching the caller.
        override fun onAnnotationDrag(annotation: Annotation<*>) {
            if (annotation !is PointAnnotation) {
                return
            }
            // Reports the annotation's point at the time of the event, converted with toLatLng.
            dragListener?.invoke(annotation, toLatLng(annotation.point))
        }

        override fun onAnnotationDragFinished(annotation: Annotation<*>) {
            if (annotation !is PointAnnotation) {
                return
            }
            dragEndListener?.invoke(annotation, toLatLng(annotation.point))
        }

        override fun onAnnotationDragStarted(annotation: Annotation<*>) {
            if (annotation !is PointAnnotation) {
                return
            }
            dragStartListener?.invoke(annotation, toLatLng(annotation.point))
        }

    }

    /**
     * Returning true consumes the tap, so it is not passed on to listeners registered later, such
     * as the map click listener.
     */
    private val pointClickListener = OnPointAnnotationClickListener { annotation ->
        annotationClickListener?.invoke(annotation)
        true
    }

    /**
     * Converts the tapped Point to CommonLatLng for mapClickCallback and returns true to mark the
     * tap as handled.
     */
    private val mapClickListener = OnMapClickListener { point ->
        mapClickCallback?.onLatLngReceived(toLatLng(point))
        true
    }


    /**
     * Returning false leaves long presses unhandled here.
     */
    private val mapLongClickListener = OnMapLongClickListener { point ->
        false
    }

    private val scaleListener = object : OnScaleListener {
        // Called on every pinch step: stores the new zoom and reports it together with the center.
        // The camera listener also reports during the same pinch, so zoomCenterListener can be
        // called from both.
        override fun onScale(detector: StandardScaleGestureDetector) {
            //更新显示的缩放级别
            zoom = mapboxMap.cameraState.zoom
            zoomCenterListener?.invoke((mapboxMap.cameraState.zoom).toFloat(), getCenter2())
        }

        override fun onScaleBegin(detector: StandardScaleGestureDetector) {

        }

        // Once the pinch ends, the bounds are recomputed and scaleEndListener gets the final zoom
        // and center.
        override fun onScaleEnd(detector: StandardScaleGestureDetector) {
            //缩放结束,重置可视范围
            val cameraOptions = CameraOptions.Builder()
                .center(mapboxMap.cameraState.center)
                .zoom(mapboxMap.cameraState.zoom)
                .build()
            visibleBounds = mapboxMap.coordinateBoundsForCamera(cameraOptions)

            scaleEndListener?.invoke((mapboxMap.cameraState.zoom).toFloat(), getCenter2())
        }

    }


    /**
     * Turns off the logo, attribution, compass and scale bar, then sets gestures so that rotation
     * is off while pinch, pan, pitch and the tap-zoom gestures are on.
     */
    init {

        // 初始化地图设置
        mapView.logo.updateSettings { enabled = false }
        mapView.attribution.updateSettings { enabled = false }
        mapView.compass.updateSettings { enabled = false }
        mapView.scalebar.updateSettings { enabled = false }

        gesturesPlugin.updateSettings {
            rotateEnabled = false             // 禁用双指旋转
            pinchToZoomEnabled = true         // 启用双指缩放
            scrollEnabled = true             // 启用单指滑动（地图移动）
            simultaneousRotateAndPinchToZoomEnabled = true
            pitchEnabled = true
            doubleTapToZoomInEnabled = true        // 启用双击放大
            doubleTouchToZoomOutEnabled = true    // 启用双指点击缩小
            quickZoomEnabled = true

        }

        // 初始化事件
        gesturesPlugin.addOnMoveListener(moveListener)
        gesturesPlugin.addOnRotateListener(rotateListener)
        gesturesPlugin.addOnMapClickListener(mapClickListener)
        gesturesPlugin.addOnScaleListener(scaleListener)
        gesturesPlugin.addOnMapLongClickListener(mapLongClickListener)
        // Drag and click work only for annotations made by pointManager; dragging also needs the
        // marker to be created or updated with draggable true.
        pointManager.addDragListener(annotationDragListener)
        pointManager.addClickListener(pointClickListener)
        // These two map listeners keep visibleBounds current and drive the styleLoadedCallback and
        // zoomCenterListener notifications.
        mapboxMap.addOnCameraChangeListener(cameraChangeListener)
        mapboxMap.addOnMapLoadedListener(mapLoadedListener)
        // The first style, NORMAL, loads asynchronously; when it finishes, onStyleChanged
        // registers marker images, textures and label language on it.
        mapboxMap.loadStyleUri(getStyleUri(mapStyle)) {
            onStyleChanged(it)
        }
        // AUTO lets the symbol layer order markers by symbolSortKey, which addPoint and
        // updatePoint set from zIndex.
        pointManager.symbolZOrder = SymbolZOrder.AUTO


    }

    /**
     * Returns the MapView as Any for the caller to place in its layout.
     */
    override fun getView(): Any {
        return mapView
    }

    override fun setMoveStateListener(r: ((Any) -> Unit)?) {
        moveStateListener = r
    }

    /**
     * Applies only the non-null fields of pointStyle, so a style with just rotate = 90 turns the
     * icon and keeps its position, image and anchor. Anything other than a PointAnnotation is
     * ignored. The final update call pushes the changed properties to the layer.
     */
    override fun updatePoint(point: Any, pointStyle: PointStyle) {
        if (point is PointAnnotation) {
            pointStyle.point?.let {
                point.point = toPoint(it)
            }
            pointStyle.draggable?.let {
                point.isDraggable = it
            }
            pointStyle.bitmap?.let {
                point.iconImageBitmap = it
            }
            pointStyle.rotate?.let {
                point.iconRotate = it.toDouble()
            }
            pointStyle.anchor?.anchor?.let {
                point.iconAnchor = MapHelper.toIconAnchor(it)
            }
            pointStyle.zIndex?.let {
                point.symbolSortKey = it.toDouble()
            }
            pointManager.update(point)
        }
    }

    /**
     * Stores the callback and, if the current style is already loaded, runs it at once; otherwise
     * mapLoadedListener runs it later.
     */
    override fun setStyleLoadedCallback(s: (() -> Unit)?) {
        styleLoadedCallback = s
        if (mapboxMap.getStyle()?.isStyleLoaded() == true) {
            s?.invoke()
        }
    }

    /**
     * Delegates the range check to MapHelper unchanged.
     */
    override fun isWithinRange(remoter: CommonLatLng, flight: CommonLatLng, i1: Int): Boolean? {
        return MapHelper.isWithinRange(remoter, flight, i1)
    }

    /**
     * The branch is chosen as in addLine: isDottedLine first, then a non-null textureID, and
     * otherwise a plain line. For example, a style with isDottedLine true and a textureID takes
     * the dashed branch and gets no pattern. Points are always replaced; join, color, width and
     * sort key change only when given.
     */
    override fun updateLine(line: Any, lineStyle: LineStyle) {
        if (line is PolylineAnnotation) {
            if (lineStyle.isDottedLine) {
                line.points = lineStyle.points.map { toPoint(it) }
                lineStyle.joinType?.let {
                    line.lineJoin = when (it) {
                        LineJoinType.ROUND -> {
                            LineJoin.ROUND
                        }

                        LineJoinType.MITER -> {
                            LineJoin.MITER
                        }

                        LineJoinType.BEVEL -> {
                            LineJoin.BEVEL
                        }
                    }

                }
                lineStyle.lineColor?.let {
                    line.lineColorInt = it
                }
                lineStyle.lineWidth?.let {

                    // Width from the style goes through DensityUtil.toPx before it is set.
                    line.lineWidth = DensityUtil.toPx(context, it).toDouble()
                }
                lineStyle.zIndex?.let {
                    line.lineSortKey = it.toDouble()
                }
                dashedLineManager.update(line)
                return
            }
            if (lineStyle.textureID != null) {
                line.points = lineStyle.points.map { toPoint(it) }
                lineStyle.joinType?.let {
                    line.lineJoin = when (it) {
                        LineJoinType.ROUND -> {
                            LineJoin.ROUND
                        }

                        LineJoinType.MITER -> {
                            LineJoin.MITER
                        }

                        LineJoinType.BEVEL -> {
                            LineJoin.BEVEL
                        }
                    }

                }
                lineStyle.lineColor?.let {
                    line.lineColorInt = it
                }
                lineStyle.lineWidth?.let {

                    line.lineWidth = DensityUtil.toPx(context, it).toDouble()
                }
                // The pattern is reassigned on every update from StyleHelper for the current
                // textureID.
                val pattern = StyleHelper.getTexturePattern(lineStyle.textureID)
                line.linePattern = pattern
                lineStyle.zIndex?.let {
                    line.lineSortKey = it.toDouble()
                }
                textureLineManager.update(line)
                return
            }
            line.points = lineStyle.points.map { toPoint(it) }
            lineStyle.joinType?.let {
                line.lineJoin = when (it) {
                    LineJoinType.ROUND -> {
                        LineJoin.ROUND
                    }

                    LineJoinType.MITER -> {
                        LineJoin.MITER
                    }

                    LineJoinType.BEVEL -> {
                        LineJoin.BEVEL
                    }
                }

            }
            lineStyle.lineColor?.let {
                line.lineColorInt = it
            }
            lineStyle.lineWidth?.let {

                line.lineWidth = DensityUtil.toPx(context, it).toDouble()
            }
            lineStyle.zIndex?.let {
                line.lineSortKey = it.toDouble()
            }
            lineManager.update(line)
        }
    }

    /**
     * Deletes only the fill. The outline that addPolygon returned under "line" is a separate
     * annotation and is removed through removeLine.
     */
    override fun removePolygon(polygon: Any) {
        if (polygon is PolygonAnnotation) {
            polygonManager.delete(polygon)
        }
    }

    /**
     * Rebuilds the circle from its center and radius in meters, treating a null radius as 0.0. It
     * then rewrites the fill polygon and, when given, the outline line from the same shape.
     */
    override fun updateCircle(
        circle: Any,
        line: Any?,
        circleStyle: CircleStyle
    ) {
        // Turf returns a polygon approximating the circle; its first ring is reused below as the
        // outline points, so the fill and outline share one shape.
        val circleGeometry: Polygon? =
            TurfTransformation.circle(toPoint(circleStyle.point), circleStyle.radius ?: 0.0, "meters")

        if (circle is PolygonAnnotation) {
            circle.geometry = circleGeometry!!
            // Opacity is reset to 1.0 each time, while the fill color changes only if
            // circleStyle.fillColor is set.
            circle.fillOpacity = 1.0
            if (circleStyle.fillColor != null) {
                circle.fillColorInt = circleStyle.fillColor
            }
            circleStyle.zIndex?.let {
                circle.fillSortKey = it.toDouble()
            }

            polygonManager.update(circle)
        }
        if (circleGeometry != null) {
            // The outline is updated only when line is a PolylineAnnotation and the ring list is
            // non-empty; a null line or any other type leaves the outline untouched.
            if (circleGeometry.coordinates().isNotEmpty()) {
                if (line != null) {
                    if (line is PolylineAnnotation) {
                        val polylineAnnotation: PolylineAnnotation =
                            line.apply {
                                // Copies the first ring's points into a new list for the polyline.
                                points = circleGeometry.coordinates().get(0).map { point -> point }
                                lineJoin = LineJoin.ROUND
                                if (circleStyle.strokeColor != null) {
                                    lineColorInt = circleStyle.strokeColor
                                }
                                circleStyle.strokeWidth?.let {
                                    lineWidth = DensityUtil.toPx(context, it).toDouble()
                                }
                                circleStyle.zIndex?.let {
                                    lineSortKey = it.toDouble()
                                }

                            }
                        // Pushed through lineManager, the same manager that addCircle uses for the
                        // outline.
                        lineManager.update(polylineAnnotation)
                    }
                }
            }
        }
    }

    override fun setMapType(i1: Int) {
    }

    override fun setDragListener(w: ((Any, CommonLatLng) -> Unit)?) {
        dragListener = w
    }

    override fun setCircleHighlight(
        circle: Any,
        z: Boolean
    ) {
    }

    /**
     * Like setStyleLoadedCallback, this reports the current zoom and center immediately when the
     * style is loaded, so the new listener gets a value without waiting for the next camera move.
     */
    override fun setCameraChangeListener(q: ((Any, CommonLatLng) -> Unit)?) {
        zoomCenterListener = q
        if (mapboxMap.getStyle()?.isStyleLoaded() == true) {
            zoomCenterListener?.invoke((mapboxMap.cameraState.zoom).toFloat(), getCenter2())
        }
    }

    override fun setDragStartListener(v: ((Any, CommonLatLng) -> Unit)?) {
        dragStartListener = v
    }

    /**
     * Both paths use flyTo. When z is true the animation is fixed at 300 ms; when z is false the
     * plugin's default animation options apply.
     */
    override fun setBearing(f1: Float, z: Boolean) {
        if (z) {
            val option = CameraOptions.Builder().bearing(f1.toDouble()).build()
            cameraPlugin.flyTo(
                option, MapAnimationOptions.Builder().duration(300).build()
            )
        } else {
            val option = CameraOptions.Builder().bearing(f1.toDouble()).build()
            cameraPlugin.flyTo(
                option
            )
        }
    }

    /**
     * The snapshot arrives asynchronously; deliverSnapshot passes it on only if a bitmap was
     * produced.
     */
    override fun takeSnapshot(rb: ((Any) -> Unit)?) {
        mapView.snapshot {
            deliverSnapshot(rb, it)
        }
    }

    /**
     * Does nothing for a position that fails isValid. A null f1 keeps the current zoom, so at zoom
     * 15.0 only the center moves. When z is true the camera flies there in 300 ms; when z is false
     * it eases there with default options.
     */
    override fun moveCamera(
        latLng: CommonLatLng,
        f1: Float?,
        z: Boolean
    ) {
        if (!latLng.isValid()) {
            return
        }
        val zoomFinal = f1?.toDouble() ?: mapboxMap.cameraState.zoom
        if (z) {
            val option = CameraOptions.Builder()
                .center(toPoint(latLng))
                .zoom(zoomFinal)
                .build()
            cameraPlugin.flyTo(
                option,
                MapAnimationOptions.Builder().duration(300).build()
            )
        } else {
            val option = CameraOptions.Builder()
                .center(toPoint(latLng))
                .zoom(zoomFinal)
                .build()
            cameraPlugin.easeTo(
                option
            )
        }
    }

    /**
     * Creates two annotations from the same points: a fill in polygonManager and an outline
     * polyline in lineManager, returned under "polygon" and "line". Fill color, stroke color and
     * zIndex are optional, but strokeWidth is always converted with DensityUtil.toPx.
     */
    override fun addPolygon(polygonStyle: PolygonStyle): Map<String, Any> {
        val datas = HashMap<String, Any>()
        val points: List<Point> = polygonStyle.points.map {
            toPoint(it)
        }
        val polygonAnnotationManager = polygonManager
        // The points become the single outer ring of the polygon, with the fill opacity fixed at
        // 1.0.
        val polygonAnnotationOptions = PolygonAnnotationOptions()
            .withPoints(listOf(points))
            .withFillOpacity(1.0)
        polygonStyle.fillColor?.let {
            polygonAnnotationOptions.withFillColor(it)
        }
        polygonStyle.zIndex?.let {
            polygonAnnotationOptions.withFillSortKey(it.toDouble())
        }
        datas["polygon"] = polygonAnnotationManager.create(polygonAnnotationOptions)
        val polylineAnnotationManager = lineManager
        val options = PolylineAnnotationOptions()
            .withPoints(points)
            .withLineJoin(com.mapbox.maps.extension.style.layers.properties.generated.LineJoin.ROUND)
        polygonStyle.strokeColor?.let {
            options.withLineColor(it)
        }
        options.withLineWidth(DensityUtil.toPx(context, polygonStyle.strokeWidth).toDouble())
        polygonStyle.zIndex?.let {
            options.withLineSortKey(it.toDouble())
        }
        datas["line"] = polylineAnnotationManager.create(options)
        return datas
    }

    /**
     * Gives the current camera center as CommonLatLng; every zoom and center callback gets its
     * second argument from here.
     */
    override fun getCenter2(): CommonLatLng {
        return toLatLng(mapboxMap.cameraState.center)
    }

    override fun setScaleEndListener(b: ((Any, CommonLatLng) -> Unit)?) {
        scaleEndListener = b
    }

    /**
     * A repeated style is ignored. A new style reloads its URI, and because images added to a
     * style belong to that style, onStyleChanged registers them again on the new one.
     */
    override fun setMapStyle(mapStyle: MapStyle) {
        if (this.mapStyle == mapStyle) {
            return
        }
        this.mapStyle = mapStyle
        mapboxMap.loadStyleUri(getStyleUri(mapStyle)) {
            onStyleChanged(it)
        }
    }

    /**
     * Picks the manager from the style. isDottedLine goes to dashedLineManager; otherwise a
     * non-null textureID goes to textureLineManager with its pattern; otherwise the line goes to
     * lineManager. Join type, color, width and zIndex are set only when present. The returned
     * PolylineAnnotation is the handle for updateLine, addLinePoint and removeLine.
     */
    override fun addLine(lineStyle: LineStyle): Any {
        if (lineStyle.isDottedLine) {
            val options = PolylineAnnotationOptions()
            options.withPoints(lineStyle.points.map { p -> toPoint(p) })
            // LineJoinType maps one to one onto Mapbox LineJoin: ROUND, MITER and BEVEL.
            lineStyle.joinType?.let {
                options.withLineJoin(
                    when (it) {
                        LineJoinType.ROUND -> {
                            LineJoin.ROUND
                        }

                        LineJoinType.MITER -> {
                            LineJoin.MITER
                        }

                        LineJoinType.BEVEL -> {
                            LineJoin.BEVEL
                        }
                    }
                )
            }
            lineStyle.lineColor?.let {
                options.withLineColor(it)
            }
            lineStyle.lineWidth?.let {

                options.withLineWidth(DensityUtil.toPx(context, it).toDouble())
            }
            lineStyle.zIndex?.let {
                options.withLineSortKey(it.toDouble())
            }

            return dashedLineManager.create(options)

        }
        if (lineStyle.textureID != null) {
            val options = PolylineAnnotationOptions()
            options.withPoints(lineStyle.points.map { p -> toPoint(p) })
            lineStyle.joinType?.let {
                options.withLineJoin(
                    when (it) {
                        LineJoinType.ROUND -> {
                            LineJoin.ROUND
                        }

                        LineJoinType.MITER -> {
                            LineJoin.MITER
                        }

                        LineJoinType.BEVEL -> {
                            LineJoin.BEVEL
                        }
                    }
                )
            }
            lineStyle.lineColor?.let {
                options.withLineColor(it)
            }
            lineStyle.lineWidth?.let {
                options.withLineWidth(DensityUtil.toPx(context, it).toDouble())
            }
            // The texture pattern is set directly on the options, since it is taken from
            // StyleHelper for textureID.
            val pattern = StyleHelper.getTexturePattern(lineStyle.textureID)
            options.linePattern = pattern
            lineStyle.zIndex?.let {
                options.withLineSortKey(it.toDouble())
            }
            return textureLineManager.create(options)
        }
        val options = PolylineAnnotationOptions()
        options.withPoints(lineStyle.points.map { p -> toPoint(p) })
        lineStyle.joinType?.let {
            options.withLineJoin(
                when (it) {
                    LineJoinType.ROUND -> {
                        LineJoin.ROUND
                    }

                    LineJoinType.MITER -> {
                        LineJoin.MITER
                    }

                    LineJoinType.BEVEL -> {
                        LineJoin.BEVEL
                    }
                }
            )
        }
        lineStyle.lineColor?.let {
            options.withLineColor(it)
        }
        lineStyle.lineWidth?.let {

            options.withLineWidth(DensityUtil.toPx(context, it).toDouble())
        }
        lineStyle.zIndex?.let {
            options.withLineSortKey(it.toDouble())
        }
        return lineManager.create(options)
    }

    /**
     * Circles are PolygonAnnotations in polygonManager, so this removes only the fill; the "line"
     * outline from addCircle needs removeLine.
     */
    override fun removeCircle(circle: Any) {
        if (circle is PolygonAnnotation) {
            polygonManager.delete(circle)
        }
    }

    /**
     * Only a PointAnnotation handle is deleted; any other type is ignored.
     */
    override fun removePoint(point: Any) {
        if (point is PointAnnotation) {
            pointManager.delete(point)
        }
    }

    /**
     * Returns true when the bounds that MapHelper builds from point and d1 intersect the last
     * computed visibleBounds. Before any camera change those bounds are null, and the answer is
     * false.
     */
    override fun isPointVisible(point: CommonLatLng, d1: Double): Boolean {
        return (visibleBounds?.let {
            it.intersects(
                MapHelper.getCircleBounds(point, d1),
                true
            )
        }) ?: false
    }

    /**
     * Appends one point by assigning a new list, the old points plus the new one, and then calls
     * update on textureLineManager.
     */
    override fun addLinePoint(line: Any, point: CommonLatLng) {
        if (line is PolylineAnnotation) {
            line.points += toPoint(point)
            textureLineManager.update(line)
        }
    }

    override fun arePointsClose(
        point1: CommonLatLng,
        d1: Double,
        point2: CommonLatLng,
        d2: Double
    ): Boolean {
        return MapHelper.arePointsClose(point1, d1, point2, d2)
    }

    /**
     * Builds one polygon from the boundary points that MapUtil returns for the two runway ends and
     * runWayRadius. strokeColor becomes the fill outline color, so no separate polyline is
     * created, unlike addCircle and addPolygon.
     */
    override fun addRunway(runwayStyle: RunwayStyle): Any {
        val manager = polygonManager
        val options = PolygonAnnotationOptions()
        options.withPoints(
            listOf(
                MapUtil.getCircleBoundaryPoints(
                    runwayStyle.firstPoint, runwayStyle.secondPoint, runwayStyle.runWayRadius
                ).map { toPoint(it) }
            )
        )
        options.withFillOpacity(1.0)
        runwayStyle.fillColor?.let {
            options.withFillColor(it)
        }
        runwayStyle.strokeColor?.let {
            options.withFillOutlineColor(it)
        }
        runwayStyle.zIndex?.let {
            options.withFillSortKey(it.toDouble())
        }
        return manager.create(options)
    }

    override fun isInsideCircle(
        pointList: ArrayList<*>,
        circleCenterPoint: CommonLatLng,
        d1: Double
    ): Boolean {
        return MapHelper.isInsideCircle(
            pointList,
            circleCenterPoint,
            d1
        )
    }

    /**
     * Empties all six annotation managers; onDestroy calls this first.
     */
    fun clearAllAnnotations() {
        // 清除所有标位
        pointManager.deleteAll()
        // 清除所有线
        lineManager.deleteAll()
        // 清除所有虚线
        dashedLineManager.deleteAll()
        // 清除所有纹理线
        textureLineManager.deleteAll()
        // 清除所有圆
        circleManager.deleteAll()
        // 清除所有面
        polygonManager.deleteAll()
    }

    /**
     * Flattens every ring of the polygon, the outer ring and any holes, into one CommonLatLng list
     * in order, then lets MapUtil test the point against it. For example, a triangle stored as one
     * closed ring of 4 points gives a 4-point list. A handle that is not a polygon returns false.
     */
    override fun isPointInPolygon(point: CommonLatLng, polygon: Any): Boolean {
        if (polygon is PolygonAnnotation) {
            val points = ArrayList<CommonLatLng>()
            polygon.points.map {
                it.map { p ->
                    points.add(
                        toLatLng(p),

                        )
                }


            }
            return MapUtil.isPointInPolygon(point, points)
        }
        return false
    }

    override fun setMapClickCallback(listener: LatLngCallback) {
        mapClickCallback = listener
    }

    /**
     * Maps each MapStyle to a Mapbox-hosted style URI. The when covers all three values, so adding
     * a MapStyle needs a branch here.
     */
    fun getStyleUri(mapStyle: MapStyle): String {
        return when (mapStyle) {
            MapStyle.NORMAL -> {
                "mapbox://styles/mapbox/streets-v12"
            }

            MapStyle.SATELLITE -> {
                "mapbox://styles/mapbox/satellite-v9"
            }

            MapStyle.NIGHT -> {
                "mapbox://styles/mapbox/traffic-night-v2"
            }
        }

    }

    /**
     * Same rule as isPointVisible, using the bounds MapHelper builds around the whole path; the
     * answer is false while visibleBounds is null.
     */
    override fun isPathVisible(pointList: ArrayList<*>): Boolean {
        return (visibleBounds?.let {
            it.intersects(
                MapHelper.getPathBounds(pointList),
                true
            )
        }) ?: false
    }

    /**
     * Overwrites only these five flags; double-tap, double-touch and quick zoom keep the values
     * set in init.
     */
    override fun setGestureSettings(
        rotateEnabled: Boolean,
        pinchToZoomEnabled: Boolean,
        scrollEnabled: Boolean,
        simultaneousRotateAndPinch: Boolean, pitchEnabled: Boolean
    ) {
        gesturesPlugin.updateSettings {
            this.rotateEnabled = rotateEnabled
            this.pinchToZoomEnabled = pinchToZoomEnabled
            this.scrollEnabled = scrollEnabled
            this.simultaneousRotateAndPinchToZoomEnabled =
                simultaneousRotateAndPinch
            this.pitchEnabled = pitchEnabled
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.error("MapBoxMap onCreate")
    }

    /**
     * Annotations and view annotations are cleared and the plugins cleaned up while the view still
     * exists; mapView.onDestroy comes last.
     */
    override fun onDestroy() {
        // 清除所有标注
        clearAllAnnotations()

        // 移除所有视图标注
        viewAnnotationManager.removeAllViewAnnotations()

        // 清理插件
        cameraPlugin.cleanup()
        annotationPlugin.cleanup()
        viewportPlugin.cleanup()
        gesturesPlugin.cleanup()
        mapView.onDestroy()
    }

    /**
     * Forwards the low-memory signal to the MapView.
     */
    override fun onLowMemory() {
        mapView.onLowMemory()
    }

    override fun onPause() {
        LogUtil.error("MapBoxMap onPause")
    }

    override fun onResume() {
        LogUtil.error("MapBoxMap onResume")
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        LogUtil.error("MapBoxMap onSaveInstanceState")
    }

    override fun setDragEndListener(x: ((Any, CommonLatLng) -> Unit)?) {
        dragEndListener = x
    }

    /**
     * Returns null and creates nothing when pointStyle.point is null. Draggable defaults to false;
     * the icon bitmap, rotation, anchor and zIndex are applied only when set.
     */
    override fun addPoint(pointStyle: PointStyle): Any? {


        return pointStyle.point?.let { point ->
            val manager = pointManager
            val pointAnnotationOptions: PointAnnotationOptions =
                PointAnnotationOptions()
                    .withPoint(toPoint(point))
                    .withDraggable(pointStyle.draggable ?: false)
            pointStyle.bitmap?.let {
                pointAnnotationOptions.withIconImage(it)
            }
            pointStyle.rotate?.let {
                pointAnnotationOptions.withIconRotate(it.toDouble())
            }
            pointStyle.anchor?.anchor?.let {
                pointAnnotationOptions.withIconAnchor(MapHelper.toIconAnchor(it))
            }
            pointStyle.zIndex?.let {
                pointAnnotationOptions.withSymbolSortKey(it.toDouble())
            }
            manager.create(pointAnnotationOptions)
        }
    }

    override fun getDistance(aPoint: CommonLatLng, bPoint: CommonLatLng): Double {
        return MapHelper.getDistance(aPoint, bPoint)
    }

    override fun getBearingBetween(aPoint: CommonLatLng, bPoint: CommonLatLng): Double {
        return MapHelper.getBearingBetween(aPoint, bPoint)
    }

    /**
     * Stores the style and registers three marker bitmaps under fixed image IDs, the line textures
     * from StyleHelper, and the label language. Images belong to the style, so this must run after
     * every style load.
     */
    fun setupStyle(y: Style) {
        style = y
        y.addImage(
            "marker-image-device",
            ContextCompat.getDrawable(context, mipmap.icon_remoter_point_normal)!!.toBitmap()
        )
        y.addImage(
            "marker-image-plane",
            ContextCompat.getDrawable(context, mipmap.icon_drone_enable_normal)!!.toBitmap()
        )
        y.addImage(
            "marker-image-home",
            ContextCompat.getDrawable(context, mipmap.icon_map_home)!!.toBitmap()
        )
        StyleHelper.addTextures(context, y)
        // Label language follows the first locale in the device configuration.
        y.localizeLabels(context.resources.configuration.locales[0]!!)
    }

    override fun setPolygonHighlight(
        polygon: Any,
        z: Boolean
    ) {
    }

    fun setGesturesEnabled(z: Boolean) {
    }

    override fun setAnnotationClickListener(u: ((Any) -> Unit)?) {
        annotationClickListener = u
    }

    override fun setLineHighlight(
        line: Any,
        z: Boolean
    ) {
    }

    /**
     * CommonLatLng takes latitude first while Point stores longitude first; for example, a Point
     * at lng 20.0, lat 10.0 becomes CommonLatLng(10.0, 20.0).
     */
    fun toLatLng(point: Point): CommonLatLng {
        return CommonLatLng(point.latitude(), point.longitude())
    }

    /**
     * Returns the enum constant's name, such as "NORMAL".
     */
    override fun getStyleName(): String {
        return mapStyle.name
    }

    /**
     * Reverse of toLatLng: Point.fromLngLat expects longitude first.
     */
    fun toPoint(lng: CommonLatLng): Point {
        return Point.fromLngLat(lng.lng, lng.lat)
    }

    /**
     * Approximates the circle with a Turf polygon, with a null radius treated as 0.0 meters. The
     * polygon is stored in polygonManager under "circle" and filled with fillColor, or with
     * transparent when none is given. If the polygon has a ring, its first ring is also drawn as a
     * ROUND-joined outline in lineManager under "line"; without a fillColor only that outline is
     * visible.
     */
    override fun addCircle(circleStyle: CircleStyle): Map<String, Any> {
        val datas = HashMap<String, Any>()
        val circleGeometry: Polygon =
            TurfTransformation.circle(toPoint(circleStyle.point), circleStyle.radius ?: 0.0, "meters")

        val polygonAnnotationManager = polygonManager

        val polygonAnnotationOptions = PolygonAnnotationOptions()
            .withGeometry(circleGeometry)
            .withFillOpacity(1.0)
            .withFillColor(circleStyle.fillColor ?: Color.TRANSPARENT)
        circleStyle.zIndex?.let {
            polygonAnnotationOptions.withFillSortKey(it.toDouble())
        }
        datas["circle"] = polygonAnnotationManager.create(polygonAnnotationOptions)
        if (circleGeometry.coordinates().isNotEmpty()) {
            val polylineAnnotationManager = lineManager
            val polylineAnnotationOptions = PolylineAnnotationOptions()
                .withPoints(circleGeometry.coordinates().get(0).map { point -> point })
                .withLineJoin(com.mapbox.maps.extension.style.layers.properties.generated.LineJoin.ROUND)
            circleStyle.strokeColor?.let {
                polylineAnnotationOptions.withLineColor(it)
            }
            circleStyle.strokeWidth?.let {
                polylineAnnotationOptions.withLineWidth(DensityUtil.toPx(context, it).toDouble())
            }
            circleStyle.zIndex?.let {
                polylineAnnotationOptions.withLineSortKey(it.toDouble())
            }
            datas["line"] = polylineAnnotationManager.create(polylineAnnotationOptions)

        }
        return datas


    }

    /**
     * Sets only the icon rotation to f1 and pushes it; no other property is touched, unlike
     * updatePoint.
     */
    override fun setPointRotation(
        point: Any,
        f1: Float
    ) {
        if (point is PointAnnotation) {
            point.iconRotate = f1.toDouble()
            pointManager.update(point)
        }
    }

    /**
     * The handle does not record which of the three line managers created it, so the delete is
     * issued to the dashed, texture and plain managers in turn.
     */
    override fun removeLine(line: Any) {
        if (line is PolylineAnnotation) {
            dashedLineManager.delete(line)
            textureLineManager.delete(line)
            lineManager.delete(line)
        }
    }


    /**
     * Invoked from both style-load callbacks, in init and in setMapStyle.
     */
    private fun onStyleChanged(style: Style) {
        setupStyle(style)
    }

    /**
     * A null bitmap is dropped without calling rb, so the caller gets no callback when no snapshot
     * is produced.
     */
    private fun deliverSnapshot(rb: ((Any) -> Unit)?, it: Bitmap?) {
        if (it != null) {
            rb?.invoke(it)
        }

    }

    companion object {
    }
}
