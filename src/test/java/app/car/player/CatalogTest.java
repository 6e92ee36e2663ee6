/*
 * Drives CarPlayerScreen through a Robolectric car session against a local HTTP server. It covers
 * loading a saved IPTV list into folders, the lines shown when no list can be read, the row or
 * poster-grid layout with its taps, scrolling and search, a YouTube search outside the list, cover
 * images cached in memory and on disk, and the cache trimmer. setUp resets ImageCache's statics,
 * starts the session, takes its top screen and starts the server. Each test registers its own
 * paths with serve and builds their addresses with url. Work done off the main thread is awaited
 * with waitFor, which keeps running the main looper's queue.
 */
package app.car.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

import androidx.car.app.SurfaceContainer;
import androidx.car.app.model.SearchTemplate;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    /**
     * The list has CRLF line ends, a group title holding a comma, a blank logo, and an #EXTVLCOPT
     * line between a movie's #EXTINF and its URL. The tests expect two folders: "Canais, Abertos"
     * with three channels and "Filmes" with the movie.
     */
    static final String M3U = "#EXTM3U\r\n"
            + "#EXTINF:-1 tvg-id=\"g\" tvg-logo=\"http://img/globo.png\" group-title=\"Canais, Abertos\",Globo HD\r\n"
            + "http://srv:80/live/u/p/1.ts\r\n"
            + "#EXTINF:-1 tvg-logo=\"\" group-title=\"Filmes\",Matrix (1999)\r\n"
            + "#EXTVLCOPT:http-user-agent=x\r\n"
            + "http://srv:80/movie/u/p/2.mp4\r\n"
            + "#EXTINF:-1 tvg-logo=\"http://img/sbt.png\" group-title=\"Canais, Abertos\",SBT\r\n"
            + "http://srv:80/live/u/p/3.ts\r\n"
            + "#EXTINF:-1 tvg-logo=\"http://img/record.png\" group-title=\"Canais, Abertos\",Record\r\n"
            + "http://srv:80/live/u/p/4.ts\r\n";

    HttpServer server;
    /**
     * Counts requests on every path served, so the cover test can prove that the second load came
     * from disk.
     */
    final AtomicInteger hits = new AtomicInteger();
    androidx.car.app.t_2 host;
    CarPlayerScreen screen;

    @Before public void setUp() throws Exception {
        // ImageCache keeps its caches in statics; clearing them keeps one test's bitmaps and
        // pending loads out of the next.
        ImageCache.cacheDir = null;
        ImageCache.bitmapCache.clear();
        ImageCache.pending.clear();
        CarAppStub svc = Robolectric.buildService(CarAppStub.class).create().get();
        androidx.car.app.q_2 ctx = svc.startSession().getCarContext();
        host = ctx.appManager.c;
        screen = (CarPlayerScreen) ctx.screenManager.top();
        // Port 0 lets the system pick a free port, which url reads back; serve adds contexts to
        // the running server later.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    /**
     * stop(0) closes the server without waiting for open exchanges.
     */
    @After public void tearDown() { server.stop(0); }

    void serve(String path, int status, byte[] body) {
        server.createContext(path, ex -> {
            hits.incrementAndGet();
            // For HttpServer a length of -1 means no body, while 0 would announce a chunked one;
            // the body-less 404 of the missing-list test is sent this way.
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
    }

    /**
     * Contexts match on the path only, so an address with a query such as ?username=u still
     * reaches the /get.php handler.
     */
    String url(String path) { return "http://127.0.0.1:" + server.getAddress().getPort() + path; }

    void setSurface() {
        // The 1280x720 size is what the layout numbers in these tests are worked from.
        host.setSurface(new SurfaceContainer(new Surface(new SurfaceTexture(0)), 1280, 720, 160));
    }

    /**
     * Polls for up to 5 s of real time, idling the main looper before each check so that results
     * posted back from loader threads are applied.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
        }
    }

    /** Opens the folders of the M3U text in list mode on a 1280x720 surface. */
    void showList(NamedList list) {
        screen.navStack.push(list);
        // Mode 2 is the same list mode that a tile tap leads to in the first test.
        screen.screenMode = 2;
        setSurface();
        screen.showCurrentList();
    }

    @Test public void listTileTapLoadsTheSavedListIntoFolders() throws Exception {
        serve("/get.php", 200, M3U.getBytes(StandardCharsets.UTF_8));
        new IptvAccount(url("/get.php?username=u&password=p&type=m3u_plus")).save(screen.h);
        setSurface();
        // Unlicensed, the home draw records no tiles; the tiles are the ones drawScreen records.
        List tiles = (List) screen.menuState.items;
        // The tap at (500, 300) falls inside this first rect, x 400 to 620 and y 250 to 470, so it
        // chooses menuItems[0]; the second rect starts at x 680.
        tiles.add(new LabelBounds((String) IptvStore.menuItems[0].j, new RectF(400, 250, 620, 470)));
        tiles.add(new LabelBounds((String) IptvStore.menuItems[1].j, new RectF(680, 250, 900, 470)));
        host.tap(500, 300);

        // The list loads off the main thread: the screen is already in list mode with a single
        // loading line, and waitFor holds until the two folder names replace it.
        assertEquals(2, screen.screenMode);
        assertEquals(Arrays.asList("Carregando a lista…"), screen.listState.lines);
        waitFor(() -> screen.listState.lines.size() == 2);
        assertEquals("Lista IPTV", screen.listState.text);
        // Folders keep the order in which their group titles first appear, and the comma inside
        // "Canais, Abertos" stays part of the name.
        assertEquals(Arrays.asList("Canais, Abertos", "Filmes"), screen.listState.lines);
        ClientInfo globo = (ClientInfo) IptvStore.folders.get("Canais, Abertos").items.get(0);
        assertEquals("Globo HD", globo.name);
        assertEquals("http://img/globo.png", globo.posterUrl);
        assertEquals("http://srv:80/live/u/p/1.ts", globo.streamUrl);
        // The expected kinds follow the /live/ and /movie/ segments of the stream URLs.
        assertEquals("live", globo.kind);
        ClientInfo matrix = (ClientInfo) IptvStore.folders.get("Filmes").items.get(0);
        // The #EXTVLCOPT line between the movie's #EXTINF and its URL is passed over, so the URL
        // still lands on Matrix.
        assertEquals("http://srv:80/movie/u/p/2.mp4", matrix.streamUrl);
        assertEquals("movie", matrix.kind);
        // An empty tvg-logo gives an empty posterUrl rather than null.
        assertEquals("", matrix.posterUrl);
    }

    @Test public void missingOrUnreadableListSaysSo() throws Exception {
        screen.openCatalog();
        assertEquals(Arrays.asList("Nenhuma lista salva. Cole o link da lista no app CarVa do celular."), screen.listState.lines);

        // The 404 carries no body; the error line appears only after the request fails on another
        // thread, and it stays the only line.
        serve("/get.php", 404, new byte[0]);
        new IptvAccount(url("/get.php?username=u&password=p")).save(screen.h);
        screen.openCatalog();
        waitFor(() -> screen.listState.lines.get(0).toString().startsWith("Não deu para ler a lista"));
        assertEquals(1, screen.listState.lines.size());
    }

    @Test public void listDrawsRowsOrPosterGridAndTapsOpenFoldersAndPlay() throws Exception {
        showList(IptvStore.parse(M3U));
        // Folder entries have no posters: one column of rows 16.5% of 720 high under the title.
        assertFalse(screen.listState.drawFailed);
        assertFalse(screen.listState.grid);
        assertEquals(1, screen.listState.columns);
        // 118.8 is 16.5% of 720, and 108, the top of the rows, is 15% of 720.
        assertEquals(118.8f, screen.listState.rowHeight, 0.01f);
        assertEquals(108f, screen.listState.listTop, 0.01f);

        // y = 108 + 1.5 × 118.8 = 286.2 is the middle of the second row, which is Filmes.
        host.tap(640, 108 + 118.8f * 1.5f);
        assertEquals("Filmes", ((NamedList) screen.navStack.peek()).key);
        assertEquals(Arrays.asList("Matrix (1999)"), screen.listState.lines);
        // Back pops the folder and redraws the two folder names.
        host.back();
        assertEquals(Arrays.asList("Canais, Abertos", "Filmes"), screen.listState.lines);

        // y 150 lies in the first row, 108 to 226.8, so "Canais, Abertos" opens.
        host.tap(640, 150);
        NamedList canais = (NamedList) screen.navStack.peek();
        assertEquals("Canais, Abertos", canais.key);
        // Posters on all three: a grid of two columns, one 563 px row per screen.
        assertTrue(screen.listState.grid);
        assertEquals(2, screen.listState.columns);
        assertEquals(563.04f, screen.listState.rowHeight, 0.01f);

        // Scrolling is clamped. Two rows of 563.04 make 1126.08 px, and the 612 px below the 108
        // px top show all but 514.08 of them.
        host.scroll(0, 5000);
        assertEquals(514.08f, screen.listState.scrollOffset, 0.01f);
        // Scrolling back 414.08 leaves 100. The tap then hits content y 650 − 108 + 100 = 642,
        // past the first row's 563.04, and x 300 is left of the 640 midline, so the third item,
        // Record, is chosen.
        host.scroll(0, -414.08f);
        // Scrolled 100 px: y 650 is the second row, x 300 the first column.
        host.tap(300, 650);
        // Tapping a playable item switches to mode 4 and keeps the item as currentItem.
        assertEquals(4, screen.screenMode);
        assertSame(canais.items.get(2), screen.currentItem);

        // Each back undoes one step: the player, then the Canais folder, then the root list,
        // ending in mode 1 with an empty navStack.
        host.back();
        host.back();
        host.back();
        assertEquals(1, screen.screenMode);
        assertTrue(screen.navStack.isEmpty());
    }

    @Test public void searchInListFiltersTheOpenFolder() {
        showList(IptvStore.parse(M3U));
        // Opens "Canais, Abertos", so the search below runs on that folder.
        host.tap(640, 150);
        // The overlay search button sits left of the close button in the top-right corner.
        host.tap(1190, 30);
        // The button only sets searchMode; the query itself arrives through the SearchTemplate's
        // callback.
        assertTrue(screen.searchMode);
        SearchTemplate search = (SearchTemplate) screen.c();

        // The mixed-case query still finds Globo HD, and submitting ends searchMode.
        search.getSearchCallback().onSearchSubmitted("gLoBo");
        assertFalse(screen.searchMode);
        // One hit gives the singular "resultado", and the title quotes the query as typed.
        assertEquals("\"gLoBo\" \u2014 1 resultado", screen.listState.text);
        assertEquals(Arrays.asList("Globo HD"), screen.listState.lines);
        // Back returns to the folder as it was.
        host.back();
        assertEquals("Canais, Abertos", screen.listState.text);
        assertEquals(Arrays.asList("Globo HD", "SBT", "Record"), screen.listState.lines);

        // The same callback still works after back; with no hit the title says "0 resultados" and
        // the only line is a hint.
        search.getSearchCallback().onSearchSubmitted("band");
        assertEquals("\"band\" \u2014 0 resultados", screen.listState.text);
        assertEquals(Arrays.asList("Nada encontrado. Toque na lupa."), screen.listState.lines);
    }

    @Test public void searchOutsideListOpensYoutubeResults() {
        setSurface();
        // searchMode is set by hand with no list open, so the query goes to YouTube in mode 3
        // instead of filtering a folder.
        screen.searchMode = true;
        ((SearchTemplate) screen.c()).getSearchCallback().onSearchSubmitted("gato preto");
        assertEquals(3, screen.screenMode);
        // The space in the query is encoded as %20, not +.
        assertEquals("https://www.youtube.com/tv#/search?q=gato%20preto", shadowOf(screen.webView).getLastLoadedUrl());
    }

    @Test public void coverIsFetchedCachedOnDiskAndInMemoryAndRedraws() throws Exception {
        // A real PNG from the app's resources, so the served bytes decode into a bitmap.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_search.png"));
        serve("/capa.png", 200, png);
        String cover = url("/capa.png");
        // One movie whose tvg-logo points at the local server.
        showList(IptvStore.parse("#EXTINF:-1 tvg-logo=\"" + cover + "\" group-title=\"Filmes\",Matrix\nhttp://srv/movie/1.mp4\n"));
        host.tap(640, 150);
        // Marks the drawn layout: only the redraw asked for by the loaded cover writes it again.
        screen.listState.listTop = -1;
        // waitFor holds until the redraw triggered by the cover sets listTop back to a positive
        // value.
        waitFor(() -> screen.listState.listTop > 0);
        assertNotNull(ImageCache.bitmapCache.get(cover));
        // The disk copy has exactly the length of the served PNG.
        File file = ImageCache.fileFor(cover);
        assertEquals(png.length, file.length());

        // From disk the next time, without the network.
        ImageCache.bitmapCache.clear();
        // Loaded again with a null second argument. The memory cache fills again while hits stays
        // at the single request of the first load.
        ImageCache.loadImage(cover, null);
        waitFor(() -> ImageCache.bitmapCache.containsKey(cover));
        assertEquals(1, hits.get());
    }

    @Test public void trimmerDeletesLeastRecentlyModifiedFilesDownToItsBound() throws Exception {
        File dir = ImageCache.cacheDir;
        // Each age is minutes before a fixed instant, so a larger value is older; oldest first,
        // the order is f4, f2, f6, f0, f3, f1, f5.
        long[] ages = {3, 0, 5, 1, 6, 2, 4};
        for (int i = 0; i < ages.length; i++) {
            try (RandomAccessFile f = new RandomAccessFile(new File(dir, "f" + i + ".img"), "rw")) {
                // 10L << 20 is 10 MiB per file, 70 MiB for all seven.
                f.setLength(10L << 20);
            }
            new File(dir, "f" + i + ".img").setLastModified(1_700_000_000_000L - ages[i] * 60_000);
        }
        // run is called directly on the test thread, so its deletions are done before the
        // directory is listed.
        new CacheTrimmer().run();
        // 70 MiB: the three oldest go (f4, f2, f6) and 40 MiB stay.
        String[] left = dir.list();
        Arrays.sort(left);
        assertEquals(Arrays.asList("f0.img", "f1.img", "f3.img", "f5.img"), Arrays.asList(left));
    }
}
