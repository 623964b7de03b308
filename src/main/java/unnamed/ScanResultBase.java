package unnamed;

/**
 *
 * <p>扫描结果数据基类.</p>
 */
public class ScanResultBase {
}
