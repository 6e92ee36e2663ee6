/* Stand-in for the car app library's surface callback: the host's events about the car surface
   and the touches on it. */
package androidx.car.app;

import android.graphics.Rect;

public interface B_2 {
    default void onSurfaceAvailable(SurfaceContainer container) {}
    default void onVisibleAreaChanged(Rect visibleArea) {}
    default void onStableAreaChanged(Rect stableArea) {}
    default void onSurfaceDestroyed(SurfaceContainer container) {}
    default void onScroll(float dx, float dy) {}
    default void onFling(float velocityX, float velocityY) {}
    default void onScale(float focusX, float focusY, float scaleFactor) {}
    default void onClick(float x, float y) {}
}
