// Stand-in for the media library's cue group X.c (the subtitles on screen; this engine has none).
package X;

import com.google.common.collect.ImmutableList;

public final class c {
    public final ImmutableList<?> a;

    public c(ImmutableList<?> cues) {
        a = cues;
    }
}
