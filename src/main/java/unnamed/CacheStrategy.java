package unnamed;

import java.io.File;

/** Lets a download reuse what an earlier download of the same URL left in the folder. */
public class CacheStrategy {

    public boolean isValid(File local) {
        return local.isDirectory() || local.length() > 0;
    }
}
