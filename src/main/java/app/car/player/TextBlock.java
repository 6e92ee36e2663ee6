/*
 * Holds the list screen's title, row texts, image URLs and scroll position, and the layout numbers
 * that the last draw wrote. It also provides a shared Paint and an ellipsize helper that cuts a
 * string to a pixel width.
 */
package app.car.player;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Linhas de texto e o estado da rolagem.
 */
public final class TextBlock {

    /**
     * Static, so any size or typeface set on it affects measuring for every TextBlock.
     */
    public static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    public final ArrayList lines = new ArrayList();
    public final ArrayList imageUrls = new ArrayList();
    public String text = "";
    public int columns = 1;
    public float scrollOffset = 0.0f;
    public float rowHeight = 100.0f;
    public float listTop = 0.0f;
    public float listLeft = 0.0f;
    public boolean drawFailed;
    public float listRight = 0.0f;
    public OverlayButtonsRenderer overlayButtons;
    public OverlayButtonsRenderer onCoverReady;
    public boolean grid;

    /** Corta o texto com "..." pra caber na largura. */
    public static String ellipsize(String s, Paint textPaint, float maxWidthPx) {
        if (s == null) return "";
        if (textPaint.measureText(s) <= maxWidthPx) return s;
        // end shrinks one character at a time until the prefix fits the width left after "...". If
        // "..." takes 12 px of a 100 px limit, the prefix must fit 88 px. When nothing fits, end
        // reaches 0 and only "..." is returned.
        float budget = maxWidthPx - textPaint.measureText("...");
        int end = s.length();
        while (end > 0 && textPaint.measureText(s, 0, end) > budget) end--;
        return s.substring(0, Math.max(0, end)) + "...";
    }

    /** Instala um conteúdo já pronto e reseta a rolagem. */
    public final void setContent(String text, List lines, ArrayList imageUrls) {
        this.text = text;
        this.lines.clear();
        this.lines.addAll(lines);
        this.imageUrls.clear();
        // A null imageUrls list just leaves imageUrls empty; lines must not be null.
        if (imageUrls != null) this.imageUrls.addAll(imageUrls);
        // New content starts scrolled to the top, while columns and the grid flag are left
        // unchanged.
        this.scrollOffset = 0.0f;
    }
}
