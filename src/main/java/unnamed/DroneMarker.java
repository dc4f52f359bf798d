/*
 * Draws an attitude indicator with an aircraft icon at the centre and home and remote icons placed
 * around it. Each surrounding icon sits at a distance and bearing that MapDelegate computes
 * between its position and the aircraft position. Callers set positions, heading, angle and
 * visibility through the setters, then call draw. draw rotates the canvas by heading for the
 * surrounding icons and rotates it back before drawing the centre icon. While drawing, it stores
 * homePoint, remotePoint and showPaired, and showPaired also picks the centre icon. The six
 * bitmaps are decoded in the constructor and handed to BitmapUtils by recycle.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.zenlenix.bean.CommonLatLng;
import com.torrelin.resource.R;

public final class DroneMarker {
    /**
     * View size in pixels: its centre is the pivot for every rotation and the origin for icon
     * placement.
     */
    public final int width;
    public final int height;
    /**
     * Largest offset, in pixels, of the home and remote icons from the centre, reached at a
     * distance of 40 or more.
     */
    public final float radius;
    public final Paint paint;

    public Bitmap disabledBitmap;
    public Bitmap normalBitmap;
    public Bitmap pairBitmap;
    public Bitmap homeBitmap;
    public Bitmap remoteNormalBitmap;
    public Bitmap remotePairBitmap;

    public CommonLatLng aircraftLatLng;
    public CommonLatLng homeLatLng;
    /**
     * Degrees the surrounding icons turn around the centre, reset to 0 by setVisible(false).
     */
    public int heading;
    public boolean visible;

    /**
     * Degrees passed to isInRange that also turn the remote icon.
     */
    public int angle;
    public CommonLatLng remoteLatLng;
    public Point remotePoint;
    public Point homePoint;
    /**
     * Set by draw from isInRange, and kept from an earlier draw when no remote position is set.
     */
    public boolean showPaired;

    public DroneMarker(Context context, int width, int height, float radius) {
        Intrinsics.checkNotNullParameter(context, "context");

        this.width = width;
        this.height = height;
        this.radius = radius;

        // Each decode is null-checked, so a resource that fails to decode throws here rather than
        // at draw time.
        disabledBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_drone_disable);
        Intrinsics.checkNotNullExpressionValue(disabledBitmap, "decodeResource(...)");
        normalBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_drone_enable_normal);
        Intrinsics.checkNotNullExpressionValue(normalBitmap, "decodeResource(...)");
        pairBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_drone_enable_pair);
        Intrinsics.checkNotNullExpressionValue(pairBitmap, "decodeResource(...)");
        homeBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_attitude_ball_home);
        Intrinsics.checkNotNullExpressionValue(homeBitmap, "decodeResource(...)");
        remoteNormalBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_remoter_point_normal);
        Intrinsics.checkNotNullExpressionValue(remoteNormalBitmap, "decodeResource(...)");
        remotePairBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_remoter_point_pair);
        Intrinsics.checkNotNullExpressionValue(remotePairBitmap, "decodeResource(...)");

        remotePoint = new Point();
        homePoint = new Point();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        this.paint = paint;
    }

    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Turns the canvas around the centre so the home and remote offsets below follow heading,
        // and the opposite rotation later undoes it.
        canvas.rotate(this.heading, this.width / 2, this.height / 2);
        // Stays empty unless an icon is placed, and every bound is overwritten before the centre
        // icon is drawn.
        Rect dst = new Rect();
        if (this.visible) {
            CommonLatLng commonLatLng = this.aircraftLatLng;
            if (commonLatLng != null) {
                CommonLatLng commonLatLng2 = this.homeLatLng;
                if (commonLatLng2 != null) {
                    MapDelegate.Companion companion = MapDelegate.Companion;
                    // The home icon is computed only when both the aircraft and home positions are
                    // set.
                    double distance = companion.getInstance().calculateDistance(commonLatLng2, commonLatLng);
                    double bearing = companion.getInstance().calculateBearing(commonLatLng2, commonLatLng);
                    // Scale the distance onto the radius, capped at 40
                    double length;
                    // Distance maps linearly onto radius, capped at 40: with radius 60, distance
                    // 10 gives 15 pixels and anything over 40 gives 60.
                    if (distance > 40.0d) {
                        length = this.radius;
                    } else {
                        length = (this.radius * distance) / 40.0d;
                    }
                    Rect rect = new Rect(0, 0, this.homeBitmap.getWidth(), this.homeBitmap.getHeight());
                    // Keep the icon inside the view
                    while ((rect.height() / 2) + length > this.width / 2) {
                        length -= 1.0d;
                    }
                    Point point = new Point();
                    // A fresh Point replaces homePoint on each draw, so a Point read earlier is
                    // not updated.
                    this.homePoint = point;
                    // Bearings from 0 to 90 move the icon left by oppositeLeg and down by
                    // adjacentLeg. The other branches shift the bearing by 90 or negate it, so the
                    // same two legs apply with signs chosen per quadrant. A bearing outside -180
                    // to 180 matches no branch and leaves the point at 0,0.
                    if (0.0d <= bearing && bearing <= 90.0d) {
                        double centerX = this.width / 2;
                        TrigUtils trigUtils = TrigUtils.INSTANCE;
                        point.x = (int) (centerX - trigUtils.oppositeLeg(bearing, length));
                        this.homePoint.y = (int) ((this.height / 2) + trigUtils.adjacentLeg(bearing, length));
                    } else if (90.0d < bearing && bearing <= 180.0d) {
                        double offset = bearing - 90;
                        double centerX = this.width / 2;
                        TrigUtils trigUtils = TrigUtils.INSTANCE;
                        point.x = (int) (centerX - trigUtils.adjacentLeg(offset, length));
                        this.homePoint.y = (int) ((this.height / 2) - trigUtils.oppositeLeg(offset, length));
                    } else if (-90.0d <= bearing && bearing < 0.0d) {
                        double offset = -bearing;
                        double centerX = this.width / 2;
                        TrigUtils trigUtils = TrigUtils.INSTANCE;
                        point.x = (int) (centerX + trigUtils.oppositeLeg(offset, length));
                        this.homePoint.y = (int) ((this.height / 2) + trigUtils.adjacentLeg(offset, length));
                    } else if (-180.0d <= bearing && bearing < -90.0d) {
                        double offset = -bearing - 90;
                        double centerX = this.width / 2;
                        TrigUtils trigUtils = TrigUtils.INSTANCE;
                        point.x = (int) (centerX + trigUtils.adjacentLeg(offset, length));
                        this.homePoint.y = (int) ((this.height / 2) - trigUtils.oppositeLeg(offset, length));
                    }
                    // Centres the icon on homePoint at its native bitmap size.
                    dst = new Rect(this.homePoint.x - (rect.width() / 2), this.homePoint.y - (rect.height() / 2),
                            this.homePoint.x + (rect.width() / 2), this.homePoint.y + (rect.height() / 2));
                    // Turns by minus heading to cancel the canvas rotation, so the icon stays
                    // upright while its position follows heading.
                    drawRotatedBitmap(canvas, this.homeBitmap, rect, dst, -this.heading);
                }
                // This block sits inside the aircraft check, so the remote icon is drawn only when
                // an aircraft position exists, whether or not home is set.
                CommonLatLng commonLatLng3 = this.remoteLatLng;
                if (commonLatLng3 != null) {
                    double distance2;
                    double bearing2;
                    // An invalid remote or aircraft position sets distance and bearing to 0, so
                    // the remote icon gets a zero-length offset.
                    if (commonLatLng3 == null || !commonLatLng3.isValid()) {
                        distance2 = 0.0d;
                        bearing2 = 0.0d;
                    } else {
                        CommonLatLng commonLatLng4 = this.aircraftLatLng;
                        if (commonLatLng4 == null || !commonLatLng4.isValid()) {
                            distance2 = 0.0d;
                            bearing2 = 0.0d;
                        } else {
                            MapDelegate.Companion companion2 = MapDelegate.Companion;
                            distance2 = companion2.getInstance().calculateDistance(commonLatLng3, commonLatLng);
                            bearing2 = companion2.getInstance().calculateBearing(commonLatLng3, commonLatLng);
                        }
                    }
                    double length2;
                    if (distance2 > 40.0d) {
                        length2 = this.radius;
                    } else {
                        length2 = (this.radius * distance2) / 40.0d;
                    }
                    // This result chooses the remote icon here and the centre icon below.
                    this.showPaired = MapDelegate.Companion.getInstance().isInRange(commonLatLng3, commonLatLng, this.angle);
                    Bitmap remoteBitmap = this.showPaired ? this.remotePairBitmap : this.remoteNormalBitmap;
                    Rect rect2 = new Rect(0, 0, remoteBitmap.getWidth(), remoteBitmap.getHeight());
                    // Applies the same clamp as the home icon, measured on whichever remote bitmap
                    // was chosen.
                    while ((rect2.height() / 2) + length2 > this.width / 2) {
                        length2 -= 1.0d;
                    }
                    Point point3 = new Point();
                    this.remotePoint = point3;
                    if (0.0d <= bearing2 && bearing2 <= 90.0d) {
                        double centerX = this.width / 2;
                        TrigUtils trigUtils = TrigUtils.INSTANCE;
                        point3.x = (int) (centerX - trigUtils.oppositeLeg(bearing2, length2));
                        this.remotePoint.y = (int) ((this.height / 2) + trigUtils.adjacentLeg(bearing2, length2));
                    } else if (90.0d < bearing2 && bearing2 <= 180.0d) {
                        double offset = bearing2 - 90;
                        double centerX = this.width / 2;
                        TrigUtils trigUtils = TrigUtils.INSTANCE;
                        point3.x = (int) (centerX - trigUtils.adjacentLeg(offset, length2));
                        this.remotePoint.y = (int) ((this.height / 2) - trigUtils.oppositeLeg(offset, length2));
                    } else if (-90.0d <= bearing2 && bearing2 < 0.0d) {
                        double offset = -bearing2;
                        double centerX = this.width / 2;
                        TrigUtils trigUtils = TrigUtils.INSTANCE;
                        point3.x = (int) (centerX + trigUtils.oppositeLeg(offset, length2));
                        this.remotePoint.y = (int) ((this.height / 2) + trigUtils.adjacentLeg(offset, length2));
                    } else if (-180.0d <= bearing2 && bearing2 < -90.0d) {
                        double offset = -bearing2 - 90;
                        double centerX = this.width / 2;
                        TrigUtils trigUtils = TrigUtils.INSTANCE;
                        point3.x = (int) (centerX + trigUtils.adjacentLeg(offset, length2));
                        this.remotePoint.y = (int) ((this.height / 2) - trigUtils.oppositeLeg(offset, length2));
                    }
                    dst = new Rect(this.remotePoint.x - (rect2.width() / 2), this.remotePoint.y - (rect2.height() / 2),
                            this.remotePoint.x + (rect2.width() / 2), this.remotePoint.y + (rect2.height() / 2));
                    // Turns the remote icon by angle on top of the heading rotation.
                    drawRotatedBitmap(canvas, remoteBitmap, rect2, dst, this.angle);
                }
            }
        }
        canvas.rotate(-this.heading, this.width / 2, this.height / 2);
        Bitmap bitmap;
        // When hidden, the disabled icon is shown; when visible, showPaired chooses between the
        // paired and normal icons.
        if (this.visible) {
            if (this.showPaired) {
                bitmap = this.pairBitmap;
            } else {
                bitmap = this.normalBitmap;
            }
        } else {
            bitmap = this.disabledBitmap;
        }
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // width*srcWidth/width reduces to the bitmap width, so the icon is drawn at native size in
        // the centre: width 200 with a 50-pixel bitmap gives left 75 and right 125. Width and
        // height must be non-zero because they are divisors here.
        dst.left = (this.width / 2) - ((this.width * src.width()) / this.width / 2);
        dst.top = (this.height / 2) - ((this.height * src.height()) / this.height / 2);
        dst.right = (this.width / 2) + ((this.width * src.width()) / this.width / 2);
        dst.bottom = (this.height / 2) + ((this.height * src.height()) / this.height / 2);
        canvas.drawBitmap(bitmap, src, dst, this.paint);
    }

    public final void drawRotatedBitmap(Canvas canvas, Bitmap bitmap, Rect src, Rect dst, float rotationDegrees) {
        // Save and restore stop each icon's rotation from carrying into later drawing.
        canvas.save();
        canvas.rotate(rotationDegrees, dst.exactCenterX(), dst.exactCenterY());
        canvas.drawBitmap(bitmap, src, dst, this.paint);
        canvas.restore();
    }

    public final void recycle() {
        BitmapUtils bitmapUtils = BitmapUtils.INSTANCE;
        bitmapUtils.recycleBitmap(this.disabledBitmap);
        bitmapUtils.recycleBitmap(this.normalBitmap);
        bitmapUtils.recycleBitmap(this.pairBitmap);
        bitmapUtils.recycleBitmap(this.homeBitmap);
        bitmapUtils.recycleBitmap(this.remoteNormalBitmap);
        bitmapUtils.recycleBitmap(this.remotePairBitmap);
    }

    public final void setVisible(boolean visible) {
        // Hiding clears heading, angle, the aircraft and remote positions, and homePoint, while
        // homeLatLng and remotePoint are kept.
        if (!visible) {
            this.heading = 0;
            this.angle = 0;
            this.aircraftLatLng = null;
            this.remoteLatLng = null;
            this.homePoint = new Point();
        }
        this.visible = visible;
    }

    public final void setAircraftLatLng(CommonLatLng commonLatLng) {
        this.aircraftLatLng = commonLatLng;
    }

    public final void setHomeLatLng(CommonLatLng commonLatLng) {
        this.homeLatLng = commonLatLng;
    }

    public final void setAngle(int angle) {
        this.angle = angle;
    }

    public final void setRemoteLatLng(CommonLatLng commonLatLng) {
        this.remoteLatLng = commonLatLng;
    }

    public final void setHeading(int heading) {
        this.heading = heading;
    }
}
