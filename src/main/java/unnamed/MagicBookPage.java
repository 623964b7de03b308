package unnamed;

/** One page of a magic book: its number, marker image, script and optional thumbnail. */
public class MagicBookPage {
    public int number;
    public String markerPath;
    public String scriptPath;
    public String thumbPath;
}
