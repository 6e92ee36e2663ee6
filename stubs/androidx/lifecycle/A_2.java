/* Stand-in for the lifecycle library's process lifecycle owner: started (h) and resumed (i)
   counts, pause (j) and stop (k) sent flags, and the process lifecycle (m). */
package androidx.lifecycle;

public class A_2 {

    public int h;
    public int i;
    public boolean j;
    public boolean k;
    public final u_2 m = new u_2();
}
