/*
 * "Já ativei" on the activation screen: runs DelayedRefreshTask kind 0 (the licence check) off the
 * main thread; that task then updates the screen on the car context's main executor.
 */
package app.car.player;

public final class RecheckActivationListener implements androidx.car.app.model.C_2 {
    public final ActivationScreen screen;
    public final androidx.car.app.q_2 carContext;

    public RecheckActivationListener(ActivationScreen screen, androidx.car.app.q_2 carContext) {
        this.screen = screen;
        this.carContext = carContext;
    }

    @Override public final void onClick() {
        new Thread(new DelayedRefreshTask(screen, carContext, 0)).start();
    }
}
