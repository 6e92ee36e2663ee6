/*
 * Draws the search and close round buttons in the top-right corner of the video area. It also
 * rebuilds the player's parallel touchTargets and touchActions lists, so index i of each describes
 * the same button.
 */
package app.car.player;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class OverlayButtonsRenderer {

    public final CarPlayerScreen player;

    public OverlayButtonsRenderer(CarPlayerScreen player) { this.player = player; }

    public void draw(Canvas canvas, int w) {
        // Both lists are cleared together on every draw, so hit testing only ever sees the buttons
        // from the current frame, in matching order.
        player.touchTargets.clear();
        player.touchActions.clear();
        int drawX = w - 12;
        int drawY = 12;
        int[] icons = {R.drawable.ic_search, R.drawable.ic_close};
        Runnable[] actions = {new PlayerActionTask(player, 2), new PlayerActionTask(player, 4)};

        if (player.visibleArea != null) {
            // The start point moves inward by the gap right of the video area and down by its top.
            // For example, w 1000 with right 900 gives drawX 988 - 100 = 888.
            drawX -= Math.max(0, w - player.visibleArea.right);
            drawY += Math.max(0, player.visibleArea.top);
        }

        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(0x8C000000);

        // The loop goes right to left, drawing close first, and inserts at index 0, so the lists
        // end as search, close. Each button is 46 px wide with an 8 px gap: from drawX 988, close
        // spans 942–988 and search spans 888–934.
        for (int i = 1; i >= 0; i--) {
            RectF r = new RectF(drawX - 46, drawY, drawX, drawY + 46);
            canvas.drawOval(r, circlePaint);
            Drawable icon = B.a_2.b(player.h, icons[i]);
            if (icon != null) {
                icon.setBounds((int) r.left + 11, drawY + 11, (int) r.left + 35, drawY + 35);
                icon.draw(canvas);
            }
            player.touchTargets.add(0, r);
            player.touchActions.add(0, actions[i]);
            drawX = (int) r.left - 8;
        }
    }
}
