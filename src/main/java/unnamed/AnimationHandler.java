/*
 * Runs registered frame callbacks once per display frame on the current thread. The first
 * addCallback on an empty list asks the Choreographer for a frame. Each frame reaches
 * FrameTicker.tick, which runs doAnimationFrame and posts again while callbacks remain. A positive
 * delay becomes an uptime deadline in callbackTimes, and the callback is skipped until that
 * deadline passes.
 */
package unnamed;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

public class AnimationHandler {
  public static final ThreadLocal<AnimationHandler> threadLocal = new ThreadLocal<>();

  public final pw5 callbackTimes = new pw5();

  public final ArrayList<AnimationFrameCallback> callbacks = new ArrayList<>();

  public final FrameTicker ticker = new FrameTicker();

  public FrameScheduler scheduler;

  public long lastFrameTime = 0;

  public boolean cleanupNeeded = false;

  /**
   * One instance of AnimationHandler is created per thread.
   */
  public static AnimationHandler getInstance() {
    if (threadLocal.get() == null) {
      threadLocal.set(new AnimationHandler());
    }
    return threadLocal.get();
  }

  public interface AnimationFrameCallback {

    boolean doFrame2(long frameTime);
  }

  public void addCallback(AnimationFrameCallback callback, long delay) {
    if (callbacks.size() == 0) {
      getScheduler().postFrame();
    }
    // A duplicate add is ignored, but its delay still replaces the stored deadline. Example: at
    // uptime 1000 with delay 250, the callback becomes due after 1250.
    if (!callbacks.contains(callback)) {
      callbacks.add(callback);
    }

    if (delay > 0) {
      callbackTimes.put(callback, (SystemClock.uptimeMillis() + delay));
    }
  }

  public void removeCallback(AnimationFrameCallback callback) {
    callbackTimes.remove(callback);
    int id = callbacks.indexOf(callback);
    if (id >= 0) {
      // Nulling the slot instead of removing it keeps doAnimationFrame's index loop valid when a
      // callback removes itself mid-pass.
      callbacks.set(id, null);
      cleanupNeeded = true;
    }
  }

  public void doAnimationFrame(long frameTime) {
    long currentTime = SystemClock.uptimeMillis();
    // size() is read on each pass of the loop, so callbacks added during a frame run in that same
    // frame.
    for (int i = 0; i < callbacks.size(); i++) {
      final AnimationFrameCallback callback = callbacks.get(i);
      if (callback == null) {
        continue;
      }
      if (isCallbackDue(callback, currentTime)) {
        callback.doFrame2(frameTime);
      }
    }
    cleanUpCallbacks();
  }

  public final boolean isCallbackDue(AnimationFrameCallback callback, long currentTime) {
    Long dueTime = (Long) callbackTimes.get(callback);
    if (dueTime == null) {
      return true;
    }

    // The comparison is strict, so a deadline of 1250 is not due at 1250 but is due at 1251. Its
    // entry is then dropped, so later frames skip the lookup.
    if (dueTime < currentTime) {
      callbackTimes.remove(callback);
      return true;
    }
    return false;
  }

  public final void cleanUpCallbacks() {
    if (cleanupNeeded) {
      // Walking backward means each removal only shifts slots that have already been checked.
      for (int i = callbacks.size() - 1; i >= 0; i--) {
        if (callbacks.get(i) == null) {
          callbacks.remove(i);
        }
      }
      cleanupNeeded = false;
    }
  }

  public abstract static class FrameScheduler {

    public final FrameTicker ticker;

    public FrameScheduler(FrameTicker ticker) {
      this.ticker = ticker;
    }

    public abstract void postFrame();
  }


  /** Runs one frame for all callbacks and asks for another frame while any remain. */
  public class FrameTicker {

    public void tick() {
      lastFrameTime = SystemClock.uptimeMillis();
      doAnimationFrame(lastFrameTime);
      if (callbacks.size() > 0) {
        getScheduler().postFrame();
      }
    }
  }

  public static class ChoreographerScheduler extends FrameScheduler {

    public final Choreographer choreographer;

    public final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
      @Override
      public void doFrame(long frameTimeNanos) {
        ticker.tick();
      }
    };

    public ChoreographerScheduler(FrameTicker ticker) {
      super(ticker);
      // Choreographer.getInstance binds to the calling thread's Looper, so the scheduler must
      // first be created on a Looper thread.
      choreographer = Choreographer.getInstance();
    }

    @Override
    public void postFrame() {
      choreographer.postFrameCallback(frameCallback);
    }
  }

  public FrameScheduler getScheduler() {
    if (scheduler == null) {
      scheduler = new ChoreographerScheduler(ticker);
    }
    return scheduler;
  }

}
