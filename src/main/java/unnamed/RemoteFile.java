package unnamed;

/** A file to download: a plain file, or an archive (zip) that is unpacked into a folder. */
public class RemoteFile {
    public final String url;
    public final boolean archive;

    private RemoteFile(String url, boolean archive) {
        this.url = url;
        this.archive = archive;
    }

    public static RemoteFile fromUrl(String url) {
        return new RemoteFile(url, false);
    }

    /** A model package: a zip whose folder holds model.a3d and its textures. */
    public static RemoteFile forModel(String url) {
        return new RemoteFile(url, true);
    }
}
