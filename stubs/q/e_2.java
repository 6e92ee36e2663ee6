/* Stand-in for the car app library's text constraints: the longest text the host takes in a place. */
package q;

import androidx.car.app.model.CarText;

public final class e_2 {

    /** Titles. */
    public static final e_2 e = new e_2(100);

    public final int maxLength;

    public e_2(int maxLength) { this.maxLength = maxLength; }

    public void b(CarText text) {
        if (text != null && text.toString().length() > maxLength) {
            throw new IllegalArgumentException("Text exceeded the max length of " + maxLength);
        }
    }
}
