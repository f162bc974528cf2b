/*
 * Writes a zip whose entry names are relative to srcPath. A directory's children go in under their
 * own names rather than under the directory's name, and a single file becomes one entry. add
 * recurses through subdirectories, writes a "/"-ended entry for each one and copies file bytes in
 * 8 KB chunks.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 把目录（连同子目录）或单个文件压成 zip。
 */
public class ZipUtils {

    public static void zip(String srcPath, String zipPath) throws IOException {
        File src = new File(srcPath);
        // A missing source throws before the zip file is created.
        if (!src.exists()) {
            throw new FileNotFoundException(srcPath);
        }
        File zipFile = new File(zipPath);
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            if (src.isDirectory()) {
                File[] children = src.listFiles();
                if (children != null) {
                    for (File child : children) {
                        add(out, child, "", zipFile);
                    }
                }
            } else {
                add(out, src, "", zipFile);
            }
        }
    }

    private static void add(ZipOutputStream out, File file, String prefix, File zipFile) throws IOException {
        // Skips the archive itself, which would otherwise be read while it is being written
        // whenever zipPath lies inside srcPath.
        if (file.getAbsoluteFile().equals(zipFile.getAbsoluteFile())) {
            return;
        }
        // Example: zipping a directory a that holds b/c.txt calls add with prefix "" for b, giving
        // the entries b/ and then b/c.txt.
        String name = prefix + file.getName();
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(out, child, name + "/", zipFile);
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        byte[] buffer = new byte[8192];
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        out.closeEntry();
    }
}
