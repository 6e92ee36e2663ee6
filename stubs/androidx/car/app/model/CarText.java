/* Stand-in for the car app library's car text: a text shown by the host. */
package androidx.car.app.model;

public final class CarText {

    private final String text;

    private CarText(String text) { this.text = text; }

    public static CarText create(String text) { return new CarText(text); }

    public boolean isEmpty() { return text.isEmpty(); }

    @Override
    public String toString() { return text; }
}
