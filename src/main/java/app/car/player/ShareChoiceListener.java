/*
 * Turns the pick from the share dialog into a controller call: the first item shows the QR code,
 * and every other index shares through another app.
 */
package app.car.player;

import android.content.DialogInterface;

public final class ShareChoiceListener implements DialogInterface.OnClickListener {
    public final MainController controller;

    public ShareChoiceListener(MainController controller) {
        this.controller = controller;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            controller.showQrCode();
        } else {
            controller.shareViaApp();
        }
    }
}
