/*
 * Stand-in for the library switch map that CarPlayerScreen.onBackPressed uses: maps screenMode to
 * its case (list 1, web 2, player 3, home and anything else 0).
 */
package c1;

public final class c {
    public static int a(int screenMode) {
        switch (screenMode) {
            case 2: return 1;
            case 3: return 2;
            case 4: return 3;
            default: return 0;
        }
    }
}
