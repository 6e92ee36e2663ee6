// Stand-in for the media library's playback error (V.N_2); a() gives its error-code name.
package V;

public final class N_2 extends Exception {
    public final String code;

    public N_2(String code, Throwable cause) {
        super("Source error", cause);
        this.code = code;
    }

    public String a() {
        return code;
    }
}
