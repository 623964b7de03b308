package unnamed;

/** Statistics parameters a page intent may carry. */
public class StaParams {
    /** The page was opened from a scan. */
    public static final String SCAN_PARAM = "from=scan";
}
