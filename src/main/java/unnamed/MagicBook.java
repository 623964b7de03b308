package unnamed;

import java.util.List;

/** A magic book package: its title and pages (from magicbook.json). */
public class MagicBook {
    public int pageCount;
    public String title;
    public List<MagicBookPage> pages;
}
