/* Stand-in for the car app library's message template: a title, a message and up to two actions. */
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the builder's texts, header action and actions; a null action list becomes empty.
 */
public final class MessageTemplate implements Y_2 {

    private final CarText title;
    private final CarText message;
    private final CarText debugMessage;
    private final Action headerAction;
    private final List<Action> actions;

    public MessageTemplate(x_2 builder) {
        this.title = builder.a;
        this.message = builder.b;
        this.debugMessage = builder.c;
        this.headerAction = builder.d;
        this.actions = builder.e == null ? new ArrayList<>() : new ArrayList<>(builder.e);
    }

    public CarText getTitle() { return title; }
    public CarText getMessage() { return message; }
    public CarText getDebugMessage() { return debugMessage; }
    public Action getHeaderAction() { return headerAction; }
    public List<Action> getActions() { return actions; }
}
