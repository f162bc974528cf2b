/*
 * Mutable public fields, set and read directly with no accessors or checks.
 */
package unnamed;

/**
 * 待下载文件的大小（字节）和文件名。
 */
public class DownloadInfo {

    public long size;

    public String fileName;
}
