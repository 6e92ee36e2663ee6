/*
 * Something that reports a fixed identifier of its own.
 */
package app.car.media;

public interface IdSource {
    int getStableId();
}
