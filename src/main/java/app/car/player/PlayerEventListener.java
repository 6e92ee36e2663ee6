/*
 * Listens to player events and turns them into logs and callbacks. Track lists are logged with
 * their support status. G, c and video size changes are posted to the owner's handler. Errors are
 * logged in detail and translated into a Portuguese reason for the user. Every callback goes
 * through ((SurfaceCallback) callback.value).owner.uiHandler, so the value must be a SurfaceCallback;
 * with a null callback, only the logging is done.
 */
package app.car.player;

import V.d0_2;
import V.e0_2;
import V.h0_2;

import android.net.Uri;

import app.dispatch.CallbackRunnable;
import android.util.Log;

import com.google.common.collect.UnmodifiableListIterator;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class PlayerEventListener implements V.Q_2 {
    public final VideoPlayer videoPlayer;
    public final CallbackHolder callback;

    public PlayerEventListener(VideoPlayer videoPlayer, CallbackHolder callback) {
        this.videoPlayer = videoPlayer;
        this.callback = callback;
    }

    @Override // V.Q_2
    public final void C(e0_2 tracks) {
        // As faixas chegaram: loga quais são e qual o player escolheu.
        int total = 0;
        // supported works as a flag: OR-ing in 1 for each supported track leaves it 0 only when no
        // audio track is supported.
        int supported = 0;
        UnmodifiableListIterator groups = tracks.a.listIterator(0);
        while (groups.hasNext()) {
            d0_2 group = (d0_2) groups.next();
            // só grupos de áudio
            if (group.b.c != 1) {
                continue;
            }
            for (int i = 0; i < group.a; i++) {
                total++;
                V.r_2 audio = group.b.d[i];
                // A per-track value of 4 counts as supported, and any other value is logged as
                // unsupported. For example, two audio tracks with values 4 and 3 give total 2 and
                // supported 1, so no warning is logged.
                boolean ok = group.d[i] == 4;
                supported |= ok ? 1 : 0;
                Log.i("TelaDoCarro", "áudio " + audio.n + " " + audio.B + "ch " + audio.C + "Hz idioma=" + audio.d + (ok ? "" : " NÃO SUPORTADO") + (group.e[i] ? " <- ESCOLHIDO" : ""));
            }
        }
        if (total == 0) {
            Log.w("TelaDoCarro", "o vídeo não tem faixa de áudio");
        } else if (supported == 0) {
            Log.w("TelaDoCarro", "nenhuma das " + total + " faixas de áudio é suportada por este aparelho");
        }
    }

    @Override // V.Q_2
    public final void G(boolean playing) {
        // G ignores its argument and posts the same CallbackRunnable(13, callback) task as c, so both events
        // trigger the same handling.
        if (callback != null) {
            ((SurfaceCallback) callback.value).owner.uiHandler.post(new CallbackRunnable(13, callback));
        }
    }

    @Override // V.Q_2
    public final void H(h0_2 videoSize) {
        if (callback != null) {
            int videoWidth = videoSize.a;
            // Sizes with a non-positive width or height are dropped, so the callback never
            // receives a zero or negative size.
            if (videoWidth <= 0 || videoSize.b <= 0) {
                return;
            }
            // The width is scaled by videoSize.d and rounded, while the height is passed
            // unchanged; for example, 720 x 576 with d = 1.4222 gives 1024 x 576.
            int adjustedWidth = Math.round(videoWidth * videoSize.d);
            ((SurfaceCallback) callback.value).owner.uiHandler.post(new ViewportUpdate(callback, adjustedWidth, videoSize.b));
        }
    }

    @Override // V.Q_2
    public final void c(int state) {
        if (callback != null) {
            ((SurfaceCallback) callback.value).owner.uiHandler.post(new CallbackRunnable(13, callback));
        }
    }

    @Override // V.Q_2
    public final void w(V.N_2 error) {
        StringBuilder log = new StringBuilder("player falhou: ").append(error.a());
        Throwable cause = error.getCause();
        if (cause != null) {
            log.append(" | causa: ").append(cause.getClass().getSimpleName());
        }
        a0.v_2 http = null;
        // The cause chain is searched for the first a0.v_2, examining at most ten throwables (the
        // error and nine causes), which also ends the loop if the causes form a cycle.
        int hops = 0;
        Throwable current = error;
        while (current != null) {
            if (hops >= 10) {
                break;
            }
            if (current instanceof a0.v_2) {
                http = (a0.v_2) current;
                break;
            }
            hops++;
            current = current.getCause();
        }
        if (http != null) {
            log.append(" | HTTP ").append(http.l).append(' ').append(http.m);
            Uri pedida = http.j.a;
            log.append(" | em ").append(pedida == null ? "?" : pedida.getScheme() + "://" + pedida.getHost() + "/" + (pedida.getPathSegments().isEmpty() ? "" : pedida.getPathSegments().get(0)) + "/.../" + (pedida.getPathSegments().isEmpty() ? "" : pedida.getPathSegments().get(pedida.getPathSegments().size() - 1)));
            List<String> server = (List<String>) http.n.get("Server");
            if (server != null) {
                log.append(" | server ").append(server);
            }
            if (http.o != null && http.o.length > 0) {
                // At most the first 200 bytes of the body are decoded as UTF-8, with runs of
                // whitespace collapsed to single spaces so the log stays on one line.
                int n = Math.min(http.o.length, 200);
                log.append(" | corpo: ").append(new String(http.o, 0, n, StandardCharsets.UTF_8).replaceAll("\\s+", " "));
            }
        }
        Log.w("TelaDoCarro", log.toString(), error);
        if (callback != null) {
            String errorCodeName = error.a();
            // The same bounded cause search is repeated; httpCode stays 0 when no a0.v_2 is found,
            // which sends the choice on to the error-name checks.
            int httpCode = 0;
            Throwable t = error;
            a0.v_2 httpError = null;
            int hops2 = 0;
            while (t != null) {
                if (hops2 >= 10) {
                    break;
                }
                if (t instanceof a0.v_2) {
                    httpError = (a0.v_2) t;
                    break;
                }
                hops2++;
                t = t.getCause();
            }
            if (httpError != null) {
                httpCode = httpError.l;
            }
            String reason;
            // HTTP codes are checked before the error name, so a 503, for example, always yields
            // the one-device message even if the name would match a later branch.
            if (httpCode == 404 || httpCode == 410) {
                reason = "o provedor não tem mais este vídeo (HTTP " + httpCode + ")";
            } else if (httpCode == 401 || httpCode == 403 || httpCode == 429 || httpCode == 458 || httpCode == 509 || httpCode == 503) {
                reason = "o provedor recusou (HTTP " + httpCode + "). A conta só aceita 1 aparelho por vez: feche a IPTV em outro aparelho e tente de novo";
            } else if (httpCode > 0) {
                reason = "o servidor do provedor recusou (HTTP " + httpCode + "), tente de novo";
            } else if (errorCodeName.contains("IO_BAD_HTTP_STATUS")) {
                reason = "o servidor do provedor recusou (tente de novo)";
            } else if (errorCodeName.contains("PARSING") || errorCodeName.contains("MALFORMED")) {
                reason = "o provedor mandou erro no lugar do vídeo";
            } else if (errorCodeName.contains("IO_NETWORK") || errorCodeName.contains("IO_UNSPECIFIED")) {
                reason = "sem conexão com o servidor";
            } else if (errorCodeName.contains("DECODER")) {
                reason = "formato não suportado";
            } else {
                // Fallback example: ERROR_CODE_REMOTE_ERROR is lowercased, loses its error_code_
                // prefix, and becomes "remote error".
                reason = errorCodeName.toLowerCase().replace("error_code_", "").replace('_', ' ');
            }
            SurfaceCallback binding = (SurfaceCallback) callback.value;
            binding.owner.uiHandler.post(new androidx.car.app.utils.b_2(callback, binding.info, reason, 11));
        }
    }
}
