/*
 * The phone screen's licence panel and sharing. showPaywall shows the licence state read from
 * LicenseManager (no licence, trial with the days left, expired, paid) and, unless paid, the buy
 * button, which opens the site with this device's code (MenuClickListener 1). showQrCode shows the
 * site's link as a QR code in a dialog, and shareViaApp sends it with a short text through the
 * system chooser.
 */
package app.car.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public final class MainController {
    /** The page a friend opens to get the app; the buy link adds "?c=" and the device code. */
    public static final String SITE = "https://www.site.example/";

    public final Activity activity;
    /** The licence panel's views; the activity places them on its screen. */
    public final TextView licenceText;
    public final Button buyButton;

    public MainController(Activity activity) {
        this.activity = activity;
        this.licenceText = new TextView(activity);
        this.buyButton = new Button(activity);
        buyButton.setText("Comprar licença");
        buyButton.setOnClickListener(new MenuClickListener(this, 1));
    }

    public final void showPaywall() {
        boolean paid = false;
        String text;
        // hasLicense verifies the saved code; isTrial only parses it, so it is asked second.
        if (LicenseManager.hasLicense(activity)) {
            if (LicenseManager.isTrial(activity)) {
                int days = LicenseManager.daysRemaining(activity);
                text = "Teste grátis: " + (days == 0 ? "termina hoje." : days == 1 ? "falta 1 dia." : "faltam " + days + " dias.");
            } else {
                paid = true;
                text = "Licença ativa. O CarVa está liberado neste celular.";
            }
        } else if (LicenseManager.isActivated(activity)) {
            text = LicenseManager.isTrial(activity) ? "Seu teste grátis acabou. Compre a licença para continuar."
                    : "Sua licença venceu. Renove para continuar.";
        } else {
            text = "O CarVa ainda não está ativado neste celular. O teste grátis começa quando o app consegue acessar a internet.";
        }
        licenceText.setText(text);
        buyButton.setVisibility(paid ? View.GONE : View.VISIBLE);
    }

    public final void showQrCode() {
        int size = 512;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(SITE, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        } catch (WriterException e) {
            // A fixed short link always fits in a QR code.
            throw new IllegalStateException(e);
        }
        ImageView image = new ImageView(activity);
        image.setImageBitmap(bitmap);
        new AlertDialog.Builder(activity)
                .setTitle("Seu amigo aponta a câmera aqui")
                .setView(image)
                .setPositiveButton("Fechar", null)
                .show();
    }

    public final void shareViaApp() {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Conheça o CarVa: YouTube, filmes, séries e canais na tela do carro pelo Android Auto. " + SITE);
        activity.startActivity(Intent.createChooser(send, "Mandar o CarVa"));
    }
}
