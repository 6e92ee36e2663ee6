/* Stand-in for the car app library's app manager: the car context service through which the app
   calls the host (c). */
package androidx.car.app;

public final class d_2 {

    public final t_2 c;

    public d_2(t_2 host) { this.c = host; }
}
