/* Stand-in for the car app library's search callback: the host reports the typed and submitted text. */
package androidx.car.app.model;

public interface S_2 {
    default void onSearchTextChanged(String text) {}
    default void onSearchSubmitted(String text) {}
}
