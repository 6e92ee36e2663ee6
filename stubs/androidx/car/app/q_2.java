/* Stand-in for the car app library's car context: a Context for the car app that gives out the
   back dispatcher (a) and its services, the app manager (d_2) and the screen manager (z_2). */
package androidx.car.app;

import android.content.Context;
import android.content.ContextWrapper;

public class q_2 extends ContextWrapper {

    public final BackDispatcher a = new BackDispatcher(this);
    public final z_2 screenManager = new z_2(this);
    public final d_2 appManager = new d_2(new t_2(this));

    public q_2(Context base) { super(base); }

    public <T> T b(Class<T> service) {
        if (service == d_2.class) return service.cast(appManager);
        if (service == z_2.class) return service.cast(screenManager);
        throw new IllegalArgumentException("Unknown car service: " + service.getName());
    }
}
