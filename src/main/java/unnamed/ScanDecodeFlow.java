package unnamed;

/**
 * One decode step run by ScanController on each frame: decodeFrame gives a result or null (or
 * throws) for no hit. A hit goes to the flow's RawDataProcessor.
 */
public abstract class ScanDecodeFlow {

    private final String flowName;
    private final ScanController scanController;
    private RawDataProcessor processor;

    public ScanDecodeFlow(String flowName, ScanController controller) {
        this.flowName = flowName;
        this.scanController = controller;
    }

    public abstract Object decodeFrame(ImageWrapper wrapper);

    public String getFlowName() {
        return flowName;
    }

    public ScanController getScanController() {
        return scanController;
    }

    /** The camera that feeds the frames (null before the first frame request). */
    public CameraManager getCameraManager() {
        return scanController.getCameraManager();
    }

    public void setProcessor(RawDataProcessor processor) {
        this.processor = processor;
    }

    /** Hands a hit on; called on the UI thread. */
    public void handleResult(Object result) {
        if (processor != null) {
            processor.processResult(result);
        }
    }
}
