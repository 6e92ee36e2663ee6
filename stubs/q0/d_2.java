// Stand-in for the media library's buffer allocator q0.d_2 (nothing is buffered by this engine).
package q0;

public final class d_2 {
}
