// Stand-in for the media library's player listener (V.Q_2): tracks, playing, video size, state and error.
package V;

public interface Q_2 {
    void C(e0_2 tracks);

    void G(boolean playing);

    void H(h0_2 videoSize);

    void c(int state);

    void w(N_2 error);
}
