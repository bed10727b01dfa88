// Stand-in for ftp4j's FTPFile (not served): one entry of a directory listing.
package it.sauronsoftware.ftp4j;

public class FTPFile {
    public static final int TYPE_FILE = 0;
    public static final int TYPE_DIRECTORY = 1;

    private final String name;
    private final int type;
    private final long size;

    FTPFile(String name, int type, long size) {
        this.name = name;
        this.type = type;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public long getSize() {
        return size;
    }
}
