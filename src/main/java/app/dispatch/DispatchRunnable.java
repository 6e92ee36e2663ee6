/*
 * Packs one deferred action into a Runnable: the constructor stores a target, a kind and an
 * argument, and run() casts the target and argument to the types that kind expects and performs
 * just that action. The actions cover applying player updates, delivering player messages,
 * reserving sessions, refreshing playlists, sending analytics events, loading overlay images and
 * small changes to the car player screen. Instances share no state. Each case touches only the
 * objects it is handed, so the caller must pair every kind with a target and argument of matching
 * types, or run() fails with a ClassCastException.
 */
package app.dispatch;

import analytics.AnalyticsDispatcher;
import analytics.AnalyticsEvent;
import analytics.EventTime;
import analytics.TextEvent;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import audio.AudioEvent;
import audio.AudioEventTask;
import audio.EventTarget;
import audio.VideoHolder;

import app.car.player.CarPlayerScreen;
import app.car.player.ImageCache;
import app.car.player.IptvAccount;
import app.car.player.OverlayButtonsRenderer;
import app.car.player.PlaybackState;
import app.car.player.PlayerActionTask;
import app.car.player.MainController;
import app.car.player.VideoPlayer;

import com.teladocarro.app.MainActivity;

import drm.SessionManager;
import drm.SessionReservation;

import engine.DeliverMessage;
import engine.MediaSourceHolder;
import engine.MessageSender;
import engine.PlaybackFailure;
import engine.PlaybackInfo;
import engine.PlayerImpl;
import engine.PlayerMessage;
import engine.PlaylistItem;
import engine.PlaylistTimeline;
import engine.PlaylistUpdateMessage;

import errors.ErrorEvent;

import ids.IdReceiver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import lists.ArrayFixedList;
import lists.FixedList;

import media.Listener;
import media.MediaItem;
import media.SeekPositionException;
import media.Timeline;
import media.VideoDimensions;

import metadata.StreamHeaders;

import playlists.PlaylistBundle;

import profiling.HandlerFactory;
import profiling.ProfileTask;

import seeking.SeekIndex;
import seeking.UnseekableIndex;

import shared.Relay;

import source.PeriodId;
import source.PlayableSource;
import source.ProgressivePeriod;
import source.ShuffleIndices;

import streaming.PlaylistEntry;
import streaming.PlaylistRefresher;
import streaming.PlaylistTracker;

import typeface.TypefaceCallback;

import updates.PendingUpdate;

import util.Diagnostics;
import util.IdProvider;
import util.MessageHandler;
import util.PendingMessage;
import util.Util;

// Runs one of several deferred actions, selected by kind.
public final class DispatchRunnable implements Runnable {
    /**
     * Receiver of the action. Its runtime type depends on kind: for example a PlayerImpl for kind
     * 2, a URL string for kind 14 and a CarPlayerScreen for kinds 19 and up.
     */
    public final Object target;
    /**
     * Per-kind payload, cast inside each case. It may be null only where the case checks for that,
     * as with the renderer in kind 14.
     */
    public final Object argument;
    /**
     * Selects the switch case in run(). Any value above 20 falls to the default case, which hides
     * a view.
     */
    public final int kind;

    /**
     * The parameter order is target, kind, argument, unlike CallbackRunnable, which takes kind
     * first.
     */
    public DispatchRunnable(Object target, int kind, Object argument) { this.kind = kind; this.target = target; this.argument = argument; }
    @Override public void run() { switch (kind) {
        case 0: ( (TypefaceCallback) target ).onTypefaceRetrieved( (Typeface) argument ); break;
        case 1: {
                    // The current id is read at run time rather than at construction, so the
                    // receiver sees whatever value the provider holds when the task runs.
                    int oldValue = ((IdProvider)target).currentId();
                    ((IdReceiver)argument).accept(oldValue);
                }
                break;
        case 2: {
                    PlayerImpl player = (PlayerImpl) target;
                    PendingUpdate pendingUpdate = (PendingUpdate) argument;
                    // Each queued update carries the number of operations it acknowledges, and the
                    // update is applied only once every pending operation has been acknowledged.
                    // For example, two pending acks and an update with operationAcks 1 leave one
                    // pending, so the update is not applied.
                    player.pendingAcks -= pendingUpdate.operationAcks;
                    // A discontinuity flag is kept across updates that are skipped, so the reason
                    // from the latest flagged update is still reported when the counter reaches
                    // zero.
                    if (pendingUpdate.positionDiscontinuity) {
                        player.pendingDiscontinuityReason = pendingUpdate.discontinuityReason;
                        player.hasPendingDiscontinuity = true;
                    }
                    if (player.pendingAcks == 0) {
                        Timeline newTimeline = ((PlaybackInfo) pendingUpdate.playbackInfo).timeline;
                        // When the timeline goes from non-empty to empty, the masked window index
                        // and position are reset so that stale masking does not outlive the
                        // content.
                        if (!player.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                            player.maskingWindowIndex = -1;
                            player.maskingWindowPositionMs = 0L;
                        }
                        if (!newTimeline.isEmpty()) {
                            List timelines = Arrays.asList(((PlaylistTimeline) newTimeline).timelines);
                            // The playlist timeline must hold one child timeline per source
                            // holder, because the loop below copies them across by index.
                            Diagnostics.checkState(timelines.size() == player.sourceHolders.size());
                            for (int i = 0; i < timelines.size(); i++) {
                                ((PlaylistItem) player.sourceHolders.get(i)).timeline = (Timeline) timelines.get(i);
                            }
                        }
                        // This sentinel is reported when no position discontinuity applies.
                        long positionOffsetUs = -9223372036854775807L;
                        boolean hasPositionDiscontinuity = false;
                        if (player.hasPendingDiscontinuity) {
                            // It counts as a real jump only if the period changed or the requested
                            // position differs from the current one. The same period at the same
                            // position clears the flag without reporting a jump.
                            hasPositionDiscontinuity = !(((PlaybackInfo) pendingUpdate.playbackInfo).periodId.equals(player.playbackInfo.periodId)
                                    && ((PlaybackInfo) pendingUpdate.playbackInfo).requestedPositionUs == player.playbackInfo.positionUs);
                            if (hasPositionDiscontinuity) {
                                // For an empty timeline or an ad period, the requested position is
                                // reported unchanged.
                                if (newTimeline.isEmpty() || ((PlaybackInfo) pendingUpdate.playbackInfo).periodId.isAd()) {
                                    positionOffsetUs = ((PlaybackInfo) pendingUpdate.playbackInfo).requestedPositionUs;
                                } else {
                                    PlaybackInfo playbackInfo = (PlaybackInfo) pendingUpdate.playbackInfo;
                                    PeriodId mediaPeriodId = playbackInfo.periodId;
                                    long contentPositionUs = playbackInfo.requestedPositionUs;
                                    // Fills player.period in place, so the offset read on the next
                                    // line belongs to the new period.
                                    newTimeline.getPeriodByUid(mediaPeriodId.periodUid, player.period);
                                    // Getting back the actual position inside the Window.
                                    contentPositionUs += player.period.positionInWindowUs;
                                    positionOffsetUs = contentPositionUs;
                                }
                            } else {
                                positionOffsetUs = -9223372036854775807L;
                            }
                        }
                        // Cleared before updatePlaybackInfo, so an update that is queued during
                        // that call starts without a stale flag.
                        player.hasPendingDiscontinuity = false;
                        player.updatePlaybackInfo((PlaybackInfo) pendingUpdate.playbackInfo, 1, hasPositionDiscontinuity, player.pendingDiscontinuityReason, positionOffsetUs, -1);
                    }
                }
                break;
        case 3: {
                    PlayerMessage message = (PlayerMessage) argument;
                    ((MessageSender)target).getClass();
                    try {
                        synchronized (message) {
                        }
                        try {
                            // The message is marked processed in the finally block, so anyone
                            // waiting on it is released even when the handler throws.
                            message.target.handleMessage(message.type, message.payload);
                        } finally {
                            message.markProcessed(true);
                        }
                    } catch (PlaybackFailure e) {
                        Diagnostics.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                        // A playback failure is logged and rethrown unchecked, because run()
                        // cannot throw checked exceptions.
                        throw new RuntimeException(e);
                    }
                }
                break;
        case 4: {
                    Handler handler = HandlerFactory.createAsync(Looper.getMainLooper());
                    // This always evaluates to 1000, so the profile task runs between 5000 and
                    // 5999 ms after posting.
                    int interval = Math.max(1000, 1);
                    Random random = new Random();
                    // The delay is scheduled on a fresh async handler bound to the main looper.
                    handler.postDelayed(new ProfileTask((Context) argument, 0), 5000 + random.nextInt(interval));
                }
                break;
        case 5: {
                    EventTarget eventTarget = (EventTarget)target;
                    eventTarget.getClass();
                    AnalyticsDispatcher analytics = eventTarget.owner.player.analytics;
                    EventTime eventTime = analytics.latestEventTime();
                    // The text argument goes out as analytics event 1012, stamped with the
                    // dispatcher's latest event time.
                    analytics.sendEvent(eventTime, 1012, new TextEvent(eventTime, (String)argument, 7));
                }
                break;
        case 6: {
                    EventTarget eventTarget = ((VideoHolder) ((Relay) target).owner).eventTarget;
                    Handler handler = eventTarget.handler;
                    // With no handler the audio event is dropped silently rather than run inline.
                    if (handler != null) {
                        handler.post(new AudioEventTask(eventTarget, (AudioEvent) argument, 1));
                    }
                }
                break;
        case 7: {
                    SessionReservation reservation = (SessionReservation) target;
                    SessionManager manager = reservation.manager;
                    // Nothing is acquired when the manager has no active prepare, or when the
                    // reservation was already released. A release running first therefore turns
                    // this acquire into a no-op.
                    if (manager.prepareCount != 0) {
                        if (reservation.released) {
                            return;
                        }
                        Looper looper = manager.playbackLooper;
                        looper.getClass();
                        // The session is acquired on the manager's playback looper. The
                        // reservation is then recorded so that the release task, CallbackRunnable
                        // kind 6, can remove it again.
                        reservation.session = manager.acquireSession(looper, reservation.eventDispatcher, (Listener)argument, false);
                        manager.reservations.add(reservation);
                    }
                }
                break;
        case 8: {
                    PlaylistRefresher refresher = (PlaylistRefresher) target;
                    PlaylistEntry entry = (PlaylistEntry) argument;
                    // The bundle is looked up again by the entry's URL at run time. A URL with no
                    // registered bundle yields null and then fails on the next line.
                    PlaylistBundle bundle = (PlaylistBundle) ((PlaylistTracker) refresher.relay.owner).registry.bundles.get(entry.url);
                    bundle.refresh(true);
                }
                break;
        case 9: {
                    PlaylistBundle bundle = (PlaylistBundle) target;
                    // The pending flag is cleared before the load starts, so the bundle no longer
                    // reports a load as waiting once this task has run.
                    bundle.loadPending = false;
                    bundle.load((Uri) argument);
                }
                break;
        case 10: {
                    ProgressivePeriod period = (ProgressivePeriod) target;
                    SeekIndex seekIndex = (SeekIndex) argument;
                    StreamHeaders headers = period.headers;
                    // When stream headers are present, an unseekable index is stored in place of
                    // the extracted one.
                    period.seekIndex = headers == null ? seekIndex : new UnseekableIndex(-9223372036854775807L);
                    // Duration and seekability come from the argument index even when an
                    // unseekable index is stored above.
                    period.durationUs = seekIndex.getDurationUs();
                    // The period is live only when the content length is unknown and the index
                    // reports the unset-duration sentinel. In that case the data type is 7;
                    // otherwise it is 1.
                    period.live = !period.lengthKnown && seekIndex.getDurationUs() == -9223372036854775807L;
                    period.dataType = period.live ? 7 : 1;
                    // The first call completes preparation and returns without notifying the
                    // callback. Later calls report refreshed source info instead.
                    if (!period.prepared) {
                        period.finishPreparation();
                        return;
                    }
                    long durationUs = period.durationUs;
                    boolean seekable = seekIndex.isSeekable();
                    boolean live = period.live;
                    period.callback.onSourceInfoRefreshed(durationUs, seekable, live);
                }
                break;
        case 11: {
                    EventTarget eventTarget2 = (EventTarget)target;
                    eventTarget2.getClass();
                    PlayerImpl player = eventTarget2.owner.player;
                    DeliverMessage event = new DeliverMessage((VideoDimensions) argument);
                    // New video dimensions are passed to the player's listeners under event id 25.
                    player.listenerSet.send(25, event);
                }
                break;
        case 12: {
                    EventTarget eventTarget3 = (EventTarget)target;
                    eventTarget3.getClass();
                    AnalyticsDispatcher analytics2 = eventTarget3.owner.player.analytics;
                    EventTime eventTime = analytics2.latestEventTime();
                    // The exception is wrapped as analytics event 1030.
                    analytics2.sendEvent(eventTime, 1030, new ErrorEvent(eventTime, (Exception)argument));
                }
                break;
        case 13: {
                    EventTarget eventTarget4 = (EventTarget)target;
                    eventTarget4.getClass();
                    AnalyticsDispatcher analytics3 = eventTarget4.owner.player.analytics;
                    EventTime eventTime = analytics3.latestEventTime();
                    // The string argument is sent as analytics event 1019.
                    analytics3.sendEvent(eventTime, 1019, new AnalyticsEvent(eventTime, (String)argument, 0));
                }
                break;
        case 14: {
                    // Loads the image from the disk cache or the network, then keeps it in memory
                    String url = (String) target;
                    OverlayButtonsRenderer renderer = (OverlayButtonsRenderer) argument;
                    byte[] data = null;
                    File file = ImageCache.fileFor(url);
                    // A disk copy is used only if it can be read in full. A short read or any
                    // exception drops it and falls back to the network.
                    if (file != null && file.isFile()) {
                        try (FileInputStream in = new FileInputStream(file)) {
                            int size = (int) file.length();
                            data = new byte[size];
                            int offset = 0;
                            while (offset < size) {
                                int read = in.read(data, offset, size - offset);
                                if (read <= 0) { break; }
                                offset += read;
                            }
                            // Each successful read updates the file's modification time.
                            file.setLastModified(System.currentTimeMillis());
                            if (offset != size) { data = null; }
                        } catch (Throwable ignored) { data = null; }
                    }
                    // Bytes that cannot be decoded also fall through to the download path.
                    Bitmap bitmap = data != null ? ImageCache.decodeSampled(data) : null;
                    if (bitmap == null) {
                        HttpURLConnection connection = null;
                        try {
                            connection = (HttpURLConnection)new URL(url).openConnection();
                            // Connect and read each time out after 8 seconds. Any failure,
                            // including a timeout, leaves the bitmap null.
                            connection.setConnectTimeout(8000);
                            connection.setReadTimeout(8000);
                            connection.setInstanceFollowRedirects(true);
                            connection.setRequestProperty("User-Agent", "okhttp/4.9.3");
                            // Only a 200 response is read. Any other status leaves the bitmap
                            // null.
                            if (connection.getResponseCode() == 200) {
                                InputStream inputStream = connection.getInputStream();
                                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                                byte[] chunk = new byte[8192];
                                int read;
                                int total = 0;
                                boolean tooLarge = false;
                                while ((read = inputStream.read(chunk)) > 0) {
                                    total += read;
                                    // Downloads over 2,000,000 bytes are abandoned. For example,
                                    // 245 full 8192-byte chunks give 2,007,040 bytes, which trips
                                    // the limit, and nothing is decoded or cached.
                                    if (total > 2000000) { tooLarge = true; break; }
                                    buffer.write(chunk, 0, read);
                                }
                                if (!tooLarge) {
                                    inputStream.close();
                                    byte[] downloaded = buffer.toByteArray();
                                    bitmap = ImageCache.decodeSampled(downloaded);
                                    // Bytes are written to the disk cache only after they decode,
                                    // so a broken image is never stored.
                                    if (bitmap != null) { ImageCache.writeFile(url, downloaded); }
                                }
                            }
                        } catch (Throwable ignored) {
                            bitmap = null;
                        } finally { if (connection != null) connection.disconnect(); }
                    }
                    final Bitmap result = bitmap;
                    // The memory cache only receives successful bitmaps.
                    if (result != null) ImageCache.bitmapCache.put(url, result);
                    // The pending mark is removed whether or not the load worked, so a later
                    // request for the same URL can try again.
                    ImageCache.pending.remove(url);
                    if (result != null && renderer != null) {
                        CarPlayerScreen screen = renderer.player;
                        // The screen is asked to redraw on its main handler only when an image
                        // arrived and a renderer was given.
                        screen.mainHandler.post(new PlayerActionTask(screen, 16));
                    }
                }
                break;
        case 15: MainActivity.onAccountStatusReady((MainActivity)target, (PlaybackState) argument); break;
        case 16: MainActivity.fetchAccount((MainActivity)target, (IptvAccount) argument); break;
        case 17: {
                    Activity ctx = ((MainController)target).activity;
                    ClipboardManager cb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The code is copied only if the clipboard service exists, but the
                    // confirmation toast is shown either way.
                    if (cb != null) cb.setPrimaryClip(ClipData.newPlainText("CarVa", (String) argument));
                    Toast.makeText(ctx, "C\u00f3digo copiado", Toast.LENGTH_SHORT).show();
                }
                break;
        case 18: {
                    VideoPlayer vp = (VideoPlayer)target;
                    // The media item is loaded only when the player is not yet ready. Otherwise
                    // the task does nothing.
                    if (!vp.ready) {
                        PlayerImpl player = vp.exoPlayer;
                        ArrayFixedList mediaItems = FixedList.of((MediaItem) argument);
                        // Sources are built from the single item, then the thread is checked again
                        // before the playlist is modified.
                        player.verifyThread();
                        ArrayList newMediaSources = new ArrayList();
                        for (int i = 0; i < mediaItems.size; i++) {
                            MediaItem mediaItem = (MediaItem) mediaItems.get(i);
                            newMediaSources.add(player.sourceFactory.create(mediaItem));
                        }
                        player.verifyThread();
                        int index = 0;
                        player.windowIndexOf(player.playbackInfo);
                        player.currentPosition();
                        // Counts this playlist change as an operation awaiting acknowledgement,
                        // the counter that kind 2 decrements.
                        player.pendingAcks++;
                        ArrayList playlist = player.sourceHolders;
                        // Every existing holder is removed. The shuffle order is rebuilt without
                        // the removed indices, and any remaining index is shifted down by
                        // removedCount. With three holders and a shuffle of [1, 0, 2], all three
                        // values fall below 3, so the result is an empty array.
                        if (!playlist.isEmpty()) {
                            int removedCount = playlist.size();
                            playlist.subList(0, removedCount).clear();
                            ShuffleIndices shuffleOrder = player.shuffleOrder;
                            int[] oldIndices = shuffleOrder.shuffled;
                            int[] newShuffledIndices = new int[oldIndices.length - removedCount];
                            int subIndex = 0;
                            for (int i = 0; i < oldIndices.length; i++) {
                                int oldValue = oldIndices[i];
                                if (oldValue >= 0 && oldValue < removedCount) ++subIndex;
                                else newShuffledIndices[i - subIndex] = oldValue >= 0 ? oldValue - removedCount : oldValue;
                            }
                            // The new shuffle order is seeded from the old one's random source, so
                            // later shuffles continue that sequence.
                            player.shuffleOrder = new ShuffleIndices(newShuffledIndices, new Random(shuffleOrder.random.nextLong()));
                        }
                        ArrayList newHolders = new ArrayList();
                        while (index < newMediaSources.size()) {
                            PlayableSource mediaSource = (PlayableSource) newMediaSources.get(index);
                            MediaSourceHolder mediaSourceHolder = new MediaSourceHolder(mediaSource, player.lazyPreparation);
                            newHolders.add(mediaSourceHolder);
                            // Each new source is inserted at its own index, keeping the list in
                            // the same order as newMediaSources.
                            playlist.add(index, new PlaylistItem(mediaSourceHolder.uid, mediaSourceHolder.source));
                            index++;
                        }
                        // The new holders are inserted into the shuffle order, so the order
                        // matches the rebuilt list.
                        player.shuffleOrder = player.shuffleOrder.withInserted(newHolders.size());
                        PlaylistTimeline localTimeline = new PlaylistTimeline(playlist, player.shuffleOrder);
                        if (!localTimeline.isEmpty() && -1 >= localTimeline.windowCount) {
                            throw new SeekPositionException();
                        }
                        int windowIndex = localTimeline.getFirstWindowIndex(false);
                        // The timeline is masked at the default position of the first window, so
                        // the player reports the new playlist before the internal player confirms
                        // it.
                        PlaybackInfo playbackInfo = player.maskTimeline(player.playbackInfo, localTimeline, player.periodPositionFor(localTimeline, windowIndex, -9223372036854775807L));
                        int playbackState = playbackInfo.state;
                        // State 1 is kept as it is. Any other state becomes 4 when there is no
                        // window to play and 2 otherwise.
                        if (windowIndex != -1 && playbackState != 1) {
                            playbackState = localTimeline.isEmpty() || windowIndex >= localTimeline.windowCount ? 4 : 2;
                        }
                        PlaybackInfo playbackInfo2 = playbackInfo.withState(playbackState);
                        long startPositionUs = Util.toMicros(-9223372036854775807L);
                        ShuffleIndices shuffleOrder2 = player.shuffleOrder;
                        // Message 17 hands the new holders, shuffle order and start window to the
                        // internal player.
                        player.internalPlayer.messageHandler.obtain(17, new PlaylistUpdateMessage(newHolders, shuffleOrder2, windowIndex, startPositionUs)).send();
                        boolean positionDiscontinuity = true;
                        // No discontinuity is reported when the period stays the same or the old
                        // timeline was empty.
                        if (player.playbackInfo.periodId.periodUid.equals(playbackInfo2.periodId.periodUid) || player.playbackInfo.timeline.isEmpty()) {
                            positionDiscontinuity = false;
                        }
                        player.updatePlaybackInfo(playbackInfo2, 0, positionDiscontinuity, 4, player.positionUsOf(playbackInfo2), -1);
                        player.verifyThread();
                        boolean playWhenReady = player.playWhenReady();
                        // When audio focus returns -1, the change is reported with reason 2; any
                        // other result uses reason 1.
                        int d = player.audioFocus.update(2, playWhenReady);
                        player.applyPlayWhenReady(d, d == -1 ? 2 : 1, playWhenReady);
                        PlaybackInfo localPlaybackInfo = player.playbackInfo;
                        // A player still in state 1 is given a prepare step here. Its error is
                        // cleared, its state moves to 4 or 2 depending on the timeline, one more
                        // ack is expected, and message 29 is sent to the internal player.
                        if (localPlaybackInfo.state == 1) {
                            PlaybackInfo localPlaybackInfo2 = localPlaybackInfo.withError(null);
                            PlaybackInfo localPlaybackInfo3 = localPlaybackInfo2.withState(localPlaybackInfo2.timeline.isEmpty() ? 4 : 2);
                            player.pendingAcks++;
                            MessageHandler messageSender3 = player.internalPlayer.messageHandler;
                            messageSender3.getClass();
                            PendingMessage message3 = MessageHandler.obtainPending();
                            message3.message = messageSender3.handler.obtainMessage(29);
                            message3.send();
                            player.updatePlaybackInfo(localPlaybackInfo3, 1, false, 5, -9223372036854775807L, -1);
                        }
                        player.refreshState(true);
                    }
                }
                break;
        case 19: {
                    CarPlayerScreen owner = (CarPlayerScreen)target;
                    // The script runs only if this web view is still the screen's current one and
                    // no custom fullscreen view is showing. It asks the page's player element, or
                    // failing that its first video, to enter fullscreen unless something is
                    // already fullscreen.
                    if (owner.webView == argument && owner.fullscreenView == null) {
                        ((WebView)argument).evaluateJavascript("(function(){if(document.fullscreenElement)return;var p=document.querySelector('#movie_player')||document.querySelector('video');if(p&&p.requestFullscreen)p.requestFullscreen();})();", null);
                    }
                }
                break;
        case 20: ((CarPlayerScreen)target).loadUrl((String) argument); break;
        default: {
                    CarPlayerScreen owner = (CarPlayerScreen)target;
                    // The view is hidden with GONE only if the controls are not shown when the
                    // task runs. If they became visible in the meantime, the view is left as it
                    // is.
                    if (!owner.controlsVisible) ((View)argument).setVisibility(View.GONE);
                }
                break;
    }}
}
