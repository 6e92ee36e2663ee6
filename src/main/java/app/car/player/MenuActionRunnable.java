/*
 * Runs one of five menu actions picked by the int given at construction: a license check, the
 * share dialog, a help dialog, the guide screen, or the web page carrying the device id. The
 * license case takes a snapshot of the state, runs the check, and hands the comparison to
 * TrialStatusRunnable on the UI thread. The share dialog forwards its choice to
 * ShareChoiceListener. Case 3 and the default case repeat actions 0 and 1 of MenuClickListener.
 */
package app.car.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.teladocarro.app.GuiaActivity;

public final class MenuActionRunnable implements Runnable {
    public final int action;
    public final MainController controller;

    public MenuActionRunnable(MainController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                Activity activity = controller.activity;
                // Both flags must be read before checkLicense runs, because TrialStatusRunnable
                // compares them with the trial state afterwards to tell a new trial from a
                // payment.
                boolean hadLicense = LicenseManager.hasLicense(activity);
                boolean hadTrial = LicenseManager.isTrial(activity);
                if (LicenseManager.checkLicense(activity)) {
                    // Nothing is shown when checkLicense returns false. The result goes through
                    // runOnUiThread because it shows toasts, and runOnUiThread runs it at once
                    // when the code is already on the UI thread.
                    activity.runOnUiThread(new TrialStatusRunnable(controller, hadLicense, hadTrial));
                    return;
                }
                return;
            case 1:
                // Item order matters: ShareChoiceListener maps index 0 to the QR code and every
                // other index to sharing.
                new AlertDialog.Builder(controller.activity)
                        .setTitle("Mandar o CarVa para um amigo")
                        .setItems(new String[]{"Mostrar QR code (ele aponta a câmera)", "Mandar pelo WhatsApp ou outro app"}, new ShareChoiceListener(controller))
                        .show();
                return;
            case 2:
                // The Entendi button has no listener, so tapping it only closes the dialog.
                new AlertDialog.Builder(controller.activity)
                        .setTitle("Como o CarVa funciona")
                        .setMessage("• O CarVa mostra YouTube, filmes, séries e canais na tela do carro, pelo Android Auto.\n\n"
                                + "• Tudo é controlado pela tela da central. O celular fica parado.\n\n"
                                + "• Filmes, séries e canais vêm da SUA lista IPTV (quem vende a lista te passa o link). "
                                + "O YouTube funciona sem lista.\n\n"
                                + "• Você tem 3 dias grátis. Depois, é só comprar aqui no app: anual ou vitalício.\n\n"
                                + "• A licença vale para este celular. Trocou de celular? É preciso uma nova licença.\n\n"
                                + "• Use com responsabilidade: assistir vídeo dirigindo é perigoso e proibido.")
                        .setPositiveButton("Entendi", null)
                        .show();
                return;
            case 3:
                controller.activity.startActivity(new Intent(controller.activity, GuiaActivity.class));
                return;
            default:
                String appLink = "https://www.site.example/?c=" + LicenseManager.deviceId(controller.activity);
                Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
                try {
                    controller.activity.startActivity(linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                } catch (Exception e) {
                    // Link opening is best-effort; a missing handler must not crash the app.
                    return;
                }
        }
    }
}
