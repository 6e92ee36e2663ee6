/*
 * Validates activation codes matched by codePattern. A code is accepted only when the installed
 * APK is signed by the certificate whose SHA-256 is embedded, the signature verifies with the
 * embedded EC key over "CV1|deviceId|validity", and the validity is "0" or a date, optionally
 * T-prefixed, not yet passed. The code lives in the "licenca" preferences under "codigo", and
 * every query rereads it there. isTrial and daysRemaining only parse it, and checkLicense makes
 * blocking network calls to fetch a paid or trial code.
 */
package app.car.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Licença verificada no aparelho (ECDSA): "CV1.<validade>.<assinatura>",
 * assinada para o id deste aparelho.
 */
public abstract class LicenseManager {

    /**
     * Group 1 is the validity: up to eight digits, optionally prefixed by T. Group 2 is the
     * URL-safe Base64 signature, at least 40 characters long.
     */
    public static final Pattern codePattern = Pattern.compile("CV1\\.(T?\\d{1,8})\\.([A-Za-z0-9_-]{40,})");

    public static SharedPreferences prefs(Context c) {
        return c.getApplicationContext().getSharedPreferences("licenca", 0);
    }

    /**
     * Returns the validity string when every check passes and null otherwise; "0" means no expiry,
     * and the T prefix is kept in the result.
     */
    public static String expiryOf(Context context, String code) {
        if (code == null || code.isEmpty()) return null;
        // assinatura adulterada do APK anula a licença
        try {
            android.content.pm.Signature[] signers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 134217728).signingInfo.getApkContentsSigners();
            boolean found = false;
            for (android.content.pm.Signature signer : signers) {
                byte[] digest;
                try {
                    digest = MessageDigest.getInstance("SHA-256").digest(signer.toByteArray());
                } catch (Exception e) {
                    digest = new byte[32];
                }
                // One matching signer is enough. No match, or any failure reading the package
                // info, returns null.
                if (toHex(digest).equals("5CB96AF9B8980C04C1FB998F4CA10EA75B3E658AF71932B8CFA88F2D111B8809")) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        if (!verifySignature(context, code)) return null;
        Matcher m = codePattern.matcher(code);
        if (m.matches()) {
            String validade = m.group(1);
            if (validade.equals("0")) return "0";
            String alvo = validade.startsWith("T") ? validade.substring(1) : validade;
            String hoje = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            // yyyyMMdd strings sort in date order, so a text comparison works: a target equal to
            // today is still valid, and the next day it yields null.
            return (hoje.compareTo(alvo) <= 0) ? validade : null;
        }
        return null;
    }

    public static boolean verifySignature(Context context, String code) {
        try {
            Matcher m = codePattern.matcher(code);
            if (!m.matches()) return false;
            // The signed message ties the code to this device and its validity, so a code issued
            // for another device, or one with an edited validity, fails.
            String doc = "CV1|" + deviceId(context) + "|" + m.group(1);
            // Bad Base64 or a malformed key throws, and every such failure returns false.
            byte[] sig = Base64.decode(m.group(2), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            byte[] encoded = Base64.decode(
                    "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAE28GQDgVba9sw8NR2vN8qiKaSA9cKQA6Kp/2Ts0lIRYhcLuJbwFk2cduH3PfYCVbV66aqLSL1a1LXJIekYJEA+A==",
                    Base64.DEFAULT);
            PublicKey pub = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(encoded));
            java.security.Signature verifier = java.security.Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(pub);
            verifier.update(doc.getBytes());
            return verifier.verify(sig);
        } catch (Exception e) {
            return false;
        }
    }

    /** true quando o código salvo é deste aparelho, mas não tem validade aceita (vencido). */
    public static boolean isActivated(Context c) {
        String code = prefs(c).getString("codigo", "");
        // expiryOf also checks the APK signer, so this is true for a code signed for this device
        // that is either past its date or fails the signer check.
        return !code.isEmpty() && verifySignature(c, code) && expiryOf(c, code) == null;
    }

    public static boolean isTrial(Context c) {
        String code = prefs(c).getString("codigo", "");
        Matcher m = codePattern.matcher(code);
        // Only parses the code; it verifies neither the signature nor the date.
        return m.matches() && m.group(1).startsWith("T");
    }

    public static int daysRemaining(Context c) {
        Matcher m = codePattern.matcher(prefs(c).getString("codigo", ""));
        if (!m.matches() || !m.group(1).startsWith("T")) return -1;
        try {
            long alvo = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(m.group(1).substring(1)).getTime();
            String hoje = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            long agora = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(hoje).getTime();
            // Both times are local midnights, so the difference divides into whole days. A past
            // target clamps to 0, and -1 means there is no trial code or its date won't parse.
            return (int) Math.max(0, (alvo - agora) / 86400000L);
        } catch (Exception e) {
            return -1;
        }
    }

    public static String deviceId(Context c) {
        // A null ANDROID_ID falls back to "sem-id". The id is the first 8 hex digits of the hash,
        // split as XXXX-XXXX, so any change in ANDROID_ID changes it and breaks saved codes.
        String aid = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256")
                    .digest(("carva|" + (aid == null ? "sem-id" : aid)).getBytes());
        } catch (Exception e) {
            digest = new byte[32];
        }
        String h = toHex(digest).substring(0, 8);
        return h.substring(0, 4) + "-" + h.substring(4);
    }

    /** Só rede: baixa uma resposta da API ou null. Bloqueia: fora da thread principal. */
    public static String httpGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            // A non-200 status, a timeout or an I/O error all give null, so callers can't tell
            // them apart.
            if (conn.getResponseCode() != 200) return null;
            BufferedReader r = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String linha;
            while ((linha = r.readLine()) != null) sb.append(linha);
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Consulta o servidor: se houver código pago, guarda; sem código salvo,
     * pede o de teste. true = liberou algo novo. Bloqueia na rede: chame fora
     * da thread principal.
     */
    public static boolean checkLicense(Context c) {
        // A saved non-trial code that passes expiryOf skips the network entirely.
        if (hasLicense(c) && !isTrial(c)) return false; // paga: não precisa olhar
        String device = deviceId(c);
        String resp = httpGet("https://license.example/api/licenca?c=" + device);
        if (resp != null) {
            // Whitespace is removed and find is used, so a code placed anywhere in the response
            // body is accepted.
            Matcher m = codePattern.matcher(resp.replaceAll("\\s", ""));
            String error = null;
            if (!m.find()) {
                error = "Código de ativação não encontrado. Cole o código que você recebeu.";
            } else {
                String code = m.group();
                if (!verifySignature(c, code)) {
                    error = "Este código é de outro celular. Mande o código deste aparelho: " + deviceId(c);
                } else if (expiryOf(c, code) == null) {
                    error = "Este código já venceu. Renove a sua licença.";
                } else {
                    prefs(c).edit().putString("codigo", code).apply();
                }
            }
            // If any check on the fetched code fails, or the request fails, execution continues to
            // the trial request instead of returning.
            if (error == null) return true;
        }
        // sem código salvo: pede o de teste
        if (c.getApplicationContext().getSharedPreferences("licenca", 0).getString("codigo", "").isEmpty()) {
            resp = httpGet("https://license.example/api/teste?c=" + device);
            if (resp != null) {
                Matcher m = codePattern.matcher(resp.replaceAll("\\s", ""));
                if (m.find() && verifySignature(c, m.group())) {
                    // The trial code is saved after only the signature check. hasLicense then
                    // decides, so an already expired trial is stored but the method returns false.
                    c.getApplicationContext().getSharedPreferences("licenca", 0).edit().putString("codigo", m.group()).apply();
                    return hasLicense(c);
                }
            }
        }
        return false;
    }

    public static boolean hasLicense(Context c) {
        return expiryOf(c, prefs(c).getString("codigo", "")) != null;
    }

    /** Bytes em hexadecimal maiúsculo, dois dígitos por byte. */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02X prints a byte as unsigned, so -1 becomes FF rather than FFFFFFFF.
            sb.append(String.format(Locale.US, "%02X", b));
        }
        return sb.toString();
    }
}
