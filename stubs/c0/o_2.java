// Stand-in for the media library's supplier c0.o_2 handed to the player builder (kind: 0 load control, 1 track selector, 2 media source factory).
package c0;

public final class o_2 {
    public final int kind;
    public final Object value;

    public o_2(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
