/*
 * Packs one deferred callback into a Runnable: kind picks the switch case in run(), and target is
 * cast to whatever type that case needs. The cases cover running a stored pending Runnable once,
 * building an emoji glyph repository from a fetched font, emitting lifecycle pause and stop
 * events, releasing analytics listeners and session reservations, counting down references and
 * permits, and updating the car player's loading bar. No state lives here. Each case reads and
 * mutates only its target, and the countdown case goes through the target's lock, so correctness
 * rests on the caller passing a target that fits the kind.
 */
package app.dispatch;

import analytics.AnalyticsDispatcher;
import analytics.AnalyticsEvent;
import analytics.EventTime;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.emoji2.text.q_2;
import androidx.lifecycle.A_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.u_2;

import audio.AudioOutput;
import audio.VideoHolder;

import app.car.player.CallbackHolder;
import app.car.player.CarPlayerScreen;
import app.car.player.SurfaceCallback;

import counting.RefCounter;

import drm.DrmCallback;
import drm.DrmSession;
import drm.SessionReservation;

import emoji.GlyphRepository;

import engine.PlayerImpl;

import fontconfig.FontProvider;

import fontfetch.FontEntry;

import java.nio.MappedByteBuffer;

import kotlin.jvm.internal.Intrinsics;

import menu.MenuEntry;

import shared.Relay;
import shared.TypefaceHelper;

import sync.Countdown;

import typeface.TypefaceCallback;

import widgets.ExpandedItemPresenter;

// Runs one of several deferred callbacks, selected by kind.
public final class CallbackRunnable implements Runnable {
    public final Object target;
    public final int kind;

    /**
     * Takes kind first and has no argument field; everything each case needs is reached through
     * target.
     */
    public CallbackRunnable(int kind, Object target) { this.kind = kind; this.target = target; }
    @Override public void run() { switch (kind) {
        case 0: ((TypefaceCallback)target).getClass(); break;
        case 1: {
                    // The stored Runnable runs at most once, because the field is cleared right
                    // after it runs. If the Runnable throws, the field is not cleared.
                    androidx.activity.h_2 activityObj = (androidx.activity.h_2) target;
                    Runnable runnable = activityObj.i;
                    if (runnable != null) {
                        runnable.run();
                        activityObj.i = null;
                    }
                }
                break;
        case 2: {
                    q_2 loader = (q_2) target;
                    // Returns early if no callback is registered when the task starts. The check
                    // is made under lock k, the same lock used when the result is delivered.
                    synchronized (loader.k) {
                        if (loader.o == null) {
                            return;
                        }
                    }
                    try {
                        FontEntry font = loader.d();
                        int resultCode = font.resultCode;
                        if (resultCode == 2) {
                            synchronized (loader.k) {
                            }
                        }
                        // Any result code other than 0 aborts the build. The catch block below
                        // reports it through callback H.
                        if (resultCode != 0) {
                            throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                        }
                        GlyphRepository repository;
                        try {
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                            FontProvider provider = loader.j;
                            Context context = loader.h;
                            provider.getClass();
                            Typeface typeface = TypefaceHelper.impl.createFromFonts(context, new FontEntry[]{font}, 0);
                            MappedByteBuffer buffer = android.support.v4.media.session.b_2.G(loader.h, font.uri);
                            // Either a missing font buffer or a missing typeface is treated as a
                            // failure.
                            if (buffer == null || typeface == null) {
                                throw new RuntimeException("Unable to open file.");
                            }
                            try {
                                // The trace sections are nested, so each finally block closes
                                // exactly the section it opened, even on error.
                                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                                repository = new GlyphRepository(typeface, android.support.v4.media.session.b_2.M(buffer));
                            } finally {
                                Trace.endSection();
                            }
                        } finally {
                            Trace.endSection();
                        }
                        // The callback is read again under the lock, so a callback cleared during
                        // the build receives nothing.
                        synchronized (loader.k) {
                            android.support.v4.media.session.b_2 callback = loader.o;
                            if (callback != null) {
                                callback.I(repository);
                            }
                        }
                        // b() runs after both success and failure, so cleanup does not depend on
                        // which path was taken.
                        loader.b();
                    } catch (Throwable th) {
                        synchronized (loader.k) {
                            android.support.v4.media.session.b_2 callback = loader.o;
                            if (callback != null) {
                                callback.H(th);
                            }
                        }
                        loader.b();
                    }
                }
                break;
        case 3: {
                    A_2 owner = (A_2) target;
                    Intrinsics.checkNotNullParameter(owner, "this$0");
                    int resumedCount = owner.i;
                    u_2 registry = owner.m;
                    // With i at 0, flag j is set and ON_PAUSE is sent. If h is also 0, ON_STOP
                    // follows in the same run, so a stop is always preceded by a pause or by an
                    // earlier j.
                    if (resumedCount == 0) {
                        owner.j = true;
                        registry.e(Lifecycle.Event.ON_PAUSE);
                    }
                    if (owner.h == 0 && owner.j) {
                        registry.e(Lifecycle.Event.ON_STOP);
                        owner.k = true;
                    }
                }
                break;
        case 4: {
                    AnalyticsDispatcher dispatcher = (AnalyticsDispatcher) target;
                    EventTime eventTime = dispatcher.playingEventTime();
                    // The release event 1028 is sent before the listeners are released, so they
                    // still receive it.
                    dispatcher.sendEvent(eventTime, 1028, new AnalyticsEvent(eventTime));
                    dispatcher.listeners.release();
                }
                break;
        case 5: {
                    AudioOutput output = (AudioOutput) target;
                    // Once idle time reaches 300000, the holder is allowed a discontinuity and the
                    // idle time is reset. Below that threshold the task does nothing.
                    if (output.idleTime >= 300000L) {
                        ((VideoHolder)output.relay.owner).allowDiscontinuity = true;
                        output.idleTime = 0L;
                    }
                }
                break;
        case 6: {
                    SessionReservation reservation = (SessionReservation) target;
                    // The released flag makes this idempotent. It also makes a later acquire from
                    // DispatchRunnable kind 7 return without taking a session.
                    if (!reservation.released) {
                        DrmSession session = reservation.session;
                        if (session != null) {
                            session.release(reservation.eventDispatcher);
                        }
                        reservation.manager.reservations.remove(reservation);
                        reservation.released = true;
                    }
                }
                break;
        case 7: ((DrmCallback)target).complete(null); break;
        case 8: ((Relay)target).dispatch(); break;
        case 9: {
                    Toolbar toolbar = (Toolbar)target;
                    ExpandedItemPresenter presenter = toolbar.Q;
                    MenuEntry expandedItem = presenter != null ? presenter.expandedItem : null;
                    if (expandedItem != null) {
                        expandedItem.collapseActionView();
                    }
                }
                break;
        case 10: decrementPermits(); break;
        case 11: {
                    RefCounter counter = (RefCounter)target;
                    // The count is decremented without a lock. Reaching 0 fires onReleased; going
                    // below 0 throws with the new count, so from 0 it throws with the message
                    // "-1".
                    int remaining = counter.count - 1;
                    counter.count = remaining;
                    if (remaining <= 0) {
                        if (remaining < 0) {
                            throw new IllegalStateException(String.valueOf(counter.count));
                        }
                        counter.listener.onReleased();
                    }
                }
                break;
        case 12: ((TextView)target).setVisibility(View.GONE); break;
        default: {
                    // Shows the loading bar while playback is waiting, then re-lays out the controls
                    CarPlayerScreen owner = ((SurfaceCallback)((CallbackHolder) target).value).owner;
                    if (owner.loadingBar != null && owner.playbackSession != null) {
                        // The bar shows while the state is 2. It also shows whenever play is
                        // requested, except in state 3 with no suppression. For example, state 3
                        // with playWhenReady and suppressionReason 0 hides it, while state 4 with
                        // playWhenReady shows it.
                        boolean show = owner.playbackSession.exoPlayer.playbackState() == 2;
                        if (!show && owner.playbackSession.exoPlayer.playWhenReady()) {
                            PlayerImpl ex = owner.playbackSession.exoPlayer;
                            show = true;
                            if (ex.playbackState() == 3 && ex.playWhenReady()) {
                                ex.verifyThread();
                                show = ex.playbackInfo.suppressionReason != 0;
                            }
                        }
                        owner.loadingBar.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                    // The controls are laid out again even when there is no loading bar or
                    // session.
                    owner.layoutControls();
                }
                break;
    }}

    /**
     * Takes one permit from the target countdown under its lock, and does nothing if the countdown
     * was cancelled.
     */
    private final void decrementPermits() {
        Countdown countdown = (Countdown) this.target;
        Object lock = countdown.lock;
        synchronized (lock) {
            if (!countdown.cancelled) {
                // Reaching exactly 0 finishes the countdown. Going below 0 records an
                // IllegalStateException as the failure instead of throwing; the nested lock is the
                // same monitor and is reentrant. For example, remaining 1 becomes 0 and calls
                // finish(), while a further call takes it to -1 and records the failure.
                long remaining = --countdown.remaining;
                if (remaining <= 0) {
                    if (remaining < 0) {
                        IllegalStateException illegalStateException = new IllegalStateException();
                        synchronized (countdown.lock) {
                            countdown.failure = illegalStateException;
                        }
                    } else {
                        countdown.finish();
                    }
                }
            }
        }
    }
}
