/* Stand-in for the car app library's action constraints: how many actions a place of a template
   takes, and whether only standard actions (BACK, APP_ICON...) may go there. */
package q;

import androidx.car.app.model.Action;

import java.util.List;

public final class b_2 {

    /** Header: one standard action. */
    public static final b_2 l = new b_2(1, true);
    /** Message template actions. */
    public static final b_2 m = new b_2(2, false);
    /** Navigation template action strip. */
    public static final b_2 n = new b_2(4, false);
    /** Navigation template map action strip. */
    public static final b_2 o = new b_2(4, false);

    public final int maxActions;
    public final boolean standardOnly;

    public b_2(int maxActions, boolean standardOnly) {
        this.maxActions = maxActions;
        this.standardOnly = standardOnly;
    }

    public void a(List<Action> actions) {
        if (actions.size() > maxActions) {
            throw new IllegalArgumentException("Action list exceeded max number of " + maxActions + " actions");
        }
        for (Action action : actions) {
            if (standardOnly && !action.isStandard()) {
                throw new IllegalArgumentException("Only a standard action is allowed here");
            }
        }
    }
}
