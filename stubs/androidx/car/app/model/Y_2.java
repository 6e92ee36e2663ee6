/* Stand-in for the car app library's template type: what a screen's c() returns to the host. */
package androidx.car.app.model;

public interface Y_2 {}
