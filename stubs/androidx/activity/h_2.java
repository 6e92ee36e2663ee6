/* Stand-in for the activity library's component: a runnable to run once when it is reported drawn (i). */
package androidx.activity;

public class h_2 {

    public Runnable i;
}
