/*
 * Reports the outcome of a license check by comparing the license and trial flags captured before
 * the check with the trial state now, then shows a toast and possibly the paywall.
 */
package app.car.player;

import android.app.Activity;
import android.widget.Toast;

public final class TrialStatusRunnable implements Runnable {
    public final MainController controller;
    public final boolean hadLicense;
    public final boolean hadTrial;

    public TrialStatusRunnable(MainController mainController, boolean z, boolean z2) {
        this.controller = mainController;
        this.hadLicense = z;
        this.hadTrial = z2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainController controller = this.controller;
        Activity activity = controller.activity;
        boolean trial = LicenseManager.isTrial(activity);
        boolean hadLicense = this.hadLicense;
        if (trial) {
            boolean hadTrial = this.hadTrial;
            // The trial toast appears only when the device had neither a license nor a trial
            // before, so a trial that was already running is not announced again.
            if (!hadLicense && !hadTrial) {
                Toast.makeText(activity, "Seu teste grátis começou!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "Pagamento confirmado. CarVa ativado!", Toast.LENGTH_LONG).show();
        }
        // For example, if hadLicense is false the paywall is always shown; if hadLicense is true
        // and the device is still in trial, nothing more happens.
        if (!hadLicense || !LicenseManager.isTrial(activity)) {
            controller.showPaywall();
        }
    }
}
