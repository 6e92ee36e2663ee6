// Stand-in for the media library's source of a current id.
package util;

public interface IdProvider {
    int currentId();
}
