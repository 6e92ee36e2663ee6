/*
 * The car app service that Android Auto binds: its session shows CarPlayerScreen first.
 */
package app.car.player;

public final class CarAppStub extends androidx.car.app.A_2 {
    @Override public androidx.car.app.Session onCreateSession() {
        return new androidx.car.app.Session() {
            @Override public androidx.car.app.y_2 onCreateScreen(android.content.Intent intent) {
                return new CarPlayerScreen(getCarContext());
            }
        };
    }
}
