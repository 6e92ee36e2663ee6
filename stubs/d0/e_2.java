// Stand-in for the car screen's pan-mode receiver d0.e_2 (kind 20), handed to the pan delegate and the pan toggle.
package d0;

public final class e_2 {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }
}
