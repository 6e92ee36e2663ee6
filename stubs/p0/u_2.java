// Stand-in for the media library's track selector base p0.u_2.
package p0;

public abstract class u_2 {
}
