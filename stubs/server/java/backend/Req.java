// Part of the backend stand-in (stubs/server): one API request, parsed from a form
// (application/x-www-form-urlencoded) or multipart/form-data body.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** A parsed API request: `code`, the plain form fields, `json` parsed, and the file parts. */
public final class Req {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    /** The form field "code" ("" when absent). */
    public final String code;
    /** Every plain field as sent (code and json included). */
    public final Map<String, String> form;
    /** The form field "json" parsed; an empty object when absent or not a JSON object. */
    public final JSONObject json;
    /** File parts of a multipart body, by field name. */
    public final Map<String, Part> files;
    /** Host the request was sent to, without port (e.g. "api.example", "backend.example"). */
    public final String host;
    /** Decoded path (e.g. "/index.php/Api/Index/Index"). */
    public final String path;

    public Req(String host, String path, Map<String, String> form, Map<String, Part> files) {
        this.host = host == null ? "" : host;
        this.path = path == null ? "" : path;
        this.form = Collections.unmodifiableMap(new LinkedHashMap<String, String>(form));
        this.files = Collections.unmodifiableMap(new LinkedHashMap<String, Part>(files));
        String c = form.get("code");
        this.code = c == null ? "" : c.trim();
        JSONObject j = new JSONObject();
        String raw = form.get("json");
        if (raw != null && !raw.trim().isEmpty()) {
            try {
                j = new JSONObject(raw);
            } catch (JSONException e) {
                System.err.println("[backend] code " + code + ": field json is not a JSON object: " + raw);
            }
        }
        this.json = j;
    }

    /** json's value if present (not null), else the form field, else "". */
    public String p(String name) {
        if (json.has(name) && !json.isNull(name)) {
            return json.optString(name, "");
        }
        String v = form.get(name);
        return v == null ? "" : v;
    }

    /** p(name) as an int, or dflt when empty or not a number. */
    public int i(String name, int dflt) {
        String v = p(name).trim();
        if (v.isEmpty()) {
            return dflt;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e2) {
                return dflt;
            }
        }
    }

    /** Whether json or the form holds this name (a JSON null counts as absent). */
    public boolean has(String name) {
        return (json.has(name) && !json.isNull(name)) || form.containsKey(name);
    }

    /** Stores the file part `field` in {@link Files} and returns its full URL, or "" when it was not sent. */
    public String upload(String field) {
        Part part = files.get(field);
        return part == null ? "" : Files.put(part);
    }

    @Override
    public String toString() {
        return "Req(" + host + path + " code=" + code + " form=" + form.keySet() + " json=" + json
                + " files=" + files.values() + ")";
    }

    // ---- parsing ----

    /** Parses a body by its Content-Type (urlencoded when absent); query fields are added first. */
    static Req parse(String host, String path, String query, String contentType, byte[] body) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        Map<String, Part> files = new LinkedHashMap<String, Part>();
        if (query != null && !query.isEmpty()) {
            urlencoded(query, form);
        }
        String ct = contentType == null ? "" : contentType;
        String boundary = param(ct, "boundary");
        if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/") && boundary != null) {
            multipart(body, boundary, form, files);
        } else if (body != null && body.length > 0) {
            urlencoded(new String(body, UTF8), form);
        }
        return new Req(host, path, form, files);
    }

    static void urlencoded(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** A parameter of a header value, e.g. boundary of "multipart/form-data; boundary=xyz" (quotes removed). */
    static String param(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String piece : header.split(";")) {
            String t = piece.trim();
            int eq = t.indexOf('=');
            if (eq > 0 && t.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = t.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> form, Map<String, Part> files) {
        byte[] delim = ("--" + boundary).getBytes(LATIN1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            // the CRLF before the delimiter belongs to the delimiter
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            part(body, start, Math.max(start, end), form, files);
            pos = next;
        }
    }

    private static void part(byte[] body, int start, int end, Map<String, String> form, Map<String, Part> files) {
        byte[] crlf2 = {'\r', '\n', '\r', '\n'};
        int headEnd = indexOf(body, crlf2, start);
        int dataStart;
        if (headEnd < 0 || headEnd > end) {
            byte[] lf2 = {'\n', '\n'};
            headEnd = indexOf(body, lf2, start);
            if (headEnd < 0 || headEnd > end) {
                return;
            }
            dataStart = headEnd + 2;
        } else {
            dataStart = headEnd + 4;
        }
        String head = new String(body, start, headEnd - start, UTF8);
        String name = null;
        String filename = null;
        String type = null;
        for (String line : head.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String h = line.substring(0, colon).trim();
            String v = line.substring(colon + 1).trim();
            if (h.equalsIgnoreCase("Content-Disposition")) {
                name = param(v, "name");
                filename = param(v, "filename");
            } else if (h.equalsIgnoreCase("Content-Type")) {
                type = v;
            }
        }
        if (name == null) {
            return;
        }
        byte[] data = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(body, dataStart, data, 0, data.length);
        if (filename != null) {
            files.put(name, new Part(name, filename, type == null ? "application/octet-stream" : type, data));
        } else {
            String cs = param(type, "charset");
            Charset charset = UTF8;
            try {
                if (cs != null) {
                    charset = Charset.forName(cs);
                }
            } catch (IllegalArgumentException e) {
                charset = UTF8;
            }
            form.put(name, new String(data, charset));
        }
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
