package unnamed;

/**
 * 跟踪数据
 */
public class TrackData extends RenderState {

    /**
     * 当前markerId
     */
    public String markerId;

}
