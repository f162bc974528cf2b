package unnamed;

/**
 * 部位项默认的回调
 * 
 */
public class DefaultPartCallback implements PartCallback {
}
