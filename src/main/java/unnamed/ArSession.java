package unnamed;

/**
 * AR绘制接口
 */
public interface ArSession {

    /**
     * 开始
     */
    public void start();

    /**
     * 更新状态
     */
    public void updateTrackData(RenderState trackData);

    /**
     * 相机内参
     */
    public void setCameraIntrinsic(CameraIntrinsic cameraIntrinsic);

    /**
     * 喂数据去底层
     */
    public void feedFrame(byte[] data, int width, int height);

    /**
     * 暂停
     */
    public void pause();

    /**
     * 重新开始
     */
    public void resume();

    /**
     * 停止
     */
    public void stop();

    /**
     * 释放
     */
    public void release();

}
