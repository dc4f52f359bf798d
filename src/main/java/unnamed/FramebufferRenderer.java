/*
 * Renders a Scene through a GLSurfaceView renderer, optionally into an off-screen framebuffer with
 * one renderbuffer attached. The surface callbacks drive it: onSurfaceCreated picks a GL wrapper,
 * records driver strings and starts the renderer, onSurfaceChanged stores the size, rebuilds or
 * recentres through resizeFramebuffer and marks the surface ready, and onDrawFrame then calls
 * drawFrame, which sets up the matrices and hands off to drawScene. The started flag gates drawing
 * and is written under the instance lock by start, stop and the rebuild path, while drawing
 * reports whether a frame is in progress. Listener callbacks report attach, the first surface
 * change, each resize and each finished frame.
 */
package unnamed;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11ExtensionPack;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class FramebufferRenderer extends RendererBase implements GlLayer {
  public static final Companion companion = new Companion(null);
  /**
   * Driver strings shared by all instances and refilled on every surface creation; a null query
   * result is stored as "unknown".
   */
  public static String glRenderer;
  public static String glVendor;
  public static String glVersion;
  /**
   * Reusable Rect handed out by getViewport; it starts as the 4096 by 4096 square whose copy
   * becomes the viewport.
   */
  public Rect bounds;
  /**
   * Passed to glViewport every frame; its size stays 4096 by 4096 while x and y are recentred on
   * each resize.
   */
  public Rect viewport;
  public GlRendererCallbacks listener;
  /**
   * True only while drawFrame is between its setup and the frame callback; it is also reset when a
   * frame throws.
   */
  public boolean drawing;
  /**
   * Gates drawFrame; it is read without the lock but written under it by start, stop and
   * resizeFramebuffer.
   */
  public boolean started;
  public GlView view;
  public Point2 sizeCache;
  /**
   * Set false on surface creation and true after the first onSurfaceChanged, so onDrawFrame skips
   * frames until the size is known.
   */
  public boolean surfaceReady;
  public Point2 surfaceSize;
  /**
   * One-element arrays because the GL calls write into an int array at offset 0; renderWidth and
   * renderHeight hold the renderbuffer size actually allocated, compared with surfaceSize to skip
   * rebuilds when nothing changed.
   */
  public int[] renderWidth = new int[1];
  public int[] renderHeight = new int[1];
  public int[] framebufferIds = new int[1];
  public int[] renderbufferIds = new int[1];
  /**
   * Selects the off-screen path: framebuffer creation, binding in drawFrame and rebuilding on
   * resize all depend on it, and without it a resize only recentres the viewport.
   */
  public boolean useFramebuffer;
  public Scene scene;
  /**
   * Chosen in onSurfaceCreated; onDrawFrame draws with it instead of the GL10 it receives, and it
   * is cast to GL11ExtensionPack for framebuffer calls.
   */
  public GlWrapper glExtensions;

  public FramebufferRenderer(final GlView view, final Scene scene) {
    super();
    Intrinsics.checkNotNullParameter(view, "view");
    Intrinsics.checkNotNullParameter(scene, "scene");

    this.bounds = Rect.make(0, 0, 4096, 4096);
    Rect viewportCopy = Rect.copyOf(this.bounds);
    Intrinsics.checkNotNullExpressionValue(viewportCopy, "CGRectMake(...)");
    this.viewport = viewportCopy;
    Point2 size = Point2.of(0.0F, 0.0F);
    this.sizeCache = size;
    Point2 sizeCopy = Point2.copyOf(size);
    Intrinsics.checkNotNullExpressionValue(sizeCopy, "CGSizeMake(...)");
    this.surfaceSize = sizeCopy;
    this.view = view;
    this.scene = scene;
    // drawing is still false here, so a new renderer stays stopped until start() is called.
    this.started = this.drawing;
  }

  /**
   * Creates one framebuffer and one renderbuffer and leaves both bound, so the storage and attach
   * calls that follow in resizeFramebuffer act on them; a no-op unless useFramebuffer is set.
   */
  public final void generateFramebuffers(final GL11ExtensionPack gl11ep) {
    Intrinsics.checkNotNullParameter(gl11ep, "gl11ep");
    if (this.useFramebuffer) {
      gl11ep.glGenFramebuffersOES(1, this.framebufferIds, 0);
      int framebufferId = this.framebufferIds[0];
      gl11ep.glGenRenderbuffersOES(1, this.renderbufferIds, 0);
      int renderbufferId = this.renderbufferIds[0];
      gl11ep.glBindFramebufferOES(36160, this.framebufferIds[0]);
      gl11ep.glBindRenderbufferOES(36161, this.renderbufferIds[0]);
    }

  }

  /**
   * Each id is deleted only when non-zero and zeroed afterwards, so a second call or a call before
   * creation does nothing; pack must be non-null once an id is live.
   */
  public final void deleteFramebuffers(final GL11ExtensionPack pack) {
    if (this.useFramebuffer) {
      if (this.framebufferIds[0] != 0) {
        Intrinsics.checkNotNull(pack);
        pack.glDeleteFramebuffersOES(1, this.framebufferIds, 0);
        this.framebufferIds[0] = 0;
      }

      if (this.renderbufferIds[0] != 0) {
        Intrinsics.checkNotNull(pack);
        pack.glDeleteRenderbuffersOES(1, this.renderbufferIds, 0);
        this.renderbufferIds[0] = 0;
      }
    }

  }

  /**
   * Draws one frame only when started: binds the off-screen framebuffer if used, applies the
   * viewport, clears, enables depth testing, sets the model-view transform, applies any pending
   * view update, renders the scene, rebinds the renderbuffer and notifies the listener. Any
   * Throwable clears drawing and is swallowed, so a failed frame is just skipped.
   */
  public void drawFrame(final GL10 gl) {
    try {
      if (gl != null && this.started) {
        this.drawing = true;
        if (this.useFramebuffer) {
          ((GL11ExtensionPack)gl).glBindFramebufferOES(36160, this.framebufferIds[0]);
        }

        Rect viewport = this.viewport;
        gl.glViewport(viewport.x, viewport.y, viewport.width, viewport.height);
        gl.glMatrixMode(5888);
        gl.glLoadIdentity();
        gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        gl.glClearDepthf(1.0F);
        gl.glClear(16384);
        gl.glClear(16640);
        gl.glEnable(2929);
        gl.glDepthFunc(519);
        gl.glHint(3152, 4354);
        gl.glScalef(1.0F, 1.0F, 5.12F);
        gl.glTranslatef(0.0F, 0.0F, 0.0F);
        gl.glRotatef(180.0F, 0.0F, 1.0F, 0.0F);
        GlView view = this.view;
        Scene scene;
        if (view != null) {
          Intrinsics.checkNotNull(view);
          // The pending update is applied before drawing so this frame shows the latest view
          // state; all three branches draw the same scene layer.
          if (view.hasPendingUpdate()) {
            GlView currentView = this.view;
            Intrinsics.checkNotNull(currentView);
            currentView.applyPendingUpdate();
            scene = this.scene;
            Intrinsics.checkNotNull(scene);
            this.drawScene(gl, scene, scene.getLayer());
          } else {
            scene = this.scene;
            Intrinsics.checkNotNull(scene);
            this.drawScene(gl, scene, scene.getLayer());
          }
        } else {
          scene = this.scene;
          Intrinsics.checkNotNull(scene);
          this.drawScene(gl, scene, scene.getLayer());
        }

        if (this.useFramebuffer) {
          ((GL11ExtensionPack)gl).glBindRenderbufferOES(36161, this.renderbufferIds[0]);
        }

        GlRendererCallbacks callbacks = this.getListener();
        if (callbacks != null) {
          callbacks.rendererOnFrame(gl);
        }

        this.drawing = false;
      }
    } catch (Throwable e) {
      this.drawing = false;
      e.getMessage();
    }

  }

  @Override
  public boolean start() {
    // Returns true only when the state actually changed; the check itself runs outside the lock.
    if (!this.started) {
      synchronized (this) {
        this.started = true;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean stop() {
    synchronized (this) {
      if (this.started) {
        this.started = false;
        return true;
      }
    }
    return false;
  }

  @Override
  public void release() {
    // References are dropped only while stopped, so a running renderer keeps its view, scene and
    // listener.
    if (!this.started) {
      this.view = null;
      this.scene = null;
      this.setListener((GlRendererCallbacks)null);
    }

  }

  @Override
  public void onDrawFrame(GL10 gl) {
    Intrinsics.checkNotNullParameter(gl, "gl");
    // Frames before the first onSurfaceChanged or after release cleared the view are skipped.
    if (this.surfaceReady && this.view != null) {
      this.drawFrame(this.glExtensions);
    }
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    Intrinsics.checkNotNullParameter(gl, "gl");
    Intrinsics.checkNotNullParameter(config, "config");

    try {
      // Reset so the next onSurfaceChanged fires the listener's onSurfaceChanged again for the new
      // surface.
      this.surfaceReady = false;
      // Objects from a previous context are gone, so the next onSurfaceChanged must rebuild them.
      this.renderWidth[0] = 0;
      this.renderHeight[0] = 0;
      this.framebufferIds[0] = 0;
      this.renderbufferIds[0] = 0;
      GlWrapper wrapper;
      // The extended wrapper is used when GlSupport reports extension support; both wrap the same
      // GL10 and surface view.
      if (GlSupport.supportsExtensions(gl)) {
        GlView view = this.view;
        Intrinsics.checkNotNull(view);
        GLSurfaceView surfaceView = view.getSurfaceView();
        wrapper = new ExtendedGlWrapper(gl, surfaceView);
      } else {
        GlView view = this.view;
        Intrinsics.checkNotNull(view);
        GLSurfaceView surfaceView = view.getSurfaceView();
        wrapper = new BasicGlWrapper(gl, surfaceView);
      }

      this.glExtensions = wrapper;
      // The renderer string is read through gl while vendor and version go through GLES20
      // directly.
      String value = gl.glGetString(7937);
      String result;
      if (value == null) {
        result = "unknown";
      } else {
        result = value;
      }

      glRenderer = result;
      value = GLES20.glGetString(7936);
      if (value == null) {
        result = "unknown";
      } else {
        result = value;
      }

      glVendor = result;
      value = GLES20.glGetString(7938);
      if (value == null) {
        result = "unknown";
      } else {
        result = value;
      }

      glVersion = result;
      // start() runs before onAttach, so the listener sees a started renderer; a failure earlier
      // in this block is logged and onAttach is then never reached.
      this.start();
      GlRendererCallbacks callbacks = this.getListener();
      if (callbacks != null) {
        callbacks.onAttach(this);
      }
    } catch (Throwable e) {
      Log.e("FramebufferRenderer", "Surface creation failed", e);
    }

  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    Intrinsics.checkNotNullParameter(gl, "gl");
    // Stored first because resizeFramebuffer reads it to size the renderbuffer and recentre the
    // viewport.
    this.surfaceSize.set(width, height);
    GL11ExtensionPack pack;
    if (this.useFramebuffer) {
      // Null sends resizeFramebuffer down its recentre-only branch.
      pack = (GL11ExtensionPack)this.glExtensions;
    } else {
      pack = null;
    }

    this.resizeFramebuffer(pack);
    // The first change after a surface creation gets onSurfaceChanged before drawing is allowed;
    // every change, the first included, then gets onResize.
    if (!this.surfaceReady) {
      GlRendererCallbacks callbacks = this.getListener();
      if (callbacks != null) {
        callbacks.onSurfaceChanged(this.glExtensions, this, width, height);
      }

      this.surfaceReady = true;
    }

    GlRendererCallbacks callbacks = this.getListener();
    if (callbacks != null) {
      callbacks.onResize(this, width, height);
    }

  }

  /**
   * Sets a perspective projection whose field of view is the layer's getMaxValue, with aspect 1
   * and clip planes 0.01 to 100, then returns to model-view and lets the scene render itself with
   * this renderer; nothing is drawn when scene or layer is null.
   */
  public final void drawScene(final GL10 gl, final Scene scene, final ScrollableLayer renderer) {
    Intrinsics.checkNotNullParameter(gl, "gl");
    if (scene != null) {
      if (renderer != null) {
        gl.glMatrixMode(5889);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, renderer.getMaxValue(), 1.0F, 0.01F, 100.0F);
        gl.glMatrixMode(5888);
        scene.render(gl, this);
      }
    }

  }

  /**
   * Returns true only after a rebuild whose framebuffer status check passes. A rebuild happens
   * only with useFramebuffer set, a non-null pack and an allocated size that differs from
   * surfaceSize; an unchanged size returns false with nothing done, and the other branch only
   * recentres the viewport and returns false.
   */
  public boolean resizeFramebuffer(final GL11ExtensionPack pack) {
    if (this.useFramebuffer && pack != null) {
      synchronized (this) {
        int renderedWidth = this.renderWidth[0];
        Point2 size = this.surfaceSize;
        if (renderedWidth != size.x || this.renderHeight[0] != size.y) {
          // Drawing is paused so drawFrame does not bind ids while they are deleted and recreated.
          boolean wasStarted = this.started;
          if (wasStarted) {
            this.started = false;
          }

          this.deleteFramebuffers(pack);
          this.generateFramebuffers(pack);
          Point2 newSize = this.surfaceSize;
          pack.glRenderbufferStorageOES(36161, 32856, newSize.x, newSize.y);
          pack.glFramebufferRenderbufferOES(36160, 36064, 36161, this.renderbufferIds[0]);
          // The size read back from the renderbuffer, not the one requested, is kept for the next
          // comparison.
          pack.glGetRenderbufferParameterivOES(36161, 36162, this.renderWidth, 0);
          pack.glGetRenderbufferParameterivOES(36161, 36163, this.renderHeight, 0);
          // centre the viewport on the surface
          Rect viewport = this.viewport;
          int halfWidth = viewport.width / 2;
          Point2 currentSize = this.surfaceSize;
          // Centres the fixed-size viewport on the surface: for a 1080 by 1920 surface and a 4096
          // square, x = -(2048 - 540) = -1508 and y = -(2048 - 960) = -1088.
          viewport.x = -(halfWidth - currentSize.x / 2);
          viewport.y = -(viewport.height / 2 - currentSize.y / 2);
          // 36053 is GL_FRAMEBUFFER_COMPLETE_OES
          if (pack.glCheckFramebufferStatusOES(36160) != 36053) {
            pack.glCheckFramebufferStatusOES(36160);
            if (wasStarted) {
              this.started = true;
            }
            return false;
          }

          if (wasStarted) {
            this.started = true;
          }

          return true;
        }
      }
    } else {
      synchronized (this) {
        Rect viewport = this.viewport;
        int halfWidth = viewport.width / 2;
        Point2 size = this.surfaceSize;
        viewport.x = -(halfWidth - size.x / 2);
        viewport.y = -(viewport.height / 2 - size.y / 2);
      }
    }

    return false;
  }

  @Override
  public boolean ensureFramebuffer() {
    // Passing null always takes the recentre-only branch, so this always returns false.
    return this.resizeFramebuffer((GL11ExtensionPack)null);
  }

  @Override
  public Rect getViewport() {
    // Fills the shared bounds rect from the viewport instead of allocating a new Rect per call.
    Rect bounds = this.bounds;
    Intrinsics.checkNotNull(bounds);
    Rect result = bounds.setValues(this.viewport);
    Intrinsics.checkNotNullExpressionValue(result, "setValues(...)");
    return result;
  }

  @Override
  public Point2 getSize() {
    Point2 cache = this.sizeCache;
    Intrinsics.checkNotNull(cache);
    Point2 result = cache.setValues(this.surfaceSize);
    Intrinsics.checkNotNullExpressionValue(result, "setValues(...)");
    return result;
  }

  @Override
  public final boolean isRunning() {
    return this.started;
  }

  public GlRendererCallbacks getListener() {
    return this.listener;
  }

  @Override
  public void setListener(GlRendererCallbacks listener) {
    this.listener = listener;
  }

  @Override
  public final void setScene(final Scene scene) {
    this.scene = scene;
  }

  @Override
  public void onIdle() {
  }

  /**
   * Stops drawing and deletes the GL objects on the framebuffer path, ignoring any failure, then
   * drops the view, scene, listener and wrapper references.
   */
  @Override
  public final void finalize() {
    try {
      this.stop();
      if (this.useFramebuffer) {
        this.deleteFramebuffers((GL11ExtensionPack)this.glExtensions);
      }
    } catch (Throwable ignored) {
    }

    this.renderWidth = this.renderHeight;
    this.framebufferIds = this.renderbufferIds;
    this.view = null;
    this.scene = null;
    this.bounds = null;
    this.sizeCache = null;
    this.setListener((GlRendererCallbacks)null);
    this.glExtensions = null;
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
