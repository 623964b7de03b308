/*
 * Plain settings holder; every string field starts empty, debugEnabled starts false, and verbose
 * is one static flag shared by all instances.
 */
package unnamed;

public class MaConfig {
    public static boolean verbose = false;
    public String appKey;
    public final String name;

    public String utdid;
    public boolean debugEnabled;
    public String extra;

    public MaConfig() {
        this.name = "";
        this.debugEnabled = false;
        this.appKey = "";
        this.utdid = "";
        this.extra = "";
    }
}
