/* Stand-in for the car app library's car icon: an icon, its tint (or null) and its kind. */
package androidx.car.app.model;

import androidx.core.graphics.drawable.IconCompat;

public final class CarIcon {

    private final IconCompat icon;
    private final Object tint;
    private final int type;

    public CarIcon(IconCompat icon, Object tint, int type) {
        this.icon = icon;
        this.tint = tint;
        this.type = type;
    }

    public IconCompat getIcon() { return icon; }
    public Object getTint() { return tint; }
    public int getType() { return type; }
}
