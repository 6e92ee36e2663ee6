/*
 * Plain mutable holder of range, position, URL and title fields, with no logic.
 */
package app.car.player;

public final class PlaybackState {

    public int start;
    public int end;
    public String url;
    public int index;
    public int offset;
    public String title;
    public int count;
}
