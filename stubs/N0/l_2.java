// Stand-in for the library's small event objects N0.l_2: a kind and a value. Kinds 0-3 are player
// events told to a V.Q_2 (state, playing, error, video size); 6 is new track-selection parameters (no
// V.Q_2 callback); 4 is the car pan toggle's listener, holding its d0.e_2.
package N0;

public class l_2 {
    public final int kind;
    public final Object value;

    public l_2(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public void a(V.Q_2 listener) {
        switch (kind) {
            case 0: listener.c((Integer) value); break;
            case 1: listener.G((Boolean) value); break;
            case 2: listener.w((V.N_2) value); break;
            case 3: listener.H((V.h0_2) value); break;
            default: break;
        }
    }
}
