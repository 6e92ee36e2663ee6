// Stand-in for the media library's analytics event d0.c (its kind; 10 = seek started).
package d0;

public final class c {
    public final int kind;

    public c(int kind) {
        this.kind = kind;
    }
}
