/* Stand-in for the car app library's host endpoint (the head unit's side). It receives the app's
   calls ("setSurfaceListener", "invalidate") and is what a host or a test drives: it shows the top
   screen's template, hands over the surface and its areas, and sends taps, scrolls, back and
   action clicks. */
package androidx.car.app;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import androidx.car.app.model.Action;
import androidx.car.app.model.Y_2;

public final class t_2 {

    public final q_2 carContext;
    public B_2 surfaceListener;
    public SurfaceContainer surface;
    public Rect visibleArea;
    public Rect stableArea;
    /** The template shown now, and how many templates have been shown. */
    public Y_2 lastTemplate;
    public int templateCount;

    public t_2(q_2 carContext) { this.carContext = carContext; }

    /** One call from the app. */
    public void receive(String name, Object arg) {
        switch (name) {
            case "setSurfaceListener": setSurfaceListener(((e_2) arg).listener); break;
            case "invalidate": showTopTemplate(); break;
            default: throw new IllegalArgumentException("Unknown host call: " + name);
        }
    }

    private void setSurfaceListener(B_2 listener) {
        surfaceListener = listener;
        // A listener set while the surface is up gets it too, once the call that set it is over
        // (a screen sets it from its constructor).
        if (surface != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (surfaceListener != listener || surface == null) return;
                listener.onSurfaceAvailable(surface);
                if (stableArea != null) listener.onStableAreaChanged(stableArea);
                if (visibleArea != null) listener.onVisibleAreaChanged(visibleArea);
            });
        }
    }

    /** Asks the top screen for its template and shows it. */
    public void showTopTemplate() {
        y_2 top = carContext.screenManager.top();
        lastTemplate = top == null ? null : top.c();
        templateCount++;
    }

    public void setSurface(SurfaceContainer container) {
        surface = container;
        if (surfaceListener != null) surfaceListener.onSurfaceAvailable(container);
    }

    public void setStableArea(Rect area) {
        stableArea = area;
        if (surfaceListener != null) surfaceListener.onStableAreaChanged(area);
    }

    public void setVisibleArea(Rect area) {
        visibleArea = area;
        if (surfaceListener != null) surfaceListener.onVisibleAreaChanged(area);
    }

    public void destroySurface() {
        SurfaceContainer old = surface;
        surface = null;
        if (old != null && surfaceListener != null) surfaceListener.onSurfaceDestroyed(old);
    }

    public void tap(float x, float y) {
        if (surfaceListener != null) surfaceListener.onClick(x, y);
    }

    public void scroll(float dx, float dy) {
        if (surfaceListener != null) surfaceListener.onScroll(dx, dy);
    }

    public void fling(float velocityX, float velocityY) {
        if (surfaceListener != null) surfaceListener.onFling(velocityX, velocityY);
    }

    public void scale(float focusX, float focusY, float scaleFactor) {
        if (surfaceListener != null) surfaceListener.onScale(focusX, focusY, scaleFactor);
    }

    /** The car's back key. */
    public void back() { carContext.a.onBackPressed(); }

    /** A click on an action of the shown template; the standard BACK action acts as the back key. */
    public void click(Action action) {
        if (action.getOnClickDelegate() != null) action.getOnClickDelegate().performClick();
        else if (action == Action.BACK) back();
    }
}
