/*
 * Step-by-step guide to setting up Android Auto for CarVa, built in code. showStep shows the step at
 * stepIndex; the back, next and "open Android Auto" buttons go to GuideNavListener 0, 1 and 2,
 * which close the guide when back is pressed on the first step or next on the last. The root view
 * pads itself for the system bars through InsetsPaddingListener.
 */
package com.teladocarro.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.car.player.GuideNavListener;
import app.car.player.InsetsPaddingListener;

public final class GuiaActivity extends Activity {
    public final String[] steps = {
            "Instale o Android Auto pela Play Store e abra-o uma vez no celular.",
            "No Android Auto, abra as configurações e toque 10 vezes em \"Versão\" para liberar o modo desenvolvedor.",
            "No menu de três pontos, abra \"Configurações do desenvolvedor\" e ative \"Fontes desconhecidas\".",
            "Volte às configurações do Android Auto, abra \"Personalizar o menu de apps\" e deixe o CarVa marcado.",
            "Ligue o celular ao carro e toque no ícone do CarVa na tela da central.",
    };
    public int stepIndex;
    private TextView counter;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Guia do Android Auto");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setOnApplyWindowInsetsListener(new InsetsPaddingListener(this));
        counter = new TextView(this);
        root.addView(counter);
        text = new TextView(this);
        text.setTextSize(20);
        text.setPadding(0, dp(16), 0, dp(16));
        root.addView(text);
        LinearLayout row = new LinearLayout(this);
        row.addView(button("Voltar", 0), new LinearLayout.LayoutParams(0, -2, 1));
        row.addView(button("Próximo", 1), new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(row);
        root.addView(button("Abrir o Android Auto", 2));
        setContentView(root);
        showStep();
    }

    private Button button(String label, int action) {
        Button b = new Button(this);
        b.setText(label);
        b.setOnClickListener(new GuideNavListener(this, action));
        return b;
    }

    public final void showStep() {
        counter.setText("Passo " + (stepIndex + 1) + " de " + steps.length);
        text.setText(steps[stepIndex]);
    }

    public final int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
