/* Stand-in for the car app library's action: a button with a title and/or icon and a click
   delegate, or one of the standard actions that the host draws itself (BACK, PAN, APP_ICON). */
package androidx.car.app.model;

public final class Action {

    public static final int TYPE_CUSTOM = 0;
    public static final int TYPE_APP_ICON = 1;
    public static final int TYPE_BACK = 2;
    public static final int TYPE_PAN = 3;

    public static final Action APP_ICON = new Action(TYPE_APP_ICON);
    public static final Action BACK = new Action(TYPE_BACK);
    public static final Action PAN = new Action(TYPE_PAN);

    private final int type;
    private final CarText title;
    private final CarIcon icon;
    private final OnClickDelegateImpl onClickDelegate;

    private Action(int type) {
        this.type = type;
        this.title = null;
        this.icon = null;
        this.onClickDelegate = null;
    }

    Action(a_2 builder) {
        this.type = TYPE_CUSTOM;
        this.title = builder.a;
        this.icon = builder.b;
        this.onClickDelegate = builder.c;
    }

    public int getType() { return type; }
    public boolean isStandard() { return type != TYPE_CUSTOM; }
    public CarText getTitle() { return title; }
    public CarIcon getIcon() { return icon; }
    public OnClickDelegateImpl getOnClickDelegate() { return onClickDelegate; }
}
