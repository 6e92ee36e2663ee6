// Stand-in for the media library's progressive media period. start() opens the item's URL on a loader
// thread; on an error it asks the retry policy how long to wait (c) and how many errors to allow (b)
// and tries again until the policy gives up, then reports the error. Once open it has no seek map of
// its own (nothing is decoded): it hands an unseekable, length-unknown index to DispatchRunnable 10
// on the callback's thread, which finishes preparation. The stream is closed again after opening.
package source;

import android.os.Handler;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.net.UnknownHostException;

import app.dispatch.DispatchRunnable;
import metadata.StreamHeaders;
import seeking.SeekIndex;
import seeking.UnseekableIndex;

public final class ProgressivePeriod {
    public static final long TIME_UNSET = -9223372036854775807L;

    public interface Callback {
        void onPrepared(ProgressivePeriod period);

        void onSourceInfoRefreshed(long durationUs, boolean seekable, boolean live);

        void onLoadError(ProgressivePeriod period, V.N_2 error);
    }

    public final PlayableSource source;
    public final Handler handler;
    public final Callback callback;
    public StreamHeaders headers;
    public SeekIndex seekIndex;
    public long durationUs = TIME_UNSET;
    public boolean live;
    public boolean lengthKnown;
    public boolean prepared;
    public int dataType = 1;
    private volatile boolean cancelled;
    private Thread loader;

    public ProgressivePeriod(PlayableSource source, Handler handler, Callback callback) {
        this.source = source;
        this.handler = handler;
        this.callback = callback;
    }

    public void start() {
        loader = new Thread(this::load, "engine:loader");
        loader.start();
    }

    public void release() {
        cancelled = true;
        if (loader != null) loader.interrupt();
    }

    public void finishPreparation() {
        prepared = true;
        callback.onPrepared(this);
    }

    private void load() {
        for (int errors = 1; !cancelled; errors++) {
            try {
                URLConnection c = source.dataSource.open(source.item.uri);
                lengthKnown = c.getContentLengthLong() >= 0;
                if (c instanceof HttpURLConnection) ((HttpURLConnection) c).disconnect();
                else c.getInputStream().close();
                post(new DispatchRunnable(this, 10, new UnseekableIndex(TIME_UNSET)));
                return;
            } catch (IOException e) {
                if (cancelled) return;
                long delayMs = source.retryPolicy.c(new H.j_2(e, errors));
                if (delayMs == TIME_UNSET || errors > source.retryPolicy.b(dataType)) {
                    V.N_2 error = toError(e);
                    post(() -> callback.onLoadError(this, error));
                    return;
                }
                try {
                    Thread.sleep(delayMs);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    private void post(Runnable task) {
        if (!cancelled) handler.post(task);
    }

    static V.N_2 toError(IOException e) {
        String code = e instanceof a0.v_2 ? "ERROR_CODE_IO_BAD_HTTP_STATUS"
                : e instanceof SocketTimeoutException ? "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT"
                : e instanceof UnknownHostException || e instanceof ConnectException ? "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"
                : "ERROR_CODE_IO_UNSPECIFIED";
        return new V.N_2(code, e);
    }
}
