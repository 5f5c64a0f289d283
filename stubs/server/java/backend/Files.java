// Part of the backend stand-in (stubs/server): the in-memory file store (uploads and seeded images),
// served back on GET from any *.example host, e.g. http://img.example/Uploads/3_img.jpg.
package backend;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Uploaded and seeded files, by path. */
public final class Files {
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();
    /** PNG bytes made so far, by "label#rgb": survives reset so images are drawn once per JVM. */
    private static final Map<String, byte[]> DRAWN = new ConcurrentHashMap<String, byte[]>();
    private static int counter;

    private Files() {
    }

    /** Forgets every stored file (Backend.reset()). */
    static synchronized void reset() {
        FILES.clear();
        counter = 0;
    }

    /** Stores data under "/Uploads/<n>_<name>" and returns that path (see Backend.url(path)). */
    public static synchronized String put(String name, byte[] data) {
        counter++;
        String path = "/Uploads/" + counter + "_" + safe(name == null || name.isEmpty() ? "file" : name);
        FILES.put(path, data);
        return path;
    }

    /** Stores an uploaded part and returns its full URL. */
    public static String put(Part part) {
        return Backend.url(put(part.filename, part.data));
    }

    /**
     * A 64×64 solid-colour PNG stored (once) under "/img/<label>.png"; returns its full URL
     * "http://img.example/img/<label>.png". The first colour asked for a label wins.
     */
    public static synchronized String image(String label, int rgb) {
        String path = "/img/" + safe(label) + ".png";
        if (!FILES.containsKey(path)) {
            String key = path + "#" + Integer.toHexString(rgb);
            byte[] png = DRAWN.get(key);
            if (png == null) {
                png = png(64, 64, rgb);
                DRAWN.put(key, png);
            }
            FILES.put(path, png);
        }
        return Backend.url(path);
    }

    /** The stored file at path, or null. */
    public static byte[] get(String path) {
        return path == null ? null : FILES.get(path);
    }

    /** A solid-colour PNG of the given size. */
    public static byte[] png(int width, int height, int rgb) {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, rgb & 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(img, "png", out)) {
                throw new IllegalStateException("no PNG writer");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The content type of a stored file: the seeded images are PNGs, the app uploads JPEGs. */
    public static String contentType(String path) {
        return path.endsWith(".png") ? "image/png" : "image/jpeg";
    }

    /** Keeps letters, digits, '.', '-' and '_' of the last path segment; everything else becomes '_'. */
    static String safe(String name) {
        String n = name.replace('\\', '/');
        n = n.substring(n.lastIndexOf('/') + 1);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n.length(); i++) {
            char c = n.charAt(i);
            boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '-' || c == '_';
            b.append(ok ? c : '_');
        }
        return b.length() == 0 ? "file" : b.toString();
    }
}
