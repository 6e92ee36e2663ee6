/*
 * Handles taps on menu items with one listener class whose int action picks the work: 0 opens
 * GuiaActivity, 1 opens a web page, 2 shows the QR code, and any other value shares through
 * another app. Every action goes through the stored MainController and its activity.
 */
package app.car.player;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.teladocarro.app.GuiaActivity;

public final class MenuClickListener implements View.OnClickListener {
    public final int action;
    public final MainController controller;

    public MenuClickListener(MainController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                controller.activity.startActivity(new Intent(controller.activity, GuiaActivity.class));
                return;
            case 1:
                // The link ends with this device's id from LicenseManager.
                String appLink = "https://www.site.example/?c=" + LicenseManager.deviceId(controller.activity);
                Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
                try {
                    controller.activity.startActivity(linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                } catch (Exception e) {
                    // Any failure to start the activity, such as having no app that can open the
                    // link, is swallowed, so the tap does nothing.
                    return;
                }
            case 2:
                controller.showQrCode();
                return;
            default:
                controller.shareViaApp();
                return;
        }
    }
}
