// Stand-in for xUtils 2: form fields and files of a POST, written as a urlencoded or multipart body.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RequestParams {

    private final List<String> names = new ArrayList<>();
    // Each value is a String or a File.
    private final List<Object> values = new ArrayList<>();
    private final String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");

    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value);
    }

    public void addBodyParameter(String name, File file) {
        names.add(name);
        values.add(file);
    }

    /** For HttpUtils: multipart/form-data once a file is present, else a urlencoded form. */
    public String getContentType() {
        return hasFile() ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** For HttpUtils: writes the body that matches getContentType(). */
    public void writeBody(OutputStream out) throws IOException {
        if (!hasFile()) {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < names.size(); i++) {
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(names.get(i), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(values.get(i)), "UTF-8"));
            }
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        for (int i = 0; i < names.size(); i++) {
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                    + quote(names.get(i)) + "\"";
            Object value = values.get(i);
            if (value instanceof File) {
                File file = (File) value;
                String type = URLConnection.guessContentTypeFromName(file.getName());
                head += "; filename=\"" + quote(file.getName()) + "\"\r\nContent-Type: "
                        + (type == null ? "application/octet-stream" : type) + "\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.UTF_8));
                // Unlike xUtils, which streams a file part through its multipart entity, this stub
                // reads the whole file into memory before writing it.
                out.write(Files.readAllBytes(file.toPath()));
            } else {
                head += "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + (value == null ? "" : value);
                out.write(head.getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private boolean hasFile() {
        for (Object value : values) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }

    private static String quote(String s) {
        return s.replace("\"", "%22").replace("\r", "").replace("\n", "");
    }
}
