/* Stand-in for the car app library's search template builder: callback (a), hint (b), result list
   (c), show the keyboard at once (d), header action (e). */
package androidx.car.app.model;

public final class Q_2 {

    public final S_2 a;
    public String b;
    public ItemList c;
    public boolean d;
    public Action e;

    public Q_2(S_2 callback) { this.a = callback; }
}
