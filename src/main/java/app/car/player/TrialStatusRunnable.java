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

    public TrialStatusRunnable(MainController controller, boolean hadLicense, boolean hadTrial) {
        this.controller = controller;
        this.hadLicense = hadLicense;
        this.hadTrial = hadTrial;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Activity activity = controller.activity;
        boolean trial = LicenseManager.isTrial(activity);
        if (trial) {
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
