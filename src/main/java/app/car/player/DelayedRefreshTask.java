/*
 * Runs a two-step licence refresh for the activation screen. Kind 0 calls checkLicense on whatever
 * thread runs it, then posts a kind 1 copy onto the car context's main executor. That copy reads
 * hasLicense: if it is true, a new CarPlayerScreen is passed to the z_2 service. Otherwise, the
 * activation screen is only invalidated so its message template is rebuilt.
 */
package app.car.player;


public final class DelayedRefreshTask implements Runnable {
    /**
     * Only 0 is a distinct step; every other value runs the follow-up branch.
     */
    public final int kind;
        public final ActivationScreen screen;
        public final androidx.car.app.q_2 carContext;

        public DelayedRefreshTask(ActivationScreen screen, androidx.car.app.q_2 carContext, int kind) {
            this.kind = kind;
            this.screen = screen;
            this.carContext = carContext;
        }

        @Override
        public final void run() {
            switch (kind) {
            case 0: {
                LicenseManager.checkLicense(carContext);
                // The follow-up is queued rather than run inline, so the screen work always
                // happens on the main executor after the check has returned.
                carContext.getMainExecutor().execute(new DelayedRefreshTask(screen, carContext, 1));
                break;
            }
            default: {
                boolean licensed = LicenseManager.hasLicense(carContext);
                androidx.car.app.q_2 screenContext = screen.h;
                // Invalidation is skipped unless the screen's lifecycle is at least STARTED, so a
                // stopped screen is never asked to redraw.
                if (licensed) {
                    ((androidx.car.app.z_2) screenContext.b(androidx.car.app.z_2.class))
                        .a(new CarPlayerScreen(carContext));
                } else if (screen.i.c_2.compareTo(androidx.lifecycle.Lifecycle.State.STARTED) >= 0) {
                    // Ask the host to redraw the current template.
                    androidx.car.app.d_2 appManager = (androidx.car.app.d_2) screenContext.b(androidx.car.app.d_2.class);
                    H0.g_2 invalidateCall = new H0.g_2(14);
                    androidx.car.app.t_2 hostDispatcher = appManager.c;
                    androidx.car.app.utils.j_2.d("invalidate", new androidx.car.app.g_2(hostDispatcher, "invalidate", invalidateCall));
                }
                break;
            }
            }
        }
    }
