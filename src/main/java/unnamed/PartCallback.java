package unnamed;

/**
 * 检测部位项的回调（默认实现 DefaultPartCallback）。
 */
public interface PartCallback {
}
