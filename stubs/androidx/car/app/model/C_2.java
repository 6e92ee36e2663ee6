/* Stand-in for the car app library's click listener of an action. */
package androidx.car.app.model;

public interface C_2 {
    void onClick();
}
