package unnamed;

/** A downloaded file, or the folder an archive was unpacked into. */
public class LocalFile {
    public final String path;

    public LocalFile(String path) {
        this.path = path;
    }
}
