// Stand-in for the media library's receiver of an id.
package ids;

public interface IdReceiver {
    void accept(int id);
}
