/* Stand-in for the car app library's icon constraints: the icon kinds the host can show in a place. */
package q;

import androidx.car.app.model.CarIcon;
import androidx.core.graphics.drawable.IconCompat;

public final class d_2 {

    /** Any icon the host loads: bitmap, resource or URI. */
    public static final d_2 b = new d_2(IconCompat.TYPE_BITMAP, IconCompat.TYPE_RESOURCE, IconCompat.TYPE_URI);
    /** Action icons: bitmap or resource. */
    public static final d_2 c = new d_2(IconCompat.TYPE_BITMAP, IconCompat.TYPE_RESOURCE);

    public final int[] allowedTypes;

    public d_2(int... allowedTypes) { this.allowedTypes = allowedTypes; }

    public void a(IconCompat icon) {
        for (int type : allowedTypes) {
            if (icon.type == type) return;
        }
        throw new IllegalArgumentException("Unsupported icon type: " + icon.type);
    }

    /** A null car icon, or one without an IconCompat (a standard icon), is allowed. */
    public void b(CarIcon carIcon) {
        if (carIcon != null && carIcon.getIcon() != null) a(carIcon.getIcon());
    }
}
