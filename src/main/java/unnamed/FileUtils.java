/*
 * Static file helpers. They decide whether a path is one of the app's own camera shots and delete
 * only those. They also do recursive deletes and directory clearing, text writes, byte copies,
 * JPEG saves and reading image dimensions. Failure is reported differently: copyToDir returns
 * false; writeFile, copyFile and saveBitmap throw IOException; and delete, clearDir and
 * deleteImageFile report nothing to the caller.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 检测、录音、视频用到的文件操作。
 */
public class FileUtils {

    /**
     * 是否是本应用相机拍下、存在 {@link AppGlobals#IMAGE_DIR} 里的照片（相册里的原图不是）。
     */
    public static boolean isCameraPhoto(String path) {
        // A plain prefix test on the path string; a null or empty path is never a camera photo.
        return !TextUtils.isEmpty(path) && path.startsWith(AppGlobals.IMAGE_DIR);
    }

    /**
     * 删除检测单 did 某类照片（证件 / 基本 / 缺陷）的图片文件。只删本应用拍的照片，相册原图不动。
     *
     * @param single true 时 path 是一张照片；false 时可能是逗号连接的多张
     */
    public static void deleteImageFile(int did, String type, String path, boolean single) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // With single false, "a.jpg,b.jpg" becomes two entries; entries are not trimmed, so a
        // space after a comma stays part of the next path.
        String[] paths = single ? new String[]{path} : path.split(",");
        for (String p : paths) {
            if (isCameraPhoto(p)) {
                // Each delete outcome is logged, not returned.
                boolean deleted = new File(p).delete();
                Logger.d("FileUtils", did + " " + type + "照 删除 " + p + " " + deleted);
            }
        }
    }

    /**
     * 删除文件；目录连同其中内容一起删除。
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are removed first because File.delete fails on a non-empty directory.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null on an I/O error, and then no children are removed.
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        // The result is ignored, so a file that cannot be removed stays without notice.
        file.delete();
    }

    /**
     * 清空目录里的内容，目录本身保留。
     */
    public static void clearDir(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        // A missing path or a plain file lists as null, so nothing is deleted.
        File[] children = new File(dirPath).listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    /**
     * 在目录 dirPath 下写入（覆盖）文本文件 fileName，目录不存在时先建立。
     */
    public static void writeFile(String dirPath, String fileName, String content) throws IOException {
        File dir = new File(dirPath);
        // exists is checked first because mkdirs returns false for a directory that is already
        // there.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dirPath);
        }
        // The stream opens before the try, so a failure to open throws with nothing left to close.
        OutputStream out = new FileOutputStream(new File(dir, fileName));
        try {
            // Always UTF-8, whatever the platform default charset.
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * 把文件复制为 destPath（同名覆盖）；源文件不存在时抛 FileNotFoundException。
     */
    public static void copyFile(String srcPath, String destPath) throws IOException {
        File dest = new File(destPath);
        // The mkdirs result is not checked; a missing directory shows up as the
        // FileNotFoundException from opening dest.
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        // The source opens before the destination, so a missing source throws before dest is
        // opened.
        InputStream in = new FileInputStream(srcPath);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                // Copies in 8 KB chunks until read returns -1 at end of file.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * 把文件复制到目录 dirPath 下（同名覆盖），成功返回 true。
     */
    public static boolean copyToDir(String srcPath, String dirPath) {
        File src = new File(srcPath);
        File dir = new File(dirPath);
        // Returns false early when the source is not a regular file (a directory or a missing
        // path) or the target directory cannot be made.
        if (!src.isFile() || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // Keeps the source's file name, e.g. /a/b.jpg copied to /c lands at /c/b.jpg.
            out = new FileOutputStream(new File(dir, src.getName()));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            Logger.e("FileUtils", "copy " + srcPath + " failed: " + e.getMessage());
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 把位图存成 JPEG 文件（质量 100），写失败时抛 IOException。
     */
    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            // compress returns false instead of throwing when encoding fails, so that case becomes
            // an IOException; the stream is closed either way.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("compress failed: " + file);
            }
        } finally {
            out.close();
        }
    }

    /**
     * 图片文件的宽高（只读文件头，不解码像素）；读不出时返回 null。
     */
    public static Point getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode returns no bitmap and fills only outWidth and outHeight. These are
        // -1 when the file is missing or not an image, which the check below catches.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new Point(options.outWidth, options.outHeight);
    }
}
