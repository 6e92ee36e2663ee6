/* Stand-in for the car app library's toggle builder: its checked-change delegate (a). */
package androidx.car.app.model;

public final class Z_2 {

    public OnCheckedChangeDelegateImpl a;
}
