/*
 * Runs one player action on a CarPlayerScreen, chosen by kind. The actions cover hiding controls,
 * drawing, search mode, fullscreen, back, host invalidation, neighbour playback, ±10 s seeks,
 * play/pause, volume, audio-track cycling, speed cycling, relayout and finishing a touch.
 * Instances are created per button or timer: OverlayButtonsRenderer uses kinds 2 and 4, and
 * play/pause posts a kind 15 relayout after 150 ms. Every media action is a no-op while
 * playbackSession is null.
 */
package app.car.player;

import V.Y_2;
import V.Z_2;
import V.d0_2;
import V.r_2;

import android.media.AudioManager;
import android.view.View;

import com.google.common.collect.UnmodifiableListIterator;

import java.util.ArrayList;
import java.util.Locale;

public final class PlayerActionTask implements Runnable {
    /**
     * Kinds 0 to 17 have their own cases, and any other value falls to finishTouch.
     */
    public final int kind;
    public final CarPlayerScreen player;
    public PlayerActionTask(CarPlayerScreen player, int kind) { this.kind = kind; this.player = player; }
    @Override public final void run() {
        switch (kind) {
            case 0: if (player.toastView != null) player.toastView.setVisibility(View.GONE); break;
            case 1: player.drawScreen(); break;
            // Search mode only sets a flag and schedules a draw, so the actual redraw happens
            // later rather than inside this run.
            case 2: player.searchMode = true; player.scheduleDraw(); break;
            case 3: player.toggleFullscreen(); break;
            case 4: player.onBackPressed(); break;
            case 5: {
                // As in DelayedRefreshTask, invalidation is only requested while the lifecycle is
                // at least STARTED.
                if (player.i.c_2.compareTo(androidx.lifecycle.Lifecycle.State.STARTED) >= 0) {
                    // Ask the host to redraw the current template.
                    androidx.car.app.d_2 appManager = (androidx.car.app.d_2) player.h.b(androidx.car.app.d_2.class);
                    H0.g_2 invalidateCall = new H0.g_2(14);
                    androidx.car.app.t_2 hostDispatcher = appManager.c;
                    androidx.car.app.utils.j_2.d("invalidate", new androidx.car.app.g_2(hostDispatcher, "invalidate", invalidateCall));
                }
                break;
            }
            // Kinds 6 and 10 are mirror images, passing -1 and +1 to playNeighbor.
            case 6: player.playNeighbor(-1); break;
            // A negative value of -10000 ms is passed for "back", and kind 9 passes +10000 ms. The
            // toast is shown only when a session exists.
            case 7: if (player.playbackSession != null) { player.playbackSession.seekTo(-10000L); player.showToast("\u2212 10 s"); } break;
            case 8: {
                if (player.playbackSession != null) {
                    // Pause only when actually playing, otherwise resume.
                    c0.E_2 exoPlayer = player.playbackSession.exoPlayer;
                    // x(false) is called only when o() is 3, n() is true and X_3.n is 0. Any other
                    // combination, including o() being 3 with a non-zero X_3.n, calls x(true).
                    if (exoPlayer.o() == 3 && exoPlayer.n()) {
                        exoPlayer.F();
                        if (exoPlayer.X_3.n == 0) {
                            exoPlayer.x(false);
                        } else {
                            exoPlayer.x(true);
                        }
                    } else {
                        exoPlayer.x(true);
                    }
                }
                // The relayout is posted even when there is no session, so kind 15 always runs 150
                // ms after the toggle.
                player.mainHandler.postDelayed(new PlayerActionTask(player, 15), 150L);
                break;
            }
            case 9: if (player.playbackSession != null) { player.playbackSession.seekTo(10000L); player.showToast("+ 10 s"); } break;
            case 10: player.playNeighbor(1); break;
            // The volume steps use flag 0, so no system volume UI is requested, and the toast
            // reports getVolumeText. The toast is still shown if audioManager is null.
            case 11: if (player.playbackSession != null) { if (player.playbackSession.audioManager != null) player.playbackSession.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0); player.showToast(player.playbackSession.getVolumeText()); } break;
            case 12: if (player.playbackSession != null) { if (player.playbackSession.audioManager != null) player.playbackSession.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0); player.showToast(player.playbackSession.getVolumeText()); } break;
            case 13: {
                if (player.playbackSession != null) {
                    // Only groups whose b.c equals 1 are collected; all other groups are ignored
                    // for cycling.
                    ArrayList<d0_2> audioTracks = new ArrayList<>();
                    c0.E_2 exoPlayer = player.playbackSession.exoPlayer;
                    exoPlayer.F();
                    UnmodifiableListIterator groups = exoPlayer.X_3.i.d.a.listIterator(0);
                    while (groups.hasNext()) {
                        d0_2 g = (d0_2) groups.next();
                        if (g.b.c == 1) audioTracks.add(g);
                    }
                    String msg = "Sem faixa de \u00e1udio";
                    if (!audioTracks.isEmpty()) {
                        // active is the first group whose b() is true, or -1 if none is. The
                        // search starts one past it and wraps around. For example, with three
                        // groups and active 1, it tries indices 2, 0, 1; with active -1, it tries
                        // 0, 1, 2.
                        int active = -1;
                        for (int i = 0; i < audioTracks.size(); i++) {
                            if (audioTracks.get(i).b()) { active = i; break; }
                        }
                        boolean found = false;
                        for (int step = 1; step <= audioTracks.size(); step++) {
                            d0_2 g = audioTracks.get((active + step) % audioTracks.size());
                            int supIdx = -1;
                            // The chosen track is the first one in the group whose d entry is 4. A
                            // group with no such track is skipped and the next group is tried.
                            for (int i = 0; i < g.a; i++) if (g.d[i] == 4) { supIdx = i; break; }
                            if (supIdx >= 0) {
                                // Override the audio selection with the chosen track.
                                exoPlayer.F();
                                p0.u_2 trackSelector = exoPlayer.h;
                                p0.j_2 currentParams = ((p0.p_2) trackSelector).d();
                                p0.i_2 paramsBuilder = new p0.i_2(currentParams);
                                Y_2 trackGroup = g.b;
                                paramsBuilder.e(new Z_2(trackGroup, supIdx));
                                p0.j_2 newParams = new p0.j_2(paramsBuilder);
                                exoPlayer.F();
                                p0.p_2 selector = (p0.p_2) trackSelector;
                                // h is applied and event 19 is sent on l only when the new
                                // parameters differ from the selector's current ones.
                                if (!newParams.equals(selector.d())) {
                                    selector.h(newParams);
                                    p0.i_2 mergedBuilder = new p0.i_2(selector.d());
                                    mergedBuilder.b(newParams);
                                    selector.h(new p0.j_2(mergedBuilder));
                                    N0.l_2 notifyEvent = new N0.l_2(6, newParams);
                                    exoPlayer.l.e(19, notifyEvent);
                                }
                                r_2 fmt = trackGroup.d[supIdx];
                                // The language code is turned into a Brazilian Portuguese display
                                // name unless it is null or "und". The name b is preferred over
                                // the language, and the codec has "audio/" stripped. For example,
                                // b null, d "en" and n "audio/mp4a-latm" yield "Inglês
                                // (mp4a-latm)".
                                String lang = fmt.d != null && !fmt.d.equals("und")
                                    ? new Locale(fmt.d).getDisplayLanguage(new Locale("pt", "BR"))
                                    : "";
                                String name = fmt.b != null ? fmt.b : lang;
                                String codec = fmt.n != null ? fmt.n.replace("audio/", "") : "";
                                String desc = (name.isEmpty() ? "\u00c1udio" : name) + (codec.isEmpty() ? "" : " (" + codec + ")");
                                // desc falls back to "Áudio" and is never empty, so substring(0,
                                // 1) cannot fail.
                                msg = desc.substring(0, 1).toUpperCase() + desc.substring(1);
                                found = true;
                                break;
                            }
                        }
                        // An empty group list keeps "Sem faixa de áudio"; groups with no matching
                        // track give this message instead.
                        if (!found) msg = "Nenhum \u00e1udio compat\u00edvel";
                    }
                    player.showToast(msg);
                }
                break;
            }
            // Whole speeds print without decimals and other speeds use a comma: 1.0 shows
            // "Velocidade 1x" and 1.5 shows "Velocidade 1,5x".
            case 14: if (player.playbackSession != null) { float speed = player.playbackSession.cycleSpeed(); player.showToast("Velocidade " + (speed == (int)speed ? String.valueOf((int)speed) : String.valueOf(speed)).replace('.', ',') + "x"); } break;
            case 15: player.layoutControls(); break;
            case 16: if (player.screenMode == 2) player.drawScreen(); break;
            // The top controls are hidden only if they are still marked invisible when this runs,
            // so a later show is not overridden by a delayed hide.
            case 17: if (!player.controlsVisible && player.topControls != null) player.topControls.setVisibility(View.GONE); break;
            default: player.finishTouch(); break;
        }
    }
}
