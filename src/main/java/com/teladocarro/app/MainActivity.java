/*
 * The phone app's launcher screen, built in code: the device code with a copy button, the licence
 * panel of MainController, the IPTV list link with Save and Clear and the account status line,
 * and the buttons for the guide, sharing, help and the site. At start it shows the licence panel,
 * runs the licence check (MenuActionRunnable 0) off the main thread and, when a link is saved,
 * fetches the account status. Saving a link keeps it in the "configuracao" preferences, where the
 * car app reads it.
 */
package com.teladocarro.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.car.player.ActivityClickListener;
import app.car.player.IptvAccount;
import app.car.player.LicenseManager;
import app.car.player.MainController;
import app.car.player.MenuActionRunnable;
import app.car.player.MenuClickListener;
import app.car.player.PlaybackState;
import app.dispatch.DispatchRunnable;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MainActivity extends Activity {
    MainController controller;
    EditText linkField;
    TextView accountStatus;
    private LinearLayout page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new MainController(this);
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(dp(16), dp(16), dp(16), dp(16));

        heading("Código do aparelho");
        String code = LicenseManager.deviceId(this);
        TextView codeView = new TextView(this);
        codeView.setText(code);
        codeView.setTextSize(22);
        page.addView(codeView);
        button("Copiar código", new ActivityClickListener(2, new DispatchRunnable(controller, 17, code)));

        heading("Licença");
        page.addView(controller.licenceText);
        page.addView(controller.buyButton);
        button("Verificar licença", new View.OnClickListener() {
            @Override public void onClick(View v) { startLicenceCheck(); }
        });

        heading("Sua lista IPTV");
        linkField = new EditText(this);
        linkField.setHint("Cole aqui o link que o vendedor da lista te passou");
        linkField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        page.addView(linkField);
        button("Salvar", new ActivityClickListener(0, this));
        button("Limpar", new ActivityClickListener(1, this));
        accountStatus = new TextView(this);
        page.addView(accountStatus);

        heading("Android Auto");
        button("Passo a passo do Android Auto", new MenuClickListener(controller, 0));

        heading("Mandar para um amigo");
        button("Escolher como mandar", new ActivityClickListener(2, new MenuActionRunnable(controller, 1)));
        button("Mostrar QR code", new MenuClickListener(controller, 2));
        button("Mandar pelo WhatsApp ou outro app", new MenuClickListener(controller, 3));

        heading("Mais");
        button("Ajuda", new ActivityClickListener(2, new MenuActionRunnable(controller, 2)));
        button("Guia", new ActivityClickListener(2, new MenuActionRunnable(controller, 3)));
        button("Site do CarVa", new ActivityClickListener(2, new MenuActionRunnable(controller, 4)));

        ScrollView scroll = new ScrollView(this);
        scroll.addView(page);
        setContentView(scroll);

        controller.showPaywall();
        IptvAccount account = IptvAccount.load(this);
        if (account == null) {
            accountStatus.setText("Nenhuma lista salva.");
        } else {
            linkField.setText(account.link);
            startFetch(this, account);
        }
        startLicenceCheck();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private void heading(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(18);
        view.setPadding(0, dp(16), 0, 0);
        page.addView(view);
    }

    private void button(String text, View.OnClickListener listener) {
        Button view = new Button(this);
        view.setText(text);
        view.setOnClickListener(listener);
        page.addView(view);
    }

    /** checkLicense blocks on the network, so it runs on its own thread. */
    private void startLicenceCheck() {
        new Thread(new MenuActionRunnable(controller, 0)).start();
    }

    private static void startFetch(MainActivity a, IptvAccount account) {
        a.accountStatus.setText("Consultando a conta…");
        new Thread(new DispatchRunnable(a, 16, account)).start();
    }

    public static void onSaveClick(MainActivity a, View v) {
        String link = a.linkField.getText().toString().trim();
        if (link.isEmpty()) {
            Toast.makeText(a, "Cole o link da lista antes de salvar.", Toast.LENGTH_LONG).show();
            return;
        }
        IptvAccount account = new IptvAccount(link);
        account.save(a);
        Toast.makeText(a, "Lista salva. O CarVa no carro já usa esta lista.", Toast.LENGTH_SHORT).show();
        startFetch(a, account);
    }

    public static void onClearClick(MainActivity a, View v) {
        IptvAccount.clear(a);
        a.linkField.setText("");
        a.accountStatus.setText("Nenhuma lista salva.");
        Toast.makeText(a, "Lista apagada.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs off the main thread (DispatchRunnable 16) and hands the status to onAccountStatusReady
     * on the main thread (DispatchRunnable 15). A failed fetch gives a state without url whose
     * title says what went wrong.
     */
    public static void fetchAccount(MainActivity a, IptvAccount account) {
        PlaybackState state;
        try {
            state = account.fetchStatus();
        } catch (IOException e) {
            state = new PlaybackState();
            state.title = "O servidor da lista não respondeu. Confira o link e a internet.";
        } catch (Exception e) {
            state = new PlaybackState();
            state.title = "O servidor respondeu, mas não com os dados da conta. Confira o link.";
        }
        DispatchRunnable show = new DispatchRunnable(a, 15, state);
        // Shown only while its link is still the saved one: the list may have been cleared or
        // replaced while the status was on its way.
        a.runOnUiThread(() -> {
            IptvAccount saved = IptvAccount.load(a);
            if (saved != null && saved.link.equals(account.link)) show.run();
        });
    }

    public static void onAccountStatusReady(MainActivity a, PlaybackState state) {
        if (state.url == null) {
            a.accountStatus.setText(state.title);
            return;
        }
        String expiry = state.end <= 0 ? "sem vencimento"
                : "vence em " + new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(state.end * 1000L));
        a.accountStatus.setText("Conta: " + state.title + " · " + expiry + " · conexões: " + state.index + " de " + state.count);
    }
}
