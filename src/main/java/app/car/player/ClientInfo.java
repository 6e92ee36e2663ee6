/*
 * Immutable media description; streamUrl holds the URI that SurfaceCallback plays.
 */
package app.car.player;

public final class ClientInfo {

    public final String title;
    public final String name;
    public final String streamUrl;
    public final String kind;
    public final String posterUrl;

    public ClientInfo(String title, String name, String kind) {
        this(title, name, null, kind, "");
    }

    /**
     * posterUrl is turned into "" when null so callers need no null check. The three-argument
     * form leaves streamUrl null and posterUrl empty.
     */
    public ClientInfo(String title, String name, String streamUrl, String kind, String posterUrl) {
        this.title = title;
        this.name = name;
        this.streamUrl = streamUrl;
        this.kind = kind;
        this.posterUrl = posterUrl == null ? "" : posterUrl;
    }
}
