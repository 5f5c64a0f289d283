// Part of the backend stand-in (stubs/server): one file part of a multipart/form-data request.
package backend;

/** A file part of a multipart request (a part that had a filename). */
public final class Part {
    public final String name;
    public final String filename;
    public final String contentType;
    public final byte[] data;

    public Part(String name, String filename, String contentType, byte[] data) {
        this.name = name;
        this.filename = filename;
        this.contentType = contentType;
        this.data = data;
    }

    @Override
    public String toString() {
        return "Part(" + name + ", " + filename + ", " + contentType + ", " + data.length + " bytes)";
    }
}
