package findroom.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request to the replacement server: its query parameters (also on POST), form fields and multipart parts. */
public class Req {
    /** A part of a multipart body. */
    public static class Part {
        public final String name;
        public final String filename;
        public final byte[] bytes;

        Part(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** The path after a prefix route ("files/a.png" gives "a.png"). */
    public final String rest;
    public final Map<String, List<String>> query = new LinkedHashMap<>();
    public final List<Part> parts = new ArrayList<>();
    /** The fields of a form (application/x-www-form-urlencoded) body. */
    public final Map<String, List<String>> form = new LinkedHashMap<>();

    Req(String rawQuery, String contentType, byte[] body, String rest) throws UnsupportedEncodingException {
        this.rest = rest;
        parsePairs(rawQuery, query);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(new String(body, StandardCharsets.ISO_8859_1), form);
        }
        if (contentType != null && contentType.startsWith("multipart/") && contentType.contains("boundary=")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
        }
    }

    /** The parameter, or null when it is absent. */
    public String str(String name) {
        List<String> values = query.get(name);
        return values == null ? null : values.get(0);
    }

    /** The form field, or null when it is absent. */
    public String field(String name) {
        List<String> values = form.get(name);
        return values == null ? null : values.get(0);
    }

    private static void parsePairs(String raw, Map<String, List<String>> into) throws UnsupportedEncodingException {
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
    }

    public boolean has(String name) {
        return query.containsKey(name);
    }

    /** The parameter as an int, or the fallback when it is absent or not a number. */
    public int integer(String name, int fallback) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Every value of a repeated parameter, empty values left out. */
    public List<String> list(String name) {
        List<String> values = new ArrayList<>();
        for (String value : query.getOrDefault(name, new ArrayList<>())) {
            if (!value.isEmpty()) {
                values.add(value);
            }
        }
        return values;
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String chunk : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = chunk.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = chunk.substring(0, headerEnd);
            String content = chunk.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            parts.add(new Part(header(headers, "name"), header(headers, "filename"),
                    content.getBytes(StandardCharsets.ISO_8859_1)));
        }
    }

    private static String header(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }
}
