/* Stand-in for the car app library's session: owns the car context and creates the first screen. */
package androidx.car.app;

import android.content.Intent;

public abstract class Session {

    /** Set by A_2.startSession before onCreateScreen is called. */
    public q_2 carContext;

    public q_2 getCarContext() { return carContext; }

    public abstract y_2 onCreateScreen(Intent intent);
}
