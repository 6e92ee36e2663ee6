/*
 * Click handler for the guide activity's buttons, chosen by the action code fixed at construction.
 * 0 steps back, 1 steps forward, and any other value opens Android Auto's settings. The back and
 * next paths keep GuiaActivity.stepIndex within its steps array and call showStep, and they close
 * the activity when the index can't move further.
 */
package app.car.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.teladocarro.app.GuiaActivity;

public final class GuideNavListener implements View.OnClickListener {
    public final int action;
    public final GuiaActivity activity;

    public GuideNavListener(GuiaActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        switch (action) {
            case 0:
                // volta um passo; no primeiro, fecha
                if (activity.stepIndex > 0) { activity.stepIndex--; activity.showStep(); }
                else activity.finish();
                break;
            case 1:
                if (activity.stepIndex < activity.steps.length - 1) { activity.stepIndex++; activity.showStep(); }
                else activity.finish(); // no último passo, fecha
                break;
            default:
                // Abre as preferências do Android Auto
                activity.getApplicationContext().getSharedPreferences("configuracao", Context.MODE_PRIVATE)
                        .edit().putBoolean("abriu_aa", true).apply();
                // This targets Android Auto's own preferences screen. If the app is missing or
                // doesn't handle the action, startActivity throws and the fallbacks run.
                Intent i = new Intent("android.intent.action.APPLICATION_PREFERENCES")
                        .setPackage("com.google.android.projection.gearhead")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(i);
                } catch (Exception ex) {
                    // Fallback 1: abre a tela de detalhes do Auto
                    try {
                        // getPackageInfo throws when the package isn't installed, which skips the
                        // details screen and goes straight to the store path.
                        activity.getPackageManager().getPackageInfo("com.google.android.projection.gearhead", 0);
                        Intent fb = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                Uri.parse("package:com.google.android.projection.gearhead"));
                        activity.startActivity(fb);
                    } catch (Exception ex2) {
                        // Fallback 2: não instalado -> Play Store
                        Toast.makeText(activity, "Instale o Android Auto primeiro", Toast.LENGTH_LONG).show();
                        try {
                            Intent store = new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=com.google.android.projection.gearhead"));
                            // A market: link needs a store app; when none is present the exception
                            // is swallowed and only the toast remains.
                            activity.startActivity(store);
                        } catch (Exception ex3) {
                            // Sem Play Store disponível
                        }
                    }
                }
        }
    }
}
