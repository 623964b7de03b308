/*
 * Lazily created, synchronized singleton holding the spm value that scan handlers read when they
 * build page parameters.
 */
package unnamed;

public class SpmHolder {
    
    public String spm;
    private static SpmHolder instance;
    public static synchronized SpmHolder getInstance() {
        if (instance == null) {
            instance = new SpmHolder();
        }
        return instance;
    }
    
    private SpmHolder() {
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }
}
