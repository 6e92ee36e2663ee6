/*
 * Pads the view by 24 dp on each side, and at top and bottom by the system bar inset plus 16 dp.
 * The insets are returned unconsumed so children still receive them. With dp(16) at 48 px and a 72
 * px status bar, the top padding is 120 px.
 */
package app.car.player;

import android.view.View;
import android.view.WindowInsets;

import com.teladocarro.app.GuiaActivity;

public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    public final GuiaActivity activity;

    public InsetsPaddingListener(GuiaActivity activity) {
        this.activity = activity;
    }

    @Override public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        v.setPadding(activity.dp(24), insets.getSystemWindowInsetTop() + activity.dp(16), activity.dp(24),
                insets.getSystemWindowInsetBottom() + activity.dp(16));
        return insets;
    }
}
