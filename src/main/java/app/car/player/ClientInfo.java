/*
 * Immutable media description; album holds the URI that SurfaceCallback plays.
 */
package app.car.player;

public final class ClientInfo {

    public final String title;
    public final String artist;
    public final String album;
    public final String artwork;
    public final String subtitle;

    public ClientInfo(String title, String artist, String artwork) {
        this(title, artist, null, artwork, "");
    }

    /**
     * subtitle is turned into "" when null so callers need no null check. The three-argument form
     * leaves album null and subtitle empty.
     */
    public ClientInfo(String title, String artist, String album, String url, String subtitle) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.artwork = url;
        this.subtitle = subtitle == null ? "" : subtitle;
    }
}
