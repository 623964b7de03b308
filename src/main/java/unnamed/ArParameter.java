/*
 * A plain mutable holder with no defaults or checks; callers fill the fields before a tracking
 * session starts.
 */
package unnamed;

/**
 * Settings of a model tracking session.
 */
public class ArParameter {
    public String arResourcePath;
    public String mapPath;
    public boolean enableLoopClosure;
    public String appKey;

    public int imageWidth;
    public int imageHeight;
    public String config;
    public String extraConfig;
}
