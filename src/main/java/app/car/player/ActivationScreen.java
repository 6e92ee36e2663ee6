/*
 * Builds the message template shown while the app is not licensed. Each call chooses one of three
 * messages from the activation and trial state, then adds a single "Já ativei" action. Clicking
 * that action hands this screen and its context to RecheckActivationListener. The template has a
 * "CarVa" title and the app icon as its header action, and it is rebuilt on every call, so an
 * invalidation picks up any changed licence state.
 */
package app.car.player;

import android.util.Log;

import androidx.car.app.model.Action;
import androidx.car.app.model.CarText;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.OnClickDelegateImpl;
import androidx.car.app.model.Y_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;


public final class ActivationScreen extends androidx.car.app.y_2 {

    public ActivationScreen(androidx.car.app.q_2 carContext) { super(carContext); }

    @Override
    public final Y_2 c() {
        androidx.car.app.q_2 context = this.h;
        boolean activated = LicenseManager.isActivated(context);
        String message;
        // The checks run in this order: an activated trial gets the trial-ended text, an activated
        // non-trial gets the expired-licence text, and a never-activated device gets setup steps
        // with its device id appended.
        if (activated && LicenseManager.isTrial(context)) {
            message = "Seu teste gr\u00e1tis do CarVa acabou. Abra o CarVa no celular e toque em Comprar.";
        } else if (activated) {
            message = "Sua licen\u00e7a do CarVa venceu. Abra o CarVa no celular para renovar.";
        } else {
            message = "Falta ativar o CarVa neste celular.\nAbra o app CarVa no celular (precisa de internet).\nC\u00f3digo do aparelho: "
                + LicenseManager.deviceId(context);
        }
        androidx.car.app.model.a_2 actionBuilder = new androidx.car.app.model.a_2();
        actionBuilder.a = CarText.create("J\u00e1 ativei");
        actionBuilder.c = OnClickDelegateImpl.create(new RecheckActivationListener(this, context));
        Action action = actionBuilder.a();
        androidx.car.app.model.x_2 templateBuilder = new androidx.car.app.model.x_2();
        ArrayList actions = new ArrayList<>();
        // The empty list is attached to the builder first, and the action is added to that same
        // list later, so it still ends up in the template.
        templateBuilder.e = actions;
        Objects.requireNonNull(message);
        CarText messageText = templateBuilder.b = CarText.create(message);
        CarText title = templateBuilder.a = CarText.create("CarVa");
        q.e_2.e.b(title);
        Action headerAction = Action.APP_ICON;
        q.b_2 headerConstraints = q.b_2.l;
        Objects.requireNonNull(headerAction);
        headerConstraints.a(Collections.singletonList(headerAction));
        templateBuilder.d = headerAction;
        actions.add(action);
        q.b_2.m.a(actions);
        // All three chosen messages are non-empty literals, so this exception is not reached with
        // the current texts.
        if (messageText.isEmpty()) {
            throw new IllegalStateException("Message cannot be empty");
        }
        String debugMessage = "" + Log.getStackTraceString(null);
        if (!debugMessage.isEmpty()) {
            templateBuilder.c = CarText.create(debugMessage);
        }
        return new MessageTemplate(templateBuilder);
    }

}
