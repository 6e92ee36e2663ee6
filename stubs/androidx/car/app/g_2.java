/* Stand-in for the car app library's host call: one named call with its argument, addressed to
   the host (performed by utils.j_2.d). */
package androidx.car.app;

public final class g_2 {

    public final t_2 host;
    public final String name;
    public final Object arg;

    public g_2(t_2 host, String name, Object arg) {
        this.host = host;
        this.name = name;
        this.arg = arg;
    }
}
