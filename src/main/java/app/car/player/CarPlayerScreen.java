/*
 * Draws the car display in one of four modes kept in screenMode: a two-tile home menu and a
 * scrolling catalog list are painted straight onto the car surface's Canvas, while web pages and
 * video playback run inside a Presentation shown on a VirtualDisplay backed by that same surface.
 * drawScreen, the template builder c(), onBackPressed and layoutControls all branch on screenMode,
 * and navStack holds the folder being browsed, which showCurrentList, playItem and playNeighbor
 * read. createDisplay always calls releaseAll first, so entering a web or player mode tears down
 * the previous WebView, player, presentation and display before building new ones. The on-screen
 * control bars are rebuilt by layoutControls and faded by animateControls, and refreshControls
 * re-arms a five-second delayed task on mainHandler each time.
 */
package app.car.player;

import Q0.o_2;

import android.app.Presentation;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.car.app.SurfaceContainer;
import androidx.car.app.messaging.model.ConversationItem;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.OnCheckedChangeDelegateImpl;
import androidx.car.app.model.OnClickDelegateImpl;
import androidx.car.app.model.Row;
import androidx.car.app.model.SearchTemplate;
import androidx.car.app.model.Toggle;
import androidx.car.app.model.Y_2;
import androidx.car.app.model.Z_2;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.PanModeDelegateImpl;
import androidx.core.graphics.drawable.IconCompat;

import app.dispatch.CallbackRunnable;
import app.dispatch.DispatchRunnable;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import com.google.common.collect.ImmutableList;

/** Toda a UI do CarVa. Menu e lista são desenhados em Canvas direto na surface do carro. */
public final class CarPlayerScreen extends androidx.car.app.y_2 implements androidx.car.app.B_2 {

    /**
     * Values held in screenMode. drawScreen paints only modes 1 and 2 itself; modes 3 and 4 reach
     * the car screen through the virtual display that createDisplay builds.
     */
    private static final int MENU_MAIN = 1;
    private static final int MENU_LIST = 2;
    private static final int MENU_WEBVIEW = 3;
    private static final int MENU_SURFACE_PLAYER = 4;

    public SurfaceView surfaceView;
    public ProgressBar loadingBar;
    /**
     * Both stay 0 until the video size is known; playItem resets them, and updateVideoViewport
     * does nothing while either is 0 or less.
     */
    public int videoWidth;
    public int videoHeight;
    public IptvAccount iptvAccount;
    /**
     * finishTouch acts only while touchPending is set and sends the closing ACTION_UP only when
     * touchHeld is also set; releaseAll and finishTouch clear both.
     */
    public boolean touchPending;
    public boolean touchHeld;
    public float touchX;
    public float touchY;
    public float touchStartX;
    public float touchStartY;
    /**
     * downTime shared by every MotionEvent of one synthetic gesture, passed through dispatchTap.
     */
    public long touchDownTime;
    public long lastTouchUpTime;
    /**
     * Reset to zero by loadUrl for each new page.
     */
    public float panX;
    public float panY;
    public LinearLayout topControls;
    public LinearLayout bottomControls;
    public ProgressBar seekBar;
    public TextView currentTimeView;
    public TextView durationView;
    public TextView toastView;
    /**
     * Set by playItem; playNeighbor finds it by equals() in the top list's visibleItems, so it
     * must be the same item that list holds.
     */
    public ClientInfo currentItem;
    public int menuRetries;           // quantos postDelayed do drawScreen já pedi
    public boolean activationShown;   // tela de ativação já foi aberta
    public long eventTime;
    public VirtualDisplay virtualDisplay;
    public long lastEventTime;
    public Presentation presentation;
    public FrameLayout rootLayout;
    public boolean creatingSurface;
    public AlwaysVisibleWebView webView;
    public VideoPlayer playbackSession;
    public View fullscreenView;
    public boolean isYoutubeTv;
    public boolean zoomed;            // YouTube ampliado para cortar as bordas
    public boolean searchMode;        // tela de busca aberta sobre a lista/menu
    public String pendingUrl;
    public SurfaceContainer surfaceContainer;
    /**
     * Region of the car surface that is not covered; drawScreen honours it only when it is larger
     * than a third of each dimension, and isCompactVideo, updatePadding, rightInset and
     * layoutControls use it to place the video and controls.
     */
    public Rect visibleArea;
    public int screenMode = MENU_MAIN;           // 1 menu 2 lista 3 youtube 4 player
    public boolean controlsVisible = true;       // botões de player visíveis agora
    /**
     * Starts at 1280 and is overwritten by createDisplay with the virtual display width; loadUrl
     * scales the WebView's initial zoom from it.
     */
    public int displayWidth = 1280;
    /**
     * Home-menu state: label holds the warning lines, color their paint, items the LabelBounds of
     * the drawn tiles, and selected is reused as the "last draw failed" flag that drives the
     * retry.
     */
    public final SavedItem menuState = new SavedItem();
    /**
     * List-screen state: title, row texts, image URLs, grid flag and scroll offset, plus layout
     * numbers that drawScreen writes back on each draw for other code to read.
     */
    public final TextBlock listState = new TextBlock();
    /**
     * Both handlers run on the main looper; releaseAll wipes every pending message on uiHandler
     * but removes only progressPollRunnable from mainHandler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stack of NamedList folders and search results; peek() is the one on screen, poll() goes up
     * a level, and goHome clears it.
     */
    public final ArrayDeque navStack = new ArrayDeque<>();
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final PlayerActionTask finishTouchTask = new PlayerActionTask(this, 18);
    public final PlaybackPollTask hideControlsRunnable = new PlaybackPollTask(this, 0);
    public final ArrayList touchActions = new ArrayList<>();
    public final ArrayList touchTargets = new ArrayList<>();
    /**
     * Parallel lists: addControlButton appends a button and its action at the same index, and
     * layoutControls and releaseAll always clear both together so the indices stay paired.
     */
    public final ArrayList controlButtons = new ArrayList<>();
    public final ArrayList controlActions = new ArrayList<>();
    public final PlaybackPollTask progressPollRunnable = new PlaybackPollTask(this, 1);
    public final PlayerActionTask hideToastRunnable = new PlayerActionTask(this, 0);
    public final PlayerActionTask drawScreenRunnable = new PlayerActionTask(this, 1);
    public final Runnable[] pendingRunnables = new Runnable[1];

    /**
     * Registers this screen as the host's surface listener through the d_2 service's dispatcher,
     * sets up the cover cache folder, creates the two OverlayButtonsRenderer instances the list
     * drawing uses, and registers a ListenerRegistry.
     */
    public CarPlayerScreen(androidx.car.app.q_2 ctx) {
        super(ctx);
        // registra esta tela como ouvinte da surface do carro
        androidx.car.app.d_2 service = (androidx.car.app.d_2) h.b(androidx.car.app.d_2.class);
        androidx.car.app.e_2 listener = new androidx.car.app.e_2(service, 2, this);
        androidx.car.app.t_2 dispatcher = service.c;
        androidx.car.app.utils.j_2.d("setSurfaceListener", new androidx.car.app.g_2(dispatcher, "setSurfaceListener", listener));
        File cacheRoot = h.getCacheDir();
        // ImageCache.cacheDir is static, so only the first construction with a non-null cache
        // directory creates the "capas" folder and starts one CacheTrimmer job; later screens
        // reuse it.
        if (ImageCache.cacheDir == null && cacheRoot != null) {
            ImageCache.cacheDir = new File(cacheRoot, "capas");
            ImageCache.cacheDir.mkdirs();
            ImageCache.executor.execute(new CacheTrimmer());
        }

        // overlayButtons is drawn over the finished list frame in drawScreen; onCoverReady is
        // handed to every ImageCache.loadImage call made while drawing rows.
        listState.overlayButtons = new OverlayButtonsRenderer(this);
        listState.onCoverReady = new OverlayButtonsRenderer(this);

        h.a.a(this, new ListenerRegistry(this));
    }

    /**
     * Injects one touch event into the presentation window: the car-surface point is shifted into
     * the decor's window coordinates, tagged as touchscreen input so views treat it as a finger,
     * dispatched, then recycled. Example: decor at window offset (0, 40) and a tap at (100, 200)
     * arrives as (100, 160). All events of one gesture must share the same downTime.
     */
    public static void dispatchTap(View decor, int action, float x, float y, long downTime) {
        int[] loc = new int[2];
        decor.getLocationInWindow(loc);
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x - loc[0], y - loc[1], 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        decor.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Integer division drops partial seconds and hours appear only when nonzero. Example:
     * 3,725,000 ms gives total 3725, so h 1, min 2, sec 5, printed "1:02:05"; 65,000 ms gives
     * "1:05". updateProgress clamps the position at 0 before calling.
     */
    public static String formatTime(long ms) {
        long total = ms / 1000;
        long h = total / 3600;
        long min = (total % 3600) / 60;
        long sec = total % 60;
        if (h > 0) return String.format(Locale.US, "%d:%02d:%02d", h, min, sec);
        return String.format(Locale.US, "%d:%02d", min, sec);
    }

    /**
     * Paints the home menu or the list directly onto the car surface, depending on screenMode; the
     * web and player modes draw nothing here. A draw that throws (for example while the surface is
     * busy) schedules drawScreenRunnable again 150 ms later, up to 20 times in a row; a clean draw
     * resets the count. A missing or invalid surface counts as no failure, so it is not retried
     * from here.
     */
    public final void drawScreen() {
        SurfaceContainer container = surfaceContainer;
        if (container == null) return;
        boolean needsRetry;

        if (screenMode == MENU_MAIN) {
            androidx.car.app.q_2 ctx = h;
            // Without a license nothing is drawn and ActivationScreen is pushed through the z_2
            // service; activationShown keeps every later redraw from pushing another copy until a
            // license is found.
            if (!LicenseManager.hasLicense(ctx)) {
                if (!activationShown) {
                    activationShown = true;
                    ((androidx.car.app.z_2) ctx.b(androidx.car.app.z_2.class)).a(new ActivationScreen(ctx));
                }
                return;
            }
            activationShown = false;

            String[] aviso = null;
            if (LicenseManager.isTrial(ctx)) {
                // Title wording by days left: 0 or less gives the "ends today" text, exactly 1 the
                // singular form, anything else the plural with the count.
                int dias = LicenseManager.daysRemaining(ctx);
                String titulo = dias <= 0 ? "Seu teste grátis acaba HOJE"
                        : dias == 1 ? "Teste grátis: falta 1 dia"
                        : "Teste grátis: faltam " + dias + " dias";
                String subtitulo = "Depois o CarVa trava. Para continuar, toque em \"Comprar\" no app CarVa do celular.";
                aviso = new String[]{titulo, subtitulo};
            }
            menuState.label = aviso;
            // Computed even outside the trial; red when no days remain, amber otherwise, and only
            // used when label holds lines.
            menuState.color = LicenseManager.daysRemaining(ctx) <= 0 ? 0xFFF87171 : 0xFFFBBF24;
            Rect rect = visibleArea;
            // Cleared before each attempt so a stale failure cannot trigger a retry after a good
            // frame.
            menuState.selected = false;
            Surface surface = container.getSurface();
            if (surface != null && surface.isValid()) {
                int left = 0, top = 0;
                int w = container.getWidth();
                int h = container.getHeight();
                // Hit areas are emptied before drawing so taps can only match tiles recorded in
                // this pass.
                ArrayList hitAreas = (ArrayList) menuState.items;
                hitAreas.clear();
                // Usa só a área visível quando ela é grande o bastante.
                if (rect != null && rect.width() > w / 3 && rect.height() > h / 3) {
                    left = Math.max(0, rect.left);
                    top = Math.max(0, rect.top);
                    w = Math.min(w, rect.right);
                    h = Math.min(h, rect.bottom);
                }
                int aw = w - left;
                Canvas canvas = null;
                try {
                    canvas = surface.lockCanvas(null);
                    if (canvas != null) {
                        canvas.drawColor(0xFF0B0B0F);
                        o_2[] items = IptvStore.menuItems;
                        float ah = h - top;
                        // Tiles are the smaller of 42% of the height and 20% of the width.
                        // Continuing the example, ah 720 and aw 1080 give min(302.4, 216) = 216,
                        // gap 64.8, startX 200 + (1080 − 496.8) / 2 = 491.6 and tileY 252.
                        float tile = Math.min(ah * 0.42f, aw * 0.20f);
                        float gap = tile * 0.30f;
                        // dois atalhos lado a lado, centralizados
                        float startX = left + (aw - (gap + 2 * tile)) / 2f;
                        float tileY = top + (ah - tile) / 2f;

                        Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        textPaint.setColor(Color.WHITE);
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        textPaint.setTextSize(tile * 0.14f);
                        textPaint.setFakeBoldText(true);

                        Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        pathPaint.setColor(Color.WHITE);

                        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        strokePaint.setColor(Color.WHITE);
                        strokePaint.setStyle(Paint.Style.STROKE);
                        strokePaint.setStrokeWidth(tile * 0.045f);
                        strokePaint.setStrokeCap(Paint.Cap.ROUND);
                        strokePaint.setStrokeJoin(Paint.Join.ROUND);

                        // Always draws exactly the first two menuItems, so IptvStore.menuItems
                        // must hold at least two; fields i, j and h are read as color string,
                        // action and caption.
                        for (int i = 0; i < 2; i++) {
                            o_2 item = items[i];
                            RectF rectTile = new RectF(startX, tileY, startX + tile, tileY + tile);
                            String colorName = (String) item.i;
                            String action = (String) item.j;
                            int color = 0xFF333344;
                            // A null or unparsable color leaves the dark gray default instead of
                            // failing the whole frame.
                            try { color = Color.parseColor(colorName); } catch (Exception ignored) {}
                            iconPaint.setColor(color);
                            canvas.drawRoundRect(rectTile, tile * 0.12f, tile * 0.12f, iconPaint);

                            float cx = rectTile.centerX();
                            float cy = rectTile.centerY() - tile * 0.08f;
                            float r = tile * 0.17f;

                            if ("iptv://lista".equals(action)) {
                                float bodyW = r * 1.30f;
                                RectF tv = new RectF(cx - bodyW, cy - r * 0.6f, cx + bodyW, cy + r * 0.9f);
                                canvas.drawRoundRect(tv, r * 0.2f, r * 0.2f, strokePaint);
                                Path play = new Path();
                                play.moveTo(cx - r * 0.35f, cy - r * 0.1f);
                                play.lineTo(cx + r * 0.45f, cy + r * 0.15f);
                                play.lineTo(cx - r * 0.35f, cy + r * 0.40f);
                                play.close();
                                canvas.drawPath(play, pathPaint);
                                canvas.drawArc(cx - r * 0.7f, cy - r * 1.9f, cx + r * 0.7f, cy - r * 0.5f, 200, 140, false, strokePaint);
                            } else {
                                Path p = new Path();
                                p.moveTo(cx - r * 0.8f, cy - r);
                                p.lineTo(cx + r, cy);
                                p.lineTo(cx - r * 0.8f, cy + r);
                                p.close();
                                canvas.drawPath(p, strokePaint);
                            }

                            canvas.drawText((String) item.h, cx, rectTile.bottom - tile * 0.16f, textPaint);
                            // Each tile's action and bounds go into menuState.items so
                            // touch handling elsewhere can map a tap back to an action.
                            hitAreas.add(new LabelBounds(action, rectTile));
                            startX += tile + gap;
                        }

                        // Mensagem estática.
                        String[] lines = (String[]) menuState.label;
                        if (lines != null && lines.length > 0) {
                            float cx = left + aw / 2f;
                            float y = tileY + tile + gap;
                            Paint warnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            warnPaint.setTextAlign(Paint.Align.CENTER);
                            warnPaint.setFakeBoldText(true);
                            warnPaint.setColor(menuState.color);
                            warnPaint.setTextSize(tile * 0.15f);
                            canvas.drawText(lines[0], cx, y, warnPaint);
                            if (lines.length > 1) {
                                Paint small = new Paint(Paint.ANTI_ALIAS_FLAG);
                                small.setTextAlign(Paint.Align.CENTER);
                                small.setColor(0xFFB4B4C0);
                                small.setTextSize(tile * 0.11f);
                                canvas.drawText(lines[1], cx, y + tile * 0.19f, small);
                            }
                        }
                    }
                } catch (Throwable t) {
                    menuState.selected = true; // pede novo desenho
                    Log.w("TelaDoCarro", "surface ocupada ao desenhar menu", t);
                } finally {
                    if (canvas != null) {
                        // Posting is attempted only when a canvas was obtained, and its own
                        // failure is swallowed so the finally block never masks the result.
                        try { surface.unlockCanvasAndPost(canvas); } catch (Throwable ignored) {}
                    }
                }
            }
            needsRetry = menuState.selected;

        } else if (screenMode == MENU_LIST) {
            Rect rect = visibleArea;
            TextBlock state = listState;
            // Reset first so only a failure from this attempt schedules a retry.
            state.drawFailed = false;
            Surface surface = container.getSurface();
            if (surface != null && surface.isValid()) {
                int left = 0, top = 0;
                int w = container.getWidth();
                int h = container.getHeight();
                if (rect != null && rect.width() > w / 3 && rect.height() > h / 3) {
                    left = Math.max(0, rect.left);
                    top = Math.max(0, rect.top);
                    w = Math.min(w, rect.right);
                    h = Math.min(h, rect.bottom);
                }
                int aw = w - left;
                int ah = h - top;
                Canvas canvas = null;
                try {
                    canvas = surface.lockCanvas(null);
                    if (canvas != null) {
                        canvas.drawColor(0xFF0B0B0F);

                        // Side margins are 3% of the usable width; the resulting left and right
                        // edges are stored in listLeft and listRight.
                        float padding = aw * 0.03f;
                        float startX = left + padding;
                        float endX = w - padding;
                        state.listLeft = startX;
                        state.listRight = endX;

                        Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        titlePaint.setColor(Color.WHITE);
                        titlePaint.setFakeBoldText(true);
                        titlePaint.setTextSize(ah * 0.075f);
                        float y = top + ah * 0.1f;

                        // Desenha o título da lista.
                        String safeTitle = TextBlock.ellipsize(state.text, titlePaint, aw - padding * 2f - 150f);
                        canvas.drawText(safeTitle, startX, y, titlePaint);

                        float itemHeight;
                        int cols;
                        // Grid rows take 92% of the height below the list top, so about one row of
                        // posters shows at a time, and columns follow a 0.68 poster ratio with 6%
                        // slack, at least 2. Example: 1280x720 surface, no insets: y 72,
                        // itemHeight (720 − 108) × 0.92 = 563.04, width 1203.2, 1203.2 / 405.84 =
                        // 2.96, so 2 columns. List mode uses 16.5% of the height per row and one
                        // column.
                        if (state.grid) {
                            itemHeight = (h - (ah * 0.05f + y)) * 0.92f;
                            cols = Math.max(2, (int) ((endX - startX) / (0.68f * itemHeight * 1.06f)));
                        } else {
                            itemHeight = ah * 0.165f;
                            cols = 1;
                        }
                        // The column count, row height and list top are handed on to tapListAt.
                        state.columns = cols;
                        float listTop = y + ah * 0.05f;
                        state.rowHeight = itemHeight;
                        state.listTop = listTop;

                        ArrayList titles = state.lines;
                        // Ceiling division: 7 items in 3 columns need 3 rows.
                        int rows = (titles.size() + cols - 1) / cols;

                        // Impede overscroll.
                        float maxOff = Math.max(0, rows * itemHeight - (h - listTop));
                        if (state.scrollOffset > maxOff) state.scrollOffset = maxOff;

                        Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        cardPaint.setColor(0xFF17171F);

                        Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        itemPaint.setColor(Color.WHITE);
                        itemPaint.setTextSize((state.grid ? 0.045f : 0.062f) * ah);

                        // Clipping to the list area keeps rows scrolled upward from painting over
                        // the title; restored after the loop.
                        canvas.save();
                        canvas.clipRect(left, listTop, w, h);

                        float pad = aw * 0.025f;
                        float colW = (endX - startX) / cols;
                        int lastVisible = -1;
                        ArrayList images = state.imageUrls;
                        for (int i = 0; i < titles.size(); i++) {
                            int col = i % cols;
                            int row = i / cols;
                            float itemY = listTop + row * itemHeight - state.scrollOffset;
                            float itemBottom = itemY + itemHeight;
                            // Every item is visited but only those overlapping the clip are drawn;
                            // row position is row × itemHeight − scrollOffset.
                            if (itemBottom < listTop || itemY > h) continue; // fora da área visível
                            // A missing image entry is treated as empty, so titles longer than
                            // images never throw.
                            String imageUrl = i < images.size() ? (String) images.get(i) : "";

                            if (state.grid) {
                                float cardPad = colW * 0.05f;
                                float cardX = startX + col * colW + cardPad;
                                float cardY = itemY + cardPad;
                                float cardRight = startX + (col + 1) * colW - cardPad;
                                float cardBottom = itemBottom - cardPad;

                                RectF rect2 = new RectF(cardX, cardY, cardRight, cardBottom);
                                // Reserves 2.6 text heights under the poster for two caption
                                // lines.
                                float textOffset = itemPaint.getTextSize() * 2.6f; // espaço para duas linhas de título
                                RectF posterRect = new RectF(rect2.left, rect2.top, rect2.right, rect2.bottom - textOffset);
                                canvas.drawRoundRect(posterRect, cardPad, cardPad, cardPaint);

                                // No URL means no lookup; while loadImage returns null the card
                                // shows only the dark rounded box.
                                Bitmap bm = imageUrl != null && !imageUrl.isEmpty() ? ImageCache.loadImage(imageUrl, state.onCoverReady) : null;
                                if (bm != null) {
                                    canvas.save();
                                    Path path = new Path();
                                    path.addRoundRect(posterRect, cardPad, cardPad, Path.Direction.CW);
                                    // Clipping to the rounded rect makes the bitmap follow the
                                    // card's corners.
                                    canvas.clipPath(path);
                                    canvas.drawBitmap(bm, null, posterRect, TextBlock.paint);
                                    canvas.restore();
                                }

                                // Desenha o texto abaixo do poster, limitado a duas linhas.
                                String text = (String) titles.get(i);
                                float textX = rect2.left;
                                float textY = rect2.bottom - textOffset;
                                float maxTextW = rect2.right - textX - 8f;
                                float lineH2 = itemPaint.getTextSize() * 1.2f;
                                float lineY = textY + lineH2;

                                // Finds the longest prefix that fits by trimming one character at
                                // a time from the end, measuring each time.
                                int splitIdx = text.length();
                                while (splitIdx > 0 && itemPaint.measureText(text, 0, splitIdx) > maxTextW) {
                                    splitIdx--;
                                }
                                if (splitIdx >= text.length()) {
                                    canvas.drawText(text, textX + 4f, lineY, itemPaint);
                                } else {
                                    // Breaks at the last space up to splitIdx if that keeps at
                                    // least half the fitting text, else cuts mid-word. Example: "O
                                    // Senhor dos Anéis" with splitIdx 14 breaks at the space at 12
                                    // (12 ≥ 7), giving "O Senhor dos" and "Anéis". With no space,
                                    // lastIndexOf returns −1 and the hard cut applies; the rest is
                                    // ellipsized onto line two.
                                    int breakIdx = text.lastIndexOf(' ', splitIdx);
                                    if (breakIdx < splitIdx / 2) breakIdx = splitIdx;
                                    String line1 = text.substring(0, breakIdx);
                                    canvas.drawText(line1, textX + 4f, lineY, itemPaint);
                                    String line2 = TextBlock.ellipsize(text.substring(breakIdx).trim(), itemPaint, maxTextW);
                                    canvas.drawText(line2, textX + 4f, lineY + lineH2, itemPaint);
                                }
                            } else {
                                // List rows fill 88% of the row height, leaving a 6% gap above and
                                // below each card.
                                RectF rect2 = new RectF(startX, itemY + itemHeight * 0.06f, endX, itemY + itemHeight * 0.94f);
                                float radius = itemHeight * 0.14f;
                                canvas.drawRoundRect(rect2, radius, radius, cardPaint);

                                float textX = rect2.left + pad;
                                // A thumbnail slot exists only when the row has a URL; it is inset
                                // 11% of the card height and shows a gray box until the bitmap
                                // arrives, and the text starts after it.
                                if (imageUrl != null && !imageUrl.isEmpty()) {
                                    float imgSize = rect2.height() * 0.78f;
                                    float imgX = rect2.left + rect2.height() * 0.11f;
                                    float imgY = rect2.top + rect2.height() * 0.11f;
                                    RectF imgRect = new RectF(imgX, imgY, imgX + imgSize, rect2.bottom - rect2.height() * 0.11f);
                                    Bitmap bm = ImageCache.loadImage(imageUrl, state.onCoverReady);
                                    if (bm != null) canvas.drawBitmap(bm, null, imgRect, TextBlock.paint);
                                    else {
                                        Paint ph = new Paint(Paint.ANTI_ALIAS_FLAG);
                                        ph.setColor(0xFF24242E);
                                        canvas.drawRoundRect(imgRect, radius * 0.6f, radius * 0.6f, ph);
                                    }
                                    textX = imgRect.right + pad;
                                }

                                float textW = rect2.right - textX - pad;
                                String safeMsg = TextBlock.ellipsize((String) titles.get(i), itemPaint, textW);
                                // Baseline offset of 0.34 text sizes puts the text near the card's
                                // vertical center.
                                canvas.drawText(safeMsg, textX, rect2.centerY() + itemPaint.getTextSize() * 0.34f, itemPaint);
                            }
                            // Ends as the highest index drawn, which sets where prefetching
                            // starts.
                            lastVisible = i;
                        }
                        canvas.restore();

                        // Pré-carrega as capas das próximas três linhas.
                        if (lastVisible >= 0) {
                            int furtherStart = lastVisible + 1;
                            int furtherEnd = Math.min(images.size(), cols * 3 + furtherStart);
                            for (int i = furtherStart; i < furtherEnd; i++) {
                                String img = (String) images.get(i);
                                if (img != null && img.startsWith("http") && !ImageCache.bitmapCache.containsKey(img)) {
                                    ImageCache.loadImage(img, null);
                                }
                            }
                        }
                        // Arrow shows only while content remains below the current offset.
                        if (maxOff > 0 && state.scrollOffset < maxOff) {
                            // Seta para baixo indicando que há mais itens.
                            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                            p.setColor(0x55FFFFFF);
                            float cx = (startX + endX) / 2f;
                            float cy = h - ah * 0.035f;
                            float sz = ah * 0.016f;
                            Path path = new Path();
                            path.moveTo(cx - sz, cy - sz * 0.6f);
                            path.lineTo(cx + sz, cy - sz * 0.6f);
                            path.lineTo(cx, cy + sz * 0.6f);
                            path.close();
                            canvas.drawPath(path, p);
                        }
                    }
                } catch (Throwable t) {
                    state.drawFailed = true;
                    Log.w("TelaDoCarro", "surface ocupada ao desenhar lista", t);
                } finally {
                    if (canvas != null) {
                        try {
                            // Overlay buttons are drawn on top of whatever part of the frame
                            // succeeded, using the full container width, just before posting.
                            OverlayButtonsRenderer myBtns = state.overlayButtons;
                            if (myBtns != null) {
                                myBtns.draw(canvas, container.getWidth());
                            }
                            surface.unlockCanvasAndPost(canvas);
                        } catch (Throwable ignored) {}
                    }
                }
            }
            // Same retry path as the menu, driven by listState.drawFailed.
            needsRetry = state.drawFailed;

        } else {
            needsRetry = false;
        }

        // Removing first keeps at most one retry pending.
        mainHandler.removeCallbacks(drawScreenRunnable);
        // Post-increment allows retries while the count is below 20; past that no more posts
        // happen until a successful draw or goHome resets menuRetries.
        if (needsRetry && menuRetries++ < 20) {
            mainHandler.postDelayed(drawScreenRunnable, 150);
        } else if (!needsRetry) {
            menuRetries = 0;
        }
    }

    /**
     * True when the visible area is narrower than three quarters of the surface: on a 1280-wide
     * surface, any width under 960. False if either value is null.
     */
    public final boolean isCompactVideo() {
        return visibleArea != null && surfaceContainer != null && visibleArea.width() < surfaceContainer.getWidth() * 3 / 4;
    }

    /**
     * Switches to the native player: creates a fresh display with the legacy virtual-display path,
     * fills it with a SurfaceView, a caption strip at the bottom and a spinner, shows the
     * presentation, builds the controls, and hands the item to SurfaceCallback, so anything
     * it does waits until the SurfaceView's surface exists. Returns without changing mode when no
     * valid car surface is available.
     */
    public final void playItem(ClientInfo item) {
        // creatingSurface is true only during this call, making createDisplay skip its API 34
        // configuration branch.
        creatingSurface = true; ViewGroup containerView = createDisplay(); creatingSurface = false;
        if (containerView == null) return;

        screenMode = MENU_SURFACE_PLAYER;
        isYoutubeTv = false;
        currentItem = item;

        surfaceView = new SurfaceView(presentation.getContext());
        videoWidth = videoHeight = 0;
        containerView.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        TextView title = new TextView(presentation.getContext());
        String name = item.name;
        title.setText(name);
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(20);
        title.setMaxLines(1);
        title.setPadding(28, 18, 28, 18);
        title.setBackgroundColor(0xAA000000);
        containerView.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        loadingBar = new ProgressBar(presentation.getContext());
        loadingBar.setIndeterminateTintList(ColorStateList.valueOf(0xFFFFFFFF));
        containerView.addView(loadingBar, new FrameLayout.LayoutParams(84, 84, Gravity.CENTER));

        presentation.setContentView(containerView);
        presentation.show();
        // Runs after show() because layoutControls needs rootLayout and presentation from
        // createDisplay.
        layoutControls();
        // The caption view is handed to CallbackRunnable 12 after five seconds.
        title.postDelayed(new CallbackRunnable(12, title), 5000);

        surfaceView.getHolder().addCallback(new SurfaceCallback(this, item));
        Log.i("TelaDoCarro", "tocando " + name);
        refreshControls();
        scheduleDraw();
    }

    /**
     * Steps from the current item by delta through the top folder's visible items, skipping
     * entries with a null streamUrl, and plays the first one found. Example: items [A (no URL), B,
     * C] with B playing and delta −1 reaches A, skips it, runs off the start and shows the "no
     * previous" toast. Nothing happens when nothing is playing, the stack is empty or the item is
     * not in the list.
     */
    public final void playNeighbor(int delta) {
        if (currentItem == null || navStack.isEmpty()) return;
        NamedList nl = (NamedList) navStack.peek();
        List items = nl.visibleItems;
        int idx = items.indexOf(currentItem);
        if (idx < 0) return;
        for (int i = idx + delta; i >= 0 && i < items.size(); i += delta) {
            ClientInfo next = (ClientInfo) items.get(i);
            if (next.streamUrl != null) { // só itens tocáveis
                releaseAll();
                playItem(next);
                return;
            }
        }
        showToast(delta > 0 ? "Não tem próximo" : "Não tem anterior");
    }

    /**
     * An open search always closes first. The c1.c.a mapping of screenMode picks the branch: case
     * 1 pops a folder and shows its parent or home; case 2 handles the web page; case 3 stops
     * playback and returns to the list.
     */
    public final void onBackPressed() {
        if (searchMode) { searchMode = false; scheduleDraw(); return; }
        switch (c1.c.a(screenMode)) {
            case 1:
                navStack.poll();
                if (navStack.isEmpty()) goHome();
                else showCurrentList();
                break;
            case 2:
                if (fullscreenView != null) {
                    // While the page is in fullscreen, back only asks the page to leave
                    // fullscreen.
                    webView.evaluateJavascript("if(document.exitFullscreen)document.exitFullscreen();", null);
                    break;
                }
                if (isYoutubeTv) {
                    String curUrl = (webView != null) ? webView.getUrl() : null;
                    if (curUrl != null && (curUrl.contains("watch") || curUrl.contains("search"))) {
                        // On watch or search pages 111 is not one of the mapped directions, so
                        // sendKey synthesizes an Escape key in the page; other TV pages go home.
                        sendKey(KeyEvent.KEYCODE_ESCAPE);
                    } else {
                        goHome();
                    }
                } else if (webView != null && webView.canGoBack()) webView.goBack();
                else goHome();
                break;
            case 3:
                // The list screen is redrawn on the car surface once the virtual display is
                // released, and the host is asked for the list's template.
                releaseAll();
                screenMode = MENU_LIST;
                showCurrentList();
                scheduleDraw();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the template the host shows: a SearchTemplate while searchMode is on, otherwise a
     * NavigationTemplate whose action strip holds the current mode's buttons, a map strip holding
     * only PAN and a pan toggle.
     */
    @Override
    public final Y_2 c() {
        if (searchMode) {
            // CallbackHolder receives the search text callbacks from the host.
            androidx.car.app.model.Q_2 sb = new androidx.car.app.model.Q_2(new CallbackHolder(this));
            // Hint depends on mode: list mode searches the current folder, any other mode searches
            // YouTube.
            sb.b = screenMode == MENU_LIST ? "Buscar nesta pasta" : "Buscar no YouTube";
            sb.d = true;
            // The back action is checked against the header constraints before being set.
            Action back = Action.BACK;
            q.b_2 headerConstraints = q.b_2.l;
            Objects.requireNonNull(back);
            headerConstraints.a(Collections.singletonList(back));
            sb.e = back;
            // The result list is built empty, so the row checks below run over no items and search
            // results are not shown here.
            ItemList list = new androidx.car.app.model.r_2().a();
            q.i_2 listConstraints = q.i_2.d;
            // Each check throws IllegalArgumentException when a row uses something the list
            // constraints forbid: selectable lists, click listeners, toggles, images, or more text
            // lines than allowed.
            if (list.getOnSelectedDelegate() != null && !listConstraints.c) {
                throw new IllegalArgumentException("Selectable lists are not allowed");
            }
            for (androidx.car.app.model.q_2 item : list.getItems()) {
                if (item instanceof Row) {
                    Row row = (Row) item;
                    q.g_2 constraints = listConstraints.b;
                    if (!constraints.e && row.getOnClickDelegate() != null) {
                        throw new IllegalArgumentException("A click listener is not allowed on the row");
                    }
                    if (!constraints.d && row.getToggle() != null) {
                        throw new IllegalArgumentException("A toggle is not allowed on the row");
                    }
                    CarIcon image = row.getImage();
                    if (image != null) {
                        if (!constraints.c) {
                            throw new IllegalArgumentException("An image is not allowed on the row");
                        }
                        constraints.f.b(image);
                    }
                    int maxTextLines = constraints.a;
                    if (row.getTexts().size() > maxTextLines) {
                        throw new IllegalArgumentException(V.a_2.a(maxTextLines, "The number of lines of texts for the row exceeded the supported max of "));
                    }
                    continue;
                }
                if (!(item instanceof ConversationItem)) {
                    throw new IllegalArgumentException("Unsupported item type: ".concat(item.getClass().getSimpleName()));
                }
            }
            sb.c = list;
            return new SearchTemplate(sb);
        }

        final androidx.car.app.model.b_2 toolbar = new androidx.car.app.model.b_2();
        {
            final androidx.car.app.model.a_2 b = new androidx.car.app.model.a_2();
            final CarIcon icon = getIcon(R.drawable.ic_home);
            q.d_2.c.b(icon);
            b.b = icon;
            b.c = OnClickDelegateImpl.create(new PlayerClickListener(this, 0));
            toolbar.a(b.a());
        }
        if (screenMode == MENU_WEBVIEW || screenMode == MENU_LIST) {
            final androidx.car.app.model.a_2 b = new androidx.car.app.model.a_2();
            final CarIcon icon = getIcon(R.drawable.ic_search);
            q.d_2.c.b(icon);
            b.b = icon;
            b.c = OnClickDelegateImpl.create(new PlayerClickListener(this, 1));
            toolbar.a(b.a());
        }
        if (screenMode == MENU_WEBVIEW) {
            final androidx.car.app.model.a_2 b = new androidx.car.app.model.a_2();
            final CarIcon icon = getIcon(fullscreenView == null && !zoomed ? R.drawable.ic_fullscreen : R.drawable.ic_fullscreen_exit);
            q.d_2.c.b(icon);
            b.b = icon;
            b.c = OnClickDelegateImpl.create(new PlayerClickListener(this, 2));
            toolbar.a(b.a());
        }
        if (screenMode == MENU_SURFACE_PLAYER && playbackSession != null) {
            final androidx.car.app.model.a_2 b = new androidx.car.app.model.a_2();
            final c0.E_2 player = playbackSession.exoPlayer;
            int playRes; // play ou pause
            if (player.o() == 3 && player.n()) {
                player.F();
                playRes = player.X_3.n == 0 ? R.drawable.ic_pause : R.drawable.ic_play;
            } else {
                playRes = R.drawable.ic_play;
            }
            final CarIcon icon = getIcon(playRes);
            q.d_2.c.b(icon);
            b.b = icon;
            b.c = OnClickDelegateImpl.create(new PlayerClickListener(this, 3));
            toolbar.a(b.a());
            final androidx.car.app.model.a_2 b2 = new androidx.car.app.model.a_2();
            final CarIcon icon2 = getIcon(R.drawable.ic_speed);
            q.d_2.c.b(icon2);
            b2.b = icon2;
            b2.c = OnClickDelegateImpl.create(new PlayerClickListener(this, 4));
            toolbar.a(b2.a());
        }
        {
            final androidx.car.app.model.a_2 b = new androidx.car.app.model.a_2();
            final CarIcon icon = getIcon(R.drawable.ic_close);
            q.d_2.c.b(icon);
            b.b = icon;
            b.c = OnClickDelegateImpl.create(new PlayerClickListener(this, 5));
            toolbar.a(b.a());
        }

        // The map strip carries only the platform PAN action; the emptiness check can never fail
        // here.
        androidx.car.app.model.b_2 secondaryEdgeButtons = new androidx.car.app.model.b_2();
        secondaryEdgeButtons.a(Action.PAN);
        if ((secondaryEdgeButtons.a).isEmpty()) {
            throw new IllegalStateException("Action strip must contain at least one action");
        }
        final ActionStrip secondaryStrip = new ActionStrip(secondaryEdgeButtons);

        // The main strip holds the mode's buttons gathered in toolbar above; q.b_2.n and q.b_2.o
        // then validate both strips before they go into the builder.
        if (toolbar.a.isEmpty()) {
            throw new IllegalStateException("Action strip must contain at least one action");
        }
        final ActionStrip mainControls = new ActionStrip(toolbar);

        final androidx.car.app.navigation.model.e_2 builder = new androidx.car.app.navigation.model.e_2();
        // Main controls
        q.b_2.n.a(mainControls.getActions());
        builder.a = mainControls;

        // Secondary controls
        q.b_2.o.a(secondaryStrip.getActions());
        builder.b = secondaryStrip;

        // Pan mode
        final d0.e_2 panCtx = new d0.e_2(20);
        final N0.l_2 panListener = new N0.l_2(4, panCtx);
        final Z_2 tb = new Z_2();
        tb.a = OnCheckedChangeDelegateImpl.create(panListener);
        builder.c = new Toggle(tb);
        builder.d = PanModeDelegateImpl.create(panCtx);

        // NavigationTemplate requires the main action strip; builder.a is always set above, so
        // this guard never fires.
        if (builder.a == null) {
            throw new IllegalStateException("Action strip for this template must be set");
        }

        return new NavigationTemplate(builder);
    }

    /**
     * Without a valid car surface the URL is only stored in pendingUrl and the mode is left
     * unchanged. Otherwise it builds a display and a WebView for the page, sets TV mode for "youtube.com/tv"
     * URLs, shows the presentation, lays out controls and loads the URL.
     */
    public final void loadUrl(String url) {
        if (surfaceContainer == null || surfaceContainer.getSurface() == null || !surfaceContainer.getSurface().isValid()) { pendingUrl = url; return; }
        screenMode = MENU_WEBVIEW;
        // TV mode changes the user agent, makes back send Escape on watch and search pages, and
        // makes the fullscreen button toggle zoom instead of page fullscreen.
        isYoutubeTv = url != null && url.contains("youtube.com/tv");
        panY = panX = 0;

        FrameLayout layout = createDisplay();
        if (layout == null) return;

        webView = new AlwaysVisibleWebView(presentation.getContext());
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setMediaPlaybackRequiresUserGesture(false);
        ws.setUserAgentString(isYoutubeTv
            ? "Mozilla/5.0 (SMART-TV; LINUX; Tizen 6.0) AppleWebKit/537.36 (KHTML, like Gecko) 76.0.3809.146/6.0 TV Safari/537.36"
            : "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/131.0.0.0 Safari/537.36");
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        ws.setTextZoom(100);
        ws.setOffscreenPreRaster(true);
        webView.setBackgroundColor(0xFF000000);
        webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false);
        // Pages start scaled to the display width relative to 1280, never below 30%. Example: 800
        // px gives 62%, 300 px gives max(30, 23) = 30%, and 1280 or more gives 100%. displayWidth
        // was just set by createDisplay.
        webView.setInitialScale(displayWidth > 0 && displayWidth < 1280
            ? Math.max(30, displayWidth * 100 / 1280) : 100);
        // Cookies, including third-party ones for this WebView, are accepted so page sessions
        // persist between loads.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        // resumeTimers acts on all WebViews in the process, so timers paused anywhere resume for
        // this page too.
        webView.onResume();
        webView.resumeTimers();
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new FullscreenChromeClient(this));

        layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        presentation.setContentView(layout);
        presentation.show();
        layoutControls();

        webView.loadUrl(url);
        refreshControls();
        scheduleDraw();
    }

    /**
     * Cancels the pending delayed task, marks the controls visible (redrawing only if they were
     * hidden), fades them in, and re-arms the five-second task only in web and player modes; in
     * menu and list modes nothing is armed.
     */
    public final void refreshControls() {
        mainHandler.removeCallbacks(hideControlsRunnable);
        if (!controlsVisible) {
            controlsVisible = true;
            scheduleDraw();
        }
        animateControls();
        if (screenMode == MENU_WEBVIEW || screenMode == MENU_SURFACE_PLAYER) {
            mainHandler.postDelayed(hideControlsRunnable, 5000);
        }
    }

    /**
     * Fits the video inside the padded area, keeping its aspect ratio, and centers it. Example:
     * area 1280x720 and video 1920x800 give 1280x533; a 4:3 video gives h 960 > 720, so 960x720.
     * When both sides land within 3% of the area the view just fills it: 1920x1088 gives 1271x720,
     * 9 ≤ 38.4 px off, so MATCH_PARENT.
     */
    public final void updateVideoViewport() {
        if (surfaceView == null || rootLayout == null || surfaceContainer == null || videoWidth <= 0 || videoHeight <= 0) return;
        // Dentro da área segura (cockpit).
        int areaWidth = surfaceContainer.getWidth() - rootLayout.getPaddingLeft() - rootLayout.getPaddingRight();
        int areaHeight = surfaceContainer.getHeight() - rootLayout.getPaddingTop() - rootLayout.getPaddingBottom();
        if (areaWidth <= 0 || areaHeight <= 0) return;
        float videoAspect = (float) videoWidth / videoHeight;
        int maxW = areaWidth, maxH = areaHeight;
        int w = maxW, h = Math.round(w / videoAspect);
        if (h > maxH) { h = maxH; w = Math.round(h * videoAspect); }
        // Diferença de até 3%: ocupa a tela toda.
        if (Math.abs(w - areaWidth) <= areaWidth * 0.03f
                && Math.abs(h - areaHeight) <= areaHeight * 0.03f) {
            w = h = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
    }

    /**
     * Re-shows the controls first, then in TV mode flips zoomed: off restores scale 1, on asks the
     * page for its video aspect ratio (16/9 when unknown) and lets AspectRatioCallback scale the
     * WebView; layoutControls then swaps the button icon. Other pages either leave page fullscreen
     * or get a synthetic F key press, with DispatchRunnable 19 run 350 ms later.
     */
    public final void toggleFullscreen() {
        refreshControls();
        if (webView == null) return;
        if (isYoutubeTv) {
            zoomed = !zoomed;
            if (webView != null) {
                if (!zoomed) {
                    webView.setScaleX(1.0f);
                    webView.setScaleY(1.0f);
                } else {
                    webView.evaluateJavascript("(function(){var v=document.querySelector('video');if(v&&v.videoWidth&&v.videoHeight)return v.videoWidth/v.videoHeight;return 16/9;})();",
                            new AspectRatioCallback(this, webView));
                }
            }
            layoutControls();
        } else {
            if (fullscreenView != null) {
                webView.evaluateJavascript("if(document.exitFullscreen)document.exitFullscreen();", null);
            } else {
                // The key events go to the focused WebView, so focus is requested before
                // dispatching.
                webView.requestFocus();
                long now = SystemClock.uptimeMillis();
                webView.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F, 0));
                webView.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F, 0));
                mainHandler.postDelayed(new DispatchRunnable(this, 19, webView), 350);
            }
        }
    }

    /**
     * Null when no presentation or window exists, which makes finishTouch skip the event.
     */
    public final View getDialogDecorView() {
        return (presentation == null || presentation.getWindow() == null) ? null : presentation.getWindow().getDecorView();
    }

    /**
     * Shows "live" with a full bar when the item's kind is "live" and no duration is known, a
     * loading text with an empty bar for other unknown durations, else times and a 0 to 1000 bar.
     * Example: position 90,000 of 3,600,000 ms gives 25. The time views are created with seekBar
     * in layoutControls, so checking seekBar covers them.
     */
    public final void updateProgress() {
        if (playbackSession == null || seekBar == null) return;
        long duration = playbackSession.duration();
        long position = playbackSession.exoPlayer.j();
        if (position < 0) position = 0;
        boolean live = currentItem != null && "live".equals(currentItem.kind);
        if (duration <= 0 && live) {
            currentTimeView.setText("AO VIVO");
            durationView.setText("");
            seekBar.setProgress(1000);
        } else if (duration <= 0) {
            currentTimeView.setText("Carregando…");
            durationView.setText("");
            seekBar.setProgress(0);
        } else {
            currentTimeView.setText(formatTime(position));
            durationView.setText(formatTime(duration));
            seekBar.setProgress((int) (position * 1000 / duration));
        }
    }

    /**
     * Posts PlayerActionTask 5 to the main looper so the work runs after the current message
     * finishes rather than inline.
     */
    public final void scheduleDraw() {
        mainHandler.post(new PlayerActionTask(this, 5));
    }

    /**
     * Only works once layoutControls has created toastView in player mode; each new message
     * restarts the 1.5 s timer because the previous hide task is removed.
     */
    public final void showToast(String msg) {
        if (toastView == null) return;
        toastView.setText(msg);
        toastView.bringToFront();
        toastView.setVisibility(View.VISIBLE);
        toastView.removeCallbacks(hideToastRunnable);
        toastView.postDelayed(hideToastRunnable, 1500);
    }

    /**
     * sizeDp goes straight into LayoutParams, so it is a pixel size; padding is a quarter of it,
     * for example 56 gives 14. The button's index in controlButtons matches its action in
     * controlActions.
     */
    public final void addControlButton(ViewGroup into, int iconRes, int sizeDp, Runnable action) {
        ImageView btn = new ImageView(presentation.getContext());
        btn.setImageResource(iconRes);
        int pad = sizeDp / 4;
        btn.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0x8C000000);
        btn.setBackground(bg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sizeDp, sizeDp);
        lp.setMarginStart(8);
        lp.gravity = Gravity.CENTER_VERTICAL;
        into.addView(btn, lp);
        controlButtons.add(btn);
        controlActions.add(action);
    }

    /**
     * Turns the top folder into listState content and draws it. Search folders (non-empty label)
     * get a quoted result count, singular for one; plain folders show their key, with the full
     * item count added above 20. An empty folder gets one message row with an empty image.
     * drawScreen paints it only when screenMode is already MENU_LIST.
     */
    public final void showCurrentList() {
        NamedList nl = (NamedList) navStack.peek();
        if (nl == null) {
            goHome();
            return;
        }
        ArrayList titles = new ArrayList<>();
        ArrayList images = new ArrayList<>();
        for (ClientInfo item : (List<ClientInfo>) nl.visibleItems) {
            titles.add(item.name);
            images.add(item.posterUrl);
        }
        String title;
        if (!nl.label.isEmpty()) {
            title = new StringBuilder("\"").append(nl.label).append("\" \u2014 ").append(nl.visibleItems.size())
                    .append(nl.visibleItems.size() == 1 ? " resultado" : " resultados").toString();
        } else {
            List all = nl.items;
            title = all.size() > 20 ? nl.key + "  (" + all.size() + ")" : nl.key;
        }
        if (titles.isEmpty()) {
            titles.add(nl.label.isEmpty() ? "(vazio)" : "Nada encontrado. Toque na lupa.");
            images.add("");
        }
        // Grade de capas quando mais da metade dos itens tem imagem.
        List visible = nl.visibleItems;
        boolean grid = false;
        if (visible.size() >= 3) {
            int withImage = 0;
            for (ClientInfo item : (List<ClientInfo>) visible) {
                String img = item.posterUrl;
                if (img != null && !img.isEmpty()) {
                    withImage++;
                }
            }
            grid = withImage * 2 > visible.size();
        }
        listState.grid = grid;
        listState.setContent(title, titles, images);
        drawScreen();
    }

    /**
     * In compact mode the root is padded to the visible area so everything sits inside it;
     * otherwise padding is zero and each control applies insets itself. Example: surface 1280x720
     * and visible (0, 0, 900, 720) is compact, so right padding is 380. The video and control
     * positions are then recomputed.
     */
    public final void updatePadding() {
        if (rootLayout == null || surfaceContainer == null) return;
        Rect area = visibleArea;
        if (isCompactVideo()) {
            rootLayout.setPadding(area.left, area.top,
                    Math.max(0, surfaceContainer.getWidth() - area.right),
                    Math.max(0, surfaceContainer.getHeight() - area.bottom));
        } else {
            rootLayout.setPadding(0, 0, 0, 0);
        }
        updateVideoViewport();
        if (topControls != null) layoutControls();
    }

    /**
     * Ends a synthetic gesture: sends ACTION_UP at the last touch point only when the finger was
     * held, and stamps lastTouchUpTime even when no window exists.
     */
    public final void finishTouch() {
        if (!touchPending) return;
        View v = getDialogDecorView();
        if (v != null && touchHeld) {
            dispatchTap(v, MotionEvent.ACTION_UP, touchX, touchY, touchDownTime);
        }
        touchPending = false;
        touchHeld = false;
        lastTouchUpTime = SystemClock.uptimeMillis();
    }

    /**
     * Maps the direction codes 19 to 23 to the DOM key codes 38, 40, 37, 39 and 13 with their key
     * names; any other value, such as 111, becomes 27 "Escape". Example: 21 gives 37 "ArrowLeft".
     * keyCode and which are defined as getters because KeyboardEvent's constructor does not set
     * them, and keydown then keyup go to the focused element or the body.
     */
    public final void sendKey(int direction) {
        if (webView == null) return;
        int key = direction == KeyEvent.KEYCODE_DPAD_UP ? 38 : direction == KeyEvent.KEYCODE_DPAD_DOWN ? 40 : direction == KeyEvent.KEYCODE_DPAD_LEFT ? 37
                : direction == KeyEvent.KEYCODE_DPAD_RIGHT ? 39 : direction == KeyEvent.KEYCODE_DPAD_CENTER ? 13 : 27;
        String name = key == 38 ? "ArrowUp" : key == 40 ? "ArrowDown" : key == 37 ? "ArrowLeft" : key == 39 ? "ArrowRight" : key == 13 ? "Enter" : "Escape";
        webView.evaluateJavascript(
            "(function(){" +
            "var c=" + key + ";" +
            "function faz(tipo){var ev=new KeyboardEvent(tipo,{bubbles:true,cancelable:true,key:'" + name + "',code:'" + name + "'});" +
            "Object.defineProperty(ev,'keyCode',{get:function(){return c;}});" +
            "Object.defineProperty(ev,'which',{get:function(){return c;}});" +
            "return ev;}" +
            "var alvo=document.activeElement||document.body;" +
            "alvo.dispatchEvent(faz('keydown'));" +
            "alvo.dispatchEvent(faz('keyup'));" +
            "})();", null);
    }

    /**
     * Tears down every mode-specific resource in order: pending UI messages, touch state, the
     * player, the WebView, the presentation, then the virtual display under it, and finally the
     * view references and paired control lists. Each step checks for null, so repeat calls do
     * nothing extra.
     */
    public final void releaseAll() {
        uiHandler.removeCallbacksAndMessages(null);
        touchPending = false;
        touchHeld = false;
        fullscreenView = null;

        VideoPlayer session = playbackSession;
        if (session != null) {
            // The released flag ensures one player teardown and one lastReleaseTime stamp per
            // session; any exception during the player calls is swallowed so the rest of the
            // teardown still runs.
            if (!session.released) {
                session.released = true;
                session.mainHandler.removeCallbacksAndMessages(null);
                // para e solta o player
                try {
                    c0.E_2 player = session.exoPlayer;
                    player.F();
                    player.y.d(1, player.n());
                    player.A(null);
                    ImmutableList emptyList = ImmutableList.of();
                    long position = player.X_3.s;
                    new X.c(emptyList);
                    session.exoPlayer.z(null);
                    session.exoPlayer.u();
                } catch (Throwable ignored) {}
                VideoPlayer.lastReleaseTime = SystemClock.elapsedRealtime();
            }
            playbackSession = null;
        }

        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        // The presentation is dismissed before the virtual display it lives on is released.
        if (presentation != null) {
            presentation.dismiss();
            presentation = null;
        }

        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }

        mainHandler.removeCallbacks(progressPollRunnable);

        rootLayout = null;
        surfaceView = null;
        loadingBar = null;
        topControls = null;
        bottomControls = null;
        seekBar = null;
        toastView = null;
        controlButtons.clear();
        controlActions.clear();
    }

    /**
     * Right offset for controls outside compact mode: distance from the visible area's right edge
     * to the surface edge. Example: surface 1280 and visible right 1180 give 100. Compact mode
     * returns 0 because the root padding already covers it.
     */
    public final int rightInset() {
        return (isCompactVideo() || visibleArea == null || surfaceContainer == null) ? 0 : Math.max(0, surfaceContainer.getWidth() - visibleArea.right);
    }

    /**
     * Builds a resource-type IconCompat by hand from the resource id and the context's package,
     * checks it against q.d_2.b and wraps it as a CarIcon. Throws IllegalArgumentException for id
     * 0 or an id the resources cannot name.
     */
    public final CarIcon getIcon(int idRes) {
        PorterDuff.Mode defaultTintMode = IconCompat.k;
        Context ctx = h;
        final Resources resources = ctx.getResources();
        final String packageName = ctx.getPackageName();
        if (idRes == 0) throw new IllegalArgumentException("Drawable resource ID must not be 0");
        IconCompat icon = new IconCompat(2);
        icon.e = idRes;
        if (resources != null) {
            try { icon.b = resources.getResourceName(idRes); } catch (Resources.NotFoundException e) { throw new IllegalArgumentException("Icon resource cannot be found"); }
        }
        else icon.b = packageName;
        icon.j = packageName;
        q.d_2.b.a(icon);
        return new CarIcon(icon, null, 1);
    }

    /**
     * Mode is set to MENU_MAIN before releaseAll so the following draws take the menu branch; the
     * retry count restarts, the menu is drawn at once and scheduleDraw posts another task for the
     * next loop turn.
     */
    public final void goHome() {
        mainHandler.removeCallbacks(hideControlsRunnable);
        controlsVisible = true;
        screenMode = MENU_MAIN;
        releaseAll();
        navStack.clear();
        menuRetries = 0;
        drawScreen();
        scheduleDraw();
    }

    /**
     * Toggles FLAG_KEEP_SCREEN_ON on the presentation window, the same flag createDisplay sets at
     * creation.
     */
    public final void setKeepScreenOn(boolean keepOn) {
        if (presentation == null || presentation.getWindow() == null) return;
        if (keepOn) presentation.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else presentation.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Rebuilds the control bars for the current mode. The top bar is created once per rootLayout
     * (releaseAll drops it) and refilled on every call; the bottom player bar is always discarded
     * and rebuilt, only in player mode. Both paired control lists are cleared first so indices
     * restart at 0.
     */
    public final void layoutControls() {
        if (rootLayout == null || presentation == null) return;
        if (topControls == null) {
            topControls = new LinearLayout(presentation.getContext());
            topControls.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams tp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
            rootLayout.addView(topControls, tp);
        }
        FrameLayout.LayoutParams tp = (FrameLayout.LayoutParams) topControls.getLayoutParams();
        // In compact mode the root padding already moves content inside the visible area, so only
        // non-compact mode adds visibleArea.top.
        int tTop = (!isCompactVideo() && visibleArea != null) ? Math.max(0, visibleArea.top) : 0;
        tp.setMargins(0, tTop + 12, rightInset() + 12, 0);
        topControls.setLayoutParams(tp);
        topControls.removeAllViews();
        controlButtons.clear();
        controlActions.clear();

        if (screenMode == MENU_WEBVIEW) {
            addControlButton(topControls, R.drawable.ic_search, 46, new PlayerActionTask(this, 2));
            // Same icon choice as the template toolbar: one icon while neither page fullscreen nor
            // zoom is active, the other otherwise.
            int fsRes = fullscreenView == null && !zoomed ? R.drawable.ic_fullscreen : R.drawable.ic_fullscreen_exit;
            addControlButton(topControls, fsRes, 46, new PlayerActionTask(this, 3));
        }
        // This button appears in every mode.
        addControlButton(topControls, R.drawable.ic_close, 46, new PlayerActionTask(this, 4));

        // seekBar is nulled with the old bar so updateProgress stays idle outside player mode.
        if (bottomControls != null && rootLayout != null) rootLayout.removeView(bottomControls);
        bottomControls = null;
        seekBar = null;
        if (screenMode == MENU_SURFACE_PLAYER && rootLayout != null) {
            Context ctx = presentation.getContext();
            int bLeft = (!isCompactVideo() && visibleArea != null) ? Math.max(0, visibleArea.left) : 0;
            int bRight = rightInset();
            int bBottom = (!isCompactVideo() && visibleArea != null && surfaceContainer != null)
                    ? Math.max(0, surfaceContainer.getHeight() - visibleArea.bottom) : 0;
            // Width left for the bar after padding and insets, 1200 when the surface is unknown.
            // Example: 1280 surface, no padding and a right inset of 100 give 1180, at least 900,
            // so the side buttons share the row.
            int available = surfaceContainer == null ? 1200
                    : surfaceContainer.getWidth() - rootLayout.getPaddingLeft() - rootLayout.getPaddingRight() - bLeft - bRight;
            boolean stack = available < 900;

            bottomControls = new LinearLayout(ctx);
            bottomControls.setOrientation(LinearLayout.VERTICAL);
            bottomControls.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{0xE6000000, 0x99000000, 0x00000000}));
            // Insets go into the bar's padding so its gradient spans the full width while buttons
            // stay inside the visible area.
            bottomControls.setPadding(bLeft + 28, 70, bRight + 28, bBottom + 16);
            LinearLayout pRow = new LinearLayout(ctx);
            pRow.setGravity(Gravity.CENTER_VERTICAL);
            currentTimeView = new TextView(ctx);
            currentTimeView.setTextColor(0xFFFFFFFF);
            currentTimeView.setTextSize(17);
            currentTimeView.setText("0:00");
            durationView = new TextView(ctx);
            durationView.setTextColor(0xFFFFFFFF);
            durationView.setTextSize(17);
            durationView.setText("0:00");
            seekBar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
            seekBar.setMax(1000);
            seekBar.setProgressTintList(ColorStateList.valueOf(0xFF3B82F6));
            seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(0x55FFFFFF));
            // Zero width with weight 1 lets the 14 px bar take the space between the two time
            // labels.
            LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(0, 14, 1f);
            slp.setMargins(18, 0, 18, 0);
            pRow.addView(currentTimeView);
            pRow.addView(seekBar, slp);
            pRow.addView(durationView);
            bottomControls.addView(pRow);

            // dois grupos: central e lateral
            // em tela estreita os botões laterais vão para uma linha abaixo, centralizados;
            // em tela larga ficam na mesma linha, à direita
            FrameLayout main = new FrameLayout(ctx);
            LinearLayout center = new LinearLayout(ctx);
            center.setGravity(Gravity.CENTER_VERTICAL);
            addControlButton(center, R.drawable.ic_previous, 56, new PlayerActionTask(this, 6));
            addControlButton(center, R.drawable.ic_replay_10, 56, new PlayerActionTask(this, 7));
            // The play or pause icon reflects the player state only at build time and changes when
            // layoutControls runs again.
            boolean playing = playbackSession != null
                    && playbackSession.exoPlayer.n();
            addControlButton(center, playing ? R.drawable.ic_pause : R.drawable.ic_play, 76, new PlayerActionTask(this, 8));
            addControlButton(center, R.drawable.ic_forward_10, 56, new PlayerActionTask(this, 9));
            addControlButton(center, R.drawable.ic_next, 56, new PlayerActionTask(this, 10));
            main.addView(center, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            LinearLayout side = new LinearLayout(ctx);
            side.setGravity(Gravity.CENTER_VERTICAL);
            addControlButton(side, R.drawable.ic_volume_down, 50, new PlayerActionTask(this, 11));
            addControlButton(side, R.drawable.ic_volume_up, 50, new PlayerActionTask(this, 12));
            addControlButton(side, R.drawable.ic_audio_track, 50, new PlayerActionTask(this, 13));
            addControlButton(side, R.drawable.ic_speed, 50, new PlayerActionTask(this, 14));
            LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mainLp.topMargin = 10;
            if (stack) {
                bottomControls.addView(main, mainLp);
                FrameLayout sideWrap = new FrameLayout(ctx);
                sideWrap.addView(side, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                wlp.topMargin = 4;
                bottomControls.addView(sideWrap, wlp);
            } else {
                main.addView(side, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_VERTICAL | Gravity.END));
                bottomControls.addView(main, mainLp);
            }
            rootLayout.addView(bottomControls, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

            // Created once per rootLayout and kept across rebuilds, so a toast showing during a
            // relayout is not lost.
            if (toastView == null) {
                toastView = new TextView(ctx);
                toastView.setTextColor(0xFFFFFFFF);
                toastView.setTextSize(24);
                toastView.setPadding(30, 16, 30, 16);
                GradientDrawable tb = new GradientDrawable();
                tb.setCornerRadius(18);
                tb.setColor(0xCC000000);
                toastView.setBackground(tb);
                toastView.setVisibility(View.GONE);
                rootLayout.addView(toastView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            // The bottom bar was added after the top bar, so the top bar is raised to stay above
            // it.
            if (topControls != null) topControls.bringToFront();
            updateProgress();
        }

        animateControls();
    }

    /**
     * Shows the bars only when controls are visible in web or player mode. Showing fades in over
     * 150 ms and posts progressPollRunnable immediately, removing any queued copy first; hiding
     * fades out over 220 ms and runs an end action. cancel() comes first because a cancelled
     * animation skips its end action, so a quick re-show is not undone by an old fade-out.
     */
    public final void animateControls() {
        if (topControls == null) return;
        final boolean show = controlsVisible && (screenMode == MENU_WEBVIEW || screenMode == MENU_SURFACE_PLAYER);
        final View barra = bottomControls;
        if (barra != null) {
            barra.animate().cancel();
            if (show) {
                barra.setVisibility(View.VISIBLE);
                barra.animate().alpha(1f).setDuration(150).start();
                mainHandler.removeCallbacks(progressPollRunnable);
                mainHandler.post(progressPollRunnable);
            } else {
                barra.animate().alpha(0f).setDuration(220).withEndAction(new DispatchRunnable(this, 21, barra)).start();
            }
        }
        topControls.animate().cancel();
        if (show) {
            topControls.setVisibility(View.VISIBLE);
            topControls.animate().alpha(1f).setDuration(150).start();
        } else {
            topControls.animate().alpha(0f).setDuration(220).withEndAction(new PlayerActionTask(this, 17)).start();
        }
    }

    /**
     * Returns null without touching anything unless the car surface is valid; otherwise releases
     * the previous mode, creates a virtual display on the surface, opens a Presentation on it and
     * returns an empty black root. The caller must add its views, call setContentView and show().
     */
    public final FrameLayout createDisplay() {
        if (surfaceContainer == null) return null;

        Surface surface = surfaceContainer.getSurface();
        if (surface == null || !surface.isValid()) return null;

        releaseAll();
        Context ctx = h;
        DisplayManager dmgr = (DisplayManager) ctx.getSystemService(Context.DISPLAY_SERVICE);
        // Sizes are clamped to at least 320x240 at 80 dpi. Example: a 1280x720 surface at 160 dpi
        // is used as is, and a 200x100 one becomes 320x240.
        int w = Math.max(320, surfaceContainer.getWidth());
        int hgt = Math.max(240, surfaceContainer.getHeight());
        int dpi = Math.max(80, surfaceContainer.getDpi());
        // API 34 and later use VirtualDisplayHelper's config path unless playItem set
        // creatingSurface; otherwise the older createVirtualDisplay call with the same flags is
        // used.
        if (Build.VERSION.SDK_INT >= 34 && !creatingSurface) {
            virtualDisplay = VirtualDisplayHelper.createDisplay(dmgr,
                VirtualDisplayHelper.applyFlags(
                    VirtualDisplayHelper.applyRefreshRate(
                        VirtualDisplayHelper.newConfigBuilder(w, hgt, dpi)
                            .setSurface(surface)
                    )
                ).build());
        } else {
            virtualDisplay = dmgr.createVirtualDisplay("CarVa", w, hgt, dpi, surface,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY);
        }
        displayWidth = w;
        Display display = virtualDisplay.getDisplay();
        presentation = new Presentation(ctx, display);
        if (presentation.getWindow() != null) {
            presentation.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            presentation.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        rootLayout = new FrameLayout(presentation.getContext());
        rootLayout.setBackgroundColor(Color.BLACK);
        // topControls was just nulled by releaseAll, so updatePadding only sets padding and refits
        // the video here; the controls are laid out later by the caller.
        updatePadding();
        return rootLayout;
    }

    /**
     * The host's car surface is ready: a URL that waited for it opens now, otherwise the current
     * mode is drawn.
     */
    @Override
    public final void onSurfaceAvailable(SurfaceContainer container) {
        surfaceContainer = container;
        if (pendingUrl != null) {
            String url = pendingUrl;
            pendingUrl = null;
            loadUrl(url);
        } else {
            drawScreen();
        }
    }

    /** The uncovered part of the surface changed: pad the presentation to it and redraw. */
    @Override
    public final void onVisibleAreaChanged(Rect area) {
        visibleArea = area;
        updatePadding();
        drawScreen();
    }

    /**
     * The surface is gone: everything drawn on it is released and drawScreen stops drawing. An
     * open page's URL waits in pendingUrl for the next surface, and the player goes back to its list.
     */
    @Override
    public final void onSurfaceDestroyed(SurfaceContainer container) {
        if (screenMode == MENU_WEBVIEW && webView != null) pendingUrl = webView.getUrl();
        if (screenMode == MENU_SURFACE_PLAYER) { screenMode = MENU_LIST; scheduleDraw(); }
        releaseAll();
        surfaceContainer = null;
    }

    /**
     * Routes a tap on the car surface by mode: a home tile, an overlay button or a list row or
     * grid cell, and in web and player modes a control button (any tap re-shows the controls);
     * a web tap on no button goes to the page.
     */
    @Override
    public final void onClick(float x, float y) {
        if (screenMode == MENU_MAIN) {
            for (Object o : (ArrayList) menuState.items) {
                LabelBounds tile = (LabelBounds) o;
                if (tile.bounds.contains(x, y)) { openTile(tile.label); return; }
            }
        } else if (screenMode == MENU_LIST) {
            for (int i = 0; i < touchTargets.size(); i++) {
                if (((RectF) touchTargets.get(i)).contains(x, y)) {
                    ((Runnable) touchActions.get(i)).run();
                    return;
                }
            }
            tapListAt(x, y);
        } else {
            // The hit test runs before refreshControls, which makes hidden bars visible again.
            Runnable action = null;
            int[] loc = new int[2];
            for (int i = 0; i < controlButtons.size() && action == null; i++) {
                View b = (View) controlButtons.get(i);
                b.getLocationOnScreen(loc);
                if (b.isShown() && x >= loc[0] && x < loc[0] + b.getWidth()
                        && y >= loc[1] && y < loc[1] + b.getHeight()) {
                    action = (Runnable) controlActions.get(i);
                }
            }
            refreshControls();
            if (action != null) {
                action.run();
            } else if (screenMode == MENU_WEBVIEW) {
                View decor = getDialogDecorView();
                if (decor != null) {
                    long down = SystemClock.uptimeMillis();
                    dispatchTap(decor, MotionEvent.ACTION_DOWN, x, y, down);
                    dispatchTap(decor, MotionEvent.ACTION_UP, x, y, down);
                }
            }
        }
    }

    /**
     * dx and dy are the host's scroll distances; a positive dy brings up what lies below. The list
     * scrolls (drawScreen keeps the offset within its end); in web mode the scroll is a finger
     * drag from the surface centre, moving against dx and dy, ended by finishTouchTask 200 ms
     * after the last move.
     */
    @Override
    public final void onScroll(float dx, float dy) {
        if (screenMode == MENU_LIST) {
            listState.scrollOffset = Math.max(0, listState.scrollOffset + dy);
            drawScreen();
        } else if (screenMode == MENU_WEBVIEW) {
            View decor = getDialogDecorView();
            if (decor == null || surfaceContainer == null) return;
            if (!touchPending) {
                touchPending = touchHeld = true;
                touchX = touchStartX = surfaceContainer.getWidth() / 2f;
                touchY = touchStartY = surfaceContainer.getHeight() / 2f;
                touchDownTime = SystemClock.uptimeMillis();
                dispatchTap(decor, MotionEvent.ACTION_DOWN, touchX, touchY, touchDownTime);
            }
            touchX -= dx;
            touchY -= dy;
            dispatchTap(decor, MotionEvent.ACTION_MOVE, touchX, touchY, touchDownTime);
            uiHandler.removeCallbacks(finishTouchTask);
            uiHandler.postDelayed(finishTouchTask, 200);
        }
    }

    /** A home tile's action: "iptv://lista" opens the IPTV list, any other is a page to open. */
    public final void openTile(String action) {
        if ("iptv://lista".equals(action)) openCatalog();
        else loadUrl(action);
    }

    /**
     * Opens the list saved on the phone: a one-row list says it is loading (or that no list is
     * saved), and the list read off the main thread replaces it, or a row saying it cannot be
     * read, unless the user has left it meanwhile.
     */
    public final void openCatalog() {
        final IptvAccount account = IptvAccount.load(h);
        iptvAccount = account;
        final NamedList waiting = IptvStore.message(account == null
                ? "Nenhuma lista salva. Cole o link da lista no app CarVa do celular."
                : "Carregando a lista…");
        navStack.clear();
        navStack.push(waiting);
        screenMode = MENU_LIST;
        showCurrentList();
        scheduleDraw();
        if (account == null) return;
        new Thread(() -> {
            NamedList root;
            try {
                root = IptvStore.load(account);
            } catch (Exception e) {
                Log.w("TelaDoCarro", "lista ilegível", e);
                root = IptvStore.message("Não deu para ler a lista. Confira o link no app CarVa do celular.");
            }
            final NamedList loaded = root;
            mainHandler.post(() -> {
                if (screenMode != MENU_LIST || navStack.peek() != waiting) return;
                navStack.clear();
                navStack.push(loaded);
                showCurrentList();
            });
        }).start();
    }

    /**
     * Finds the row or grid cell under a tap from the layout numbers drawScreen wrote into
     * listState (listLeft and listRight the side edges, columns, rowHeight and listTop) and opens
     * its entry: a folder entry opens its folder, an item with a stream URL plays.
     */
    public final void tapListAt(float x, float y) {
        NamedList nl = (NamedList) navStack.peek();
        if (nl == null || y < listState.listTop || x < listState.listLeft || x >= listState.listRight) return;
        int row = (int) ((y - listState.listTop + listState.scrollOffset) / listState.rowHeight);
        int col = (int) ((x - listState.listLeft) / ((listState.listRight - listState.listLeft) / listState.columns));
        int index = row * listState.columns + col;
        if (index >= nl.visibleItems.size()) return;
        ClientInfo item = (ClientInfo) nl.visibleItems.get(index);
        if (item.streamUrl != null) {
            playItem(item);
            return;
        }
        NamedList folder = item.title == null ? null : IptvStore.folders.get(item.title);
        if (folder != null) {
            navStack.push(folder);
            showCurrentList();
        }
    }
}
