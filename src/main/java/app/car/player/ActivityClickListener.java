/*
 * Routes a view click by the action code fixed at construction: 0 and 1 go to MainActivity's save
 * and clear handlers, and any other code runs the target as a Runnable.
 */
package app.car.player;

import android.view.View;

import com.teladocarro.app.MainActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActivityClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The target must be a MainActivity for 0 and 1 and a Runnable otherwise, or the cast
        // throws ClassCastException on click.
        switch (this.action) {
            case 0:
                MainActivity.onSaveClick((MainActivity) this.target, view);
                return;
            case 1:
                MainActivity.onClearClick((MainActivity) this.target, view);
                return;
            default:
                ((Runnable) this.target).run();
                return;
        }
    }
}
