/* Stand-in for the car app library's row: lines of text, an optional image, click delegate and toggle. */
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.List;

public final class Row implements q_2 {

    public final List<CarText> texts = new ArrayList<>();
    public CarIcon image;
    public OnClickDelegateImpl onClickDelegate;
    public Toggle toggle;

    public List<CarText> getTexts() { return texts; }
    public CarIcon getImage() { return image; }
    public OnClickDelegateImpl getOnClickDelegate() { return onClickDelegate; }
    public Toggle getToggle() { return toggle; }
}
