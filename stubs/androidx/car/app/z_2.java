/* Stand-in for the car app library's screen manager: the car context's screen stack. The top
   screen is resumed and is the one whose template the host shows; the ones below are stopped. */
package androidx.car.app;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

public final class z_2 {

    public final q_2 carContext;
    /** Bottom first, top last. */
    public final ArrayList<y_2> stack = new ArrayList<>();

    public z_2(q_2 carContext) { this.carContext = carContext; }

    /** Pushes the screen; it becomes the top and the host shows its template. */
    public void a(y_2 screen) {
        y_2 previous = top();
        if (previous != null) {
            previous.i.e(Lifecycle.Event.ON_PAUSE);
            previous.i.e(Lifecycle.Event.ON_STOP);
        }
        stack.add(screen);
        screen.i.e(Lifecycle.Event.ON_CREATE);
        screen.i.e(Lifecycle.Event.ON_START);
        screen.i.e(Lifecycle.Event.ON_RESUME);
        carContext.appManager.c.showTopTemplate();
    }

    public y_2 top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Destroys the top screen and resumes the one below; the root screen stays. */
    public void pop() {
        if (stack.size() < 2) return;
        y_2 popped = stack.remove(stack.size() - 1);
        popped.i.e(Lifecycle.Event.ON_PAUSE);
        popped.i.e(Lifecycle.Event.ON_STOP);
        popped.i.e(Lifecycle.Event.ON_DESTROY);
        y_2 top = top();
        top.i.e(Lifecycle.Event.ON_START);
        top.i.e(Lifecycle.Event.ON_RESUME);
        carContext.appManager.c.showTopTemplate();
    }
}
