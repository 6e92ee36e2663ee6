/*
 * Wraps one arbitrary object; SurfaceCallback uses it to pass itself to VideoPlayer.
 */
package app.car.player;

public final class CallbackHolder implements androidx.car.app.model.S_2 {

    public final Object value;

    public CallbackHolder(Object value) {
        this.value = value;
    }
}
