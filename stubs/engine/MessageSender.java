// Stand-in for the media library's sender of player messages; DispatchRunnable 3 only checks it is there.
package engine;

public class MessageSender {
}
