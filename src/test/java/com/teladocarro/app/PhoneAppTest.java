/*
 * Exercises the phone app's main activity and its guide activity under Robolectric. It covers
 * saving and clearing a list link, the account status fetched from a local HTTP server, the
 * licence check, trial toasts and the paywall. It also covers sharing, help, copying the device
 * code, stepping through the guide and opening Android Auto. Buttons are found by their exact text
 * anywhere in the window and clicked, then the main looper is drained so posted UI updates land.
 * Fetches run on a background thread, so the status is polled with real sleeps until the querying
 * text is gone.
 */
package com.teladocarro.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TextView;

import app.car.player.IptvAccount;
import app.car.player.LicenseManager;
import app.car.player.MainController;
import app.car.player.MenuActionRunnable;
import app.car.player.TrialStatusRunnable;
import app.dispatch.DispatchRunnable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneAppTest {
    /**
     * The paywall text expected whenever no licence is in force.
     */
    private static final String NOT_ACTIVE = "O CarVa ainda não está ativado neste celular. O teste grátis começa quando o app consegue acessar a internet.";
    /**
     * Package the guide tries to open, first through its preferences screen and then through its
     * Settings page.
     */
    private static final String AA = "com.google.android.projection.gearhead";
    private HttpServer server;
    /**
     * Raw query string of the last request the local server handled, read after the fetch
     * completes.
     */
    private String query;

    @After
    public void stopServer() {
        // Delay 0 closes the listener at once and frees the port; tests without a server leave the
        // field null.
        if (server != null) server.stop(0);
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The shown TextView (or Button) whose text is exactly this, or null. */
    private static TextView find(View v, String text) {
        // Depth-first search in child order, so the first match in that order wins; contentEquals
        // compares the characters of any CharSequence the view holds.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void click(Activity a, String label) {
        // The label must be on screen, since a null from find makes this call throw; the idle then
        // runs the click's posted work.
        find(a.getWindow().getDecorView(), label).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the background fetch finish and its result reach the main thread. */
    private static String awaitStatus(MainActivity a) throws InterruptedException {
        // Polls at most 1500 times 20 ms, about 30 s, while the status starts with the querying
        // text; each pass drains the looper so the fetch's posted result can replace it.
        for (int i = 0; i < 1500 && a.accountStatus.getText().toString().startsWith("Consultando"); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // On timeout it returns the querying text itself, which then fails the caller's assert.
        return a.accountStatus.getText().toString();
    }

    @Test
    public void anEmptyLinkIsRefused() {
        MainActivity a = start();
        // A blank link counts as empty: nothing is saved and the status keeps its no-list text.
        a.linkField.setText("   ");
        click(a, "Salvar");
        assertEquals("Cole o link da lista antes de salvar.", ShadowToast.getTextOfLatestToast());
        assertNull(IptvAccount.load(a));
        assertEquals("Nenhuma lista salva.", a.accountStatus.getText().toString());
    }

    @Test
    public void aSavedLinkIsReadBackAndItsAccountStatusShown() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the link is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/player_api.php", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            // A user name containing "bad" gets HTML instead of account JSON, which must be
            // reported as a wrong answer rather than an unreachable server.
            byte[] body = (query.contains("username=bad") ? "<html>erro</html>"
                    : "{\"user_info\":{\"status\":\"Active\",\"exp_date\":\"1925035200\",\"active_cons\":\"1\",\"max_connections\":\"2\",\"created_at\":\"1700000000\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The link ends in username=, so each case appends its own user name.
        String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/get.php?password=p&type=m3u_plus&username=";
        MainActivity a = start();

        a.linkField.setText(link + "bad");
        click(a, "Salvar");
        assertEquals("O servidor respondeu, mas não com os dados da conta. Confira o link.", awaitStatus(a));

        // Surrounding spaces and the newline are trimmed before saving, as the saved link below
        // shows.
        a.linkField.setText(" " + link + "u\n");
        click(a, "Salvar");
        // exp_date 1925035200 is 2031-01-01 12:00 UTC
        assertEquals("Conta: Active · vence em 01/01/2031 · conexões: 1 de 2", awaitStatus(a));
        // The account query is rebuilt from the link's parameters, user first, without the type
        // parameter.
        assertEquals("username=u&password=p", query);
        // The earlier link's answer, arriving late, is not shown over the saved link's status.
        Thread late = new Thread(new DispatchRunnable(a, 16, new IptvAccount(link + "bad")));
        late.start();
        late.join();
        shadowOf(getMainLooper()).idle();
        assertEquals("Conta: Active · vence em 01/01/2031 · conexões: 1 de 2", a.accountStatus.getText().toString());
        IptvAccount saved = IptvAccount.load(a);
        assertEquals(link + "u", saved.link);
        assertEquals("u", saved.user);
    }

    @Test
    public void clearRemovesTheSavedLinkAndItsStatus() throws Exception {
        // A link pasted without http:// is kept; its server can't be reached.
        String link = "servidor.example:8080/get.php?username=u&password=p";
        // Saved before start, so the activity fills the field and begins the fetch as it opens.
        new IptvAccount(link).save(RuntimeEnvironment.getApplication());
        MainActivity a = start();
        assertEquals(link, a.linkField.getText().toString());
        // Without a scheme the server cannot be reached, which gives the no-response text rather
        // than the wrong-data one.
        assertEquals("O servidor da lista não respondeu. Confira o link e a internet.", awaitStatus(a));

        // Clearing removes the saved account, empties the field and resets the status.
        click(a, "Limpar");
        assertNull(IptvAccount.load(a));
        assertEquals("", a.linkField.getText().toString());
        assertEquals("Nenhuma lista salva.", a.accountStatus.getText().toString());
    }

    @Test
    public void theLicenceCheckWithTheServerUnreachableChangesNothing() {
        MainActivity a = start();
        // Runs the menu action on the test thread; with no licence server reachable, no toast
        // appears, no code is stored and the paywall text stays.
        new MenuActionRunnable(a.controller, 0).run();
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertEquals("", LicenseManager.prefs(a).getString("codigo", ""));
        assertEquals(NOT_ACTIVE, a.controller.licenceText.getText().toString());
    }

    @Test
    public void withoutALicenceThePaywallOffersTheSiteWithTheDeviceCode() {
        MainActivity a = start();
        assertEquals(NOT_ACTIVE, a.controller.licenceText.getText().toString());
        click(a, "Comprar licença");
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The site URL carries this phone's device code in its c parameter.
        assertEquals("https://www.site.example/?c=" + LicenseManager.deviceId(a), open.getDataString());
    }

    @Test
    public void trialStatusToastsAndPaywallByState() {
        MainActivity a = start();
        MainController c = a.controller;
        // No code saved: the check's news is a payment.
        c.licenceText.setText("");
        // Both flags false and no stored code: the toast is the payment one, and the emptied
        // paywall text is set back to NOT_ACTIVE.
        new TrialStatusRunnable(c, false, false).run();
        assertEquals("Pagamento confirmado. CarVa ativado!", ShadowToast.getTextOfLatestToast());
        assertEquals(NOT_ACTIVE, c.licenceText.getText().toString());

        // A trial-shaped code: isTrial only parses it; unsigned, it is no licence, and the
        // paywall still says so.
        LicenseManager.prefs(a).edit().putString("codigo", "CV1.T20991231." + "A".repeat(43)).apply();
        c.licenceText.setText("");
        // A trial-shaped code switches the toast to the trial one, while the paywall text still
        // comes back.
        new TrialStatusRunnable(c, false, false).run();
        assertEquals("Seu teste grátis começou!", ShadowToast.getTextOfLatestToast());
        assertEquals(NOT_ACTIVE, c.licenceText.getText().toString());

        // A trial that was already running: no toast, no paywall.
        ShadowToast.reset();
        c.licenceText.setText("");
        // Both flags true: no toast, and the paywall text is left as cleared.
        new TrialStatusRunnable(c, true, true).run();
        assertNull(ShadowToast.getLatestToast());
        assertEquals("", c.licenceText.getText().toString());
    }

    @Test
    public void theShareDialogShowsTheQrCodeOrSharesThroughAnotherApp() throws Exception {
        MainActivity a = start();
        // Item 0 of the dialog shows a QR image, and item 1 opens a share chooser.
        click(a, "Escolher como mandar");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(getMainLooper()).idle();
        ImageView image = (ImageView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The bitmap's pixels are fed to ZXing's reader, so the assert checks that the image
        // really decodes to SITE.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        assertEquals(MainController.SITE, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

        click(a, "Escolher como mandar");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent as its EXTRA_INTENT, and the shared text ends with
        // SITE.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(MainController.SITE));
    }

    @Test
    public void helpOpensADialogThatEntendiCloses() {
        MainActivity a = start();
        click(a, "Ajuda");
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Como o CarVa funciona", shadowOf(help).getTitle().toString());
        // The positive button dismisses the dialog; the idle lets the dismissal run.
        help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(help.isShowing());
    }

    @Test
    public void copyPutsTheDeviceCodeOnTheClipboard() {
        MainActivity a = start();
        click(a, "Copiar código");
        ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
        assertEquals(LicenseManager.deviceId(a), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Código copiado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGuideStepsBackAndNextAndClosesAtBothEnds() {
        MainActivity a = start();
        click(a, "Passo a passo do Android Auto");
        // The guide opens as its own activity, built here from the intent the main screen started.
        Intent open = shadowOf(a).getNextStartedActivity();
        GuiaActivity g = Robolectric.buildActivity(GuiaActivity.class, open).setup().get();
        View root = ((ViewGroup) g.findViewById(android.R.id.content)).getChildAt(0);
        // Insets of 72 at the top and 48 at the bottom are added to 16 dp of padding on the
        // content root.
        root.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 72, 0, 48)).build());
        assertEquals(72 + g.dp(16), root.getPaddingTop());
        assertEquals(48 + g.dp(16), root.getPaddingBottom());

        click(g, "Próximo");
        assertNotNull(find(root, "Passo 2 de 5"));
        // Back from step 2 returns to step 1; back again, from step 1, closes the guide.
        click(g, "Voltar");
        assertNotNull(find(root, g.steps[0]));
        assertFalse(g.isFinishing());
        click(g, "Voltar");
        assertTrue(g.isFinishing());

        g = Robolectric.buildActivity(GuiaActivity.class).setup().get();
        // Four taps on next from step 1 reach the fifth step (index 4), and a fifth tap finishes.
        for (int i = 1; i < g.steps.length; i++) click(g, "Próximo");
        assertNotNull(find(g.getWindow().getDecorView(), g.steps[4]));
        assertFalse(g.isFinishing());
        click(g, "Próximo");
        assertTrue(g.isFinishing());
    }

    @Test
    public void openAndroidAutoFallsBackToItsDetailsThenToTheToast() throws Exception {
        GuiaActivity g = Robolectric.buildActivity(GuiaActivity.class).setup().get();
        // With activity checks on, starting an intent that nothing handles throws, which drives
        // the fallbacks tested here.
        shadowOf(g.getApplication()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(g.getPackageManager());

        // Not installed, no store: only the toast.
        click(g, "Abrir o Android Auto");
        // Nothing resolves, so only the toast appears and no activity is recorded.
        assertEquals("Instale o Android Auto primeiro", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(g).getNextStartedActivity());

        // Installed without a preferences screen: its page in Settings.
        PackageInfo info = new PackageInfo();
        info.packageName = AA;
        pm.installPackage(info);
        // Settings now handles the app-details action with a package URI, so the fallback opens
        // Android Auto's page there.
        handles(pm, new ComponentName("com.android.settings", "Details"), "android.settings.APPLICATION_DETAILS_SETTINGS", "package");
        click(g, "Abrir o Android Auto");
        assertEquals("package:" + AA, shadowOf(g).getNextStartedActivity().getDataString());

        // Once Android Auto's own preferences screen resolves, it is started instead, aimed at
        // that package.
        handles(pm, new ComponentName(AA, AA + ".Settings"), Intent.ACTION_APPLICATION_PREFERENCES, null);
        click(g, "Abrir o Android Auto");
        Intent started = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_APPLICATION_PREFERENCES, started.getAction());
        assertEquals(AA, started.getPackage());
    }

    /**
     * Registers an activity with a filter for the action in the default category, which implicit
     * startActivity needs to resolve, plus a data scheme when one is given.
     */
    private static void handles(ShadowPackageManager pm, ComponentName activity, String action, String scheme) throws Exception {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        pm.addActivityIfNotPresent(activity);
        pm.addIntentFilterForActivity(activity, filter);
    }
}
