// Stand-in for the media library's audio event (an audio sink's report: a type and its data).
package audio;

public final class AudioEvent {
    public final int type;
    public final Object data;

    public AudioEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
