/*
 * Builds and owns one player that renders to a given Surface, and exposes duration, volume text,
 * relative seek and speed cycling. The constructor wires up, in order, a load control, an HTTP
 * data source factory, a track selector preferring Portuguese AAC or MP3 audio, and a media source
 * factory using RetryPolicy. Last, it registers a PlayerEventListener that reports to the
 * callback. The other methods read and change exoPlayer's playback info directly.
 */
package app.car.player;

import V.W_2;
import V.X_2;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import c0.c0_2;
import c0.o_2;

import app.dispatch.DispatchRunnable;

import com.google.common.collect.ImmutableList;

import updates.PendingUpdate;

public final class VideoPlayer {
    public final c0.E_2 exoPlayer;
    public final Handler mainHandler;
    public boolean ready = false;
    public final AudioManager audioManager;
    public static final float[] SPEED_STEPS = {1.0f, 1.25f, 1.5f, 2.0f};
    /**
     * Index into SPEED_STEPS of the current speed; it starts at 0, which is 1.0, and cycleSpeed
     * advances it.
     */
    public int speedIndex = 0;

    public static volatile long lastReleaseTime = 0;
    public boolean released;

    public VideoPlayer(Context context, Surface surface, CallbackHolder callback) {
        mainHandler = new Handler(Looper.getMainLooper());
        // Buffer: 30 s minimum, 120 s maximum; playback starts after 1.2 s (4 s after a rebuffer).
        c0.j_2.a(1200, 0, "bufferForPlaybackMs", "0");
        c0.j_2.a(4000, 0, "bufferForPlaybackAfterRebufferMs", "0");
        c0.j_2.a(30000, 1200, "minBufferMs", "bufferForPlaybackMs");
        c0.j_2.a(30000, 4000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        c0.j_2.a(120000, 30000, "maxBufferMs", "minBufferMs");
        q0.d_2 allocator = new q0.d_2();
        c0.j_2 loadControl = new c0.j_2(allocator, 30000, 120000, 1200, 4000);
        O0.e_2 httpFactory = new O0.e_2(1);
        httpFactory.l = "okhttp/4.9.3";
        httpFactory.j = true;
        httpFactory.h = 20000;
        httpFactory.i = 20000;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Prefer Portuguese audio, and AAC or MP3 tracks.
        p0.p_2 trackSelector = new p0.p_2(context);
        p0.j_2 current = trackSelector.d();
        p0.i_2 builder = new p0.i_2(current);
        String[] languages = {"por", "pt"};
        ImmutableList.Builder<String> languageBuilder = ImmutableList.builder();
        for (int i = 0; i < languages.length; i++) {
            String language = languages[i];
            languageBuilder.add(Y.A_2.K(language));
        }
        builder.n = languageBuilder.build();
        builder.r = ImmutableList.copyOf(new String[]{"audio/mp4a-latm", "audio/mpeg"});
        builder.G = true;
        builder.N = false;
        trackSelector.h(new p0.j_2(builder));

        c0.m_2 renderersFactory = new c0.m_2(context);
        renderersFactory.d = true;
        renderersFactory.c_2 = 2;
        c0.r_2 playerBuilder = new c0.r_2(context, renderersFactory);
        // Each setter is preceded by a check on playerBuilder.u, which is set true only just
        // before the player is built, so all builder configuration must happen before that point.
        Y.a_2.i(!playerBuilder.u);
        playerBuilder.e = new o_2(1, trackSelector);
        Y.a_2.i(!playerBuilder.u);
        playerBuilder.k = new V.f(3);
        playerBuilder.l = true;
        Y.a_2.i(!playerBuilder.u);
        playerBuilder.m = true;
        Y.a_2.i(!playerBuilder.u);
        playerBuilder.f_2 = new o_2(0, loadControl);
        E0.b_2 defaultDataSourceFactory = new E0.b_2(context, httpFactory);
        t0.l_2 extractorsFactory = new t0.l_2();
        synchronized (extractorsFactory) {
            extractorsFactory.h = 9;
        }
        m0.o_2 mediaSourceFactory = new m0.o_2(defaultDataSourceFactory, extractorsFactory);
        // RetryPolicy is handed to the media source factory, which the builder receives next.
        mediaSourceFactory.g(new RetryPolicy());
        Y.a_2.i(!playerBuilder.u);
        playerBuilder.d = new o_2(2, mediaSourceFactory);
        Y.a_2.i(!playerBuilder.u);
        playerBuilder.u = true;
        exoPlayer = new c0.E_2(playerBuilder);
        exoPlayer.F();
        exoPlayer.N = 2;
        exoPlayer.w(2, 4, 2);
        exoPlayer.z(surface);
        exoPlayer.x(true);

        PlayerEventListener playerListener = new PlayerEventListener(this, callback);
        exoPlayer.l.a(playerListener);
    }

    public final long duration() {
        long durationMs;
        c0.E_2 impl = exoPlayer;
        impl.F();
        // Duration in ms. When impl.q() is true, it is read from fields b and c of the playback
        // info's period id; otherwise it comes from the current window of the timeline. An empty timeline
        // or the sentinel value yields 0, and negative values are clamped to 0.
        if (impl.q()) {
            c0_2 info = impl.X_3;
            m0.B_2 adMediaPeriodId = info.b;
            info.a.h(adMediaPeriodId.a, impl.n);
            durationMs = Y.A_2.T(impl.n.a(adMediaPeriodId.b, adMediaPeriodId.c));
        } else {
            X_2 currentTimeline = impl.l();
            if (currentTimeline.q()) {
                durationMs = -9223372036854775807L;
            } else {
                durationMs = Y.A_2.T(currentTimeline.n(impl.h(), (W_2) impl.a, 0L).m);
            }
        }
        if (durationMs == -9223372036854775807L) {
            return 0L;
        }
        return (durationMs < 0) ? 0 : durationMs;
    }

    public final String getVolumeText() {
        if (audioManager == null) {
            return "Volume";
        }
        int maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentStreamVolume == 0) {
            return "Sem som";
        }
        // The percentage rounds to nearest: current 7 of max 15 gives 700 / 15 = 46.7, shown as
        // Volume 47%. A max of 0 or less yields 0%.
        int volPercent = (maxStreamVolume <= 0) ? 0 : Math.round((currentStreamVolume * 100.0f) / maxStreamVolume);
        return "Volume " + volPercent + "%";
    }

    public final void seekTo(long offsetMs) {
        // Relative to the current position, clamped at zero.
        c0.E_2 impl = exoPlayer;
        // Only the lower end is clamped: at 5000 ms with offset -10000 the target becomes 0, while
        // a target past the end is passed on unchanged.
        long target = impl.j() + offsetMs;
        if (target < 0) {
            target = 0;
        }
        int itemIndex = impl.h();
        impl.F();
        // An index of -1 skips the seek entirely, and an index past the timeline's p() returns
        // early when the timeline is not empty.
        if (itemIndex != -1) {
            Y.a_2.d(itemIndex >= 0);
            X_2 currentTimeline = impl.X_3.a;
            if (!currentTimeline.q() && itemIndex >= currentTimeline.p()) {
                return;
            }
            d0.g_2 analyticsCollector = impl.r;
            if (!analyticsCollector.p) {
                d0.a_2 mediaPeriodId = analyticsCollector.I();
                analyticsCollector.p = true;
                analyticsCollector.N(mediaPeriodId, -1, new d0.c(10));
            }
            impl.C++;
            if (!impl.q()) {
                c0_2 currentPlaybackInfo = impl.X_3;
                int playbackState = currentPlaybackInfo.e;
                // When the state is 3, or 4 with a non-empty timeline, the info is rebuilt with
                // g(2) before the new position is applied; otherwise the current info is used.
                c0_2 newPlaybackInfo = (playbackState == 3 || (playbackState == 4 && !currentTimeline.q())) ? impl.X_3.g(2) : currentPlaybackInfo;
                int currentItemIndex = impl.h();
                c0_2 newPlaybackInfo2 = impl.r(newPlaybackInfo, currentTimeline, impl.s(currentTimeline, itemIndex, target));
                long seekPositionUs = Y.A_2.J(target);
                impl.k.o.a(3, new c0.I_2(currentTimeline, itemIndex, seekPositionUs)).b();
                impl.C(newPlaybackInfo2, 0, true, 1, impl.k(newPlaybackInfo2), currentItemIndex);
                return;
            }
            // While impl.q() is true the seek is ignored: only a log line and a playback info
            // update with c(1) are posted.
            Y.a_2.y("ExoPlayerImpl", "seekTo ignored because an ad is playing");
            PendingUpdate playbackInfoUpdate = new PendingUpdate(impl.X_3);
            playbackInfoUpdate.c(1);
            c0.E_2 exoPlayerImplInternal = impl.j.h;
            exoPlayerImplInternal.i.c(new DispatchRunnable(exoPlayerImplInternal, 2, playbackInfoUpdate));
        }
    }

    public final float cycleSpeed() {
        // Cycles through 1.0, 1.25, 1.5 and 2.0, then back to 1.0; starting from index 0, the
        // first call returns 1.25.
        speedIndex = (speedIndex + 1) % SPEED_STEPS.length;
        float speed = SPEED_STEPS[speedIndex];
        V.O_2 playbackParameters = new V.O_2(speed);
        c0.E_2 impl = exoPlayer;
        impl.F();
        // Nothing is sent when the parameters equal the current ones, but the new speed is still
        // returned.
        if (!impl.X_3.o.equals(playbackParameters)) {
            c0_2 newInfo = impl.X_3.f(playbackParameters);
            impl.C++;
            impl.k.o.a(4, playbackParameters).b();
            impl.C(newInfo, 0, false, 5, -9223372036854775807L, -1);
        }
        return speed;
    }

}
