// Stand-in for the media library's small string helper V.a_2.
package V;

public final class a_2 {
    public static String a(int value, String text) {
        return text + value;
    }
}
