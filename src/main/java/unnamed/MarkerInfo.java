package unnamed;

/**
 * 图像标识信息
 */
public class MarkerInfo {

    /**
     * id
     */
    public String id;
    /**
     * 图片url
     */
    public String iconUrl;
    /**
     * 本地地址
     */
    public String localPath;

}
