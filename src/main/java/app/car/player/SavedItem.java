/*
 * Mutable record of a selectable entry with a label and ARGB colour. The no-argument form starts
 * with an empty list, while the other form stores a single string in the same items field.
 */
package app.car.player;

import java.io.Serializable;
import java.util.ArrayList;

public final class SavedItem {

    public boolean selected;
    public final Serializable items;
    public Serializable label;
    public int color;

    public SavedItem() {
        this.items = new ArrayList<String>();
        this.color = -278748; // 0xFFFBBF24, amarelo
    }

    public SavedItem(String items, String label, int color, boolean selected) {
        this.items = items;
        this.label = label;
        this.color = color;
        this.selected = selected;
    }
}
