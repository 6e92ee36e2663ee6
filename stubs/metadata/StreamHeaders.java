// Stand-in for the media library's stream (icy) headers; this engine reads none, so a period's headers stay null.
package metadata;

public final class StreamHeaders {
}
