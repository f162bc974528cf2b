/*
 * Zips the files of a local directory, sends the archive to object storage through an OSS client,
 * and deletes the sent files on success. The client is built once in the singleton constructor.
 * Its credential provider fetches a temporary token from the address Statio supplies each time the
 * client asks for credentials. uploadDirectory sorts the files, has zipFiles pack all but the
 * last, uploads the archive, then removes the packed sources and the archive. It returns the
 * archive name, or null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.aldalor.logupload.utils.Statio;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class OssUploader2 {
    /**
     * Built once, with the endpoint read from Statio when the singleton is constructed.
     */
    private OSS oss;
    private static volatile OssUploader2 instance;

    /**
     * The first context passed wins, and only its application context is handed to the client.
     */
    public static OssUploader2 getInstance(Context context) {
        if (instance == null) {
            synchronized (OssUploader2.class) {
                if (instance == null) {
                    instance = new OssUploader2(context);
                }
            }
        }

        return instance;
    }

    private OssUploader2(Context context) {
        OSSFederationCredentialProvider oSSFederationCredentialProvider = new OSSFederationCredentialProvider() {
            // Called by the OSS client when it needs credentials. It makes a blocking HTTP GET to
            // Statio's STS address and turns the JSON reply into a token.
            @Override
            public OSSFederationToken getFederationToken() throws ClientException {
                try {
                    URL url = new URL(Statio.getInstance().getStsServerAddress());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    InputStream input = conn.getInputStream();
                    String jsonText = IOUtils.readStreamAsString(input, "utf-8");
                    JSONObject jsonObjs = new JSONObject(jsonText);
                    // The reply's "data" member is either a JSON object holding the four
                    // credential fields, or a string that must be decrypted and parsed as JSON.
                    JSONObject jsonObj = jsonObjs.optJSONObject("data");
                    // data 不是 JSON 对象时为加密字符串
                    if (jsonObj == null) {
                        // 解密
                        String data = jsonObjs.optString("data");
                        if (!EmptyTextUtils.isEmpty(data)) {
                            // Decrypts with DesUtils using the key Statio holds. The plaintext
                            // must itself be a JSON object.
                            data = DesUtils.decrypt(data, Statio.getInstance().getKey());
                            jsonObj = new JSONObject(data);
                        }
                    }

                    // getString throws if a field is missing, and the catch below turns that into
                    // a ClientException.
                    String ak = jsonObj.getString("accessKeyId");
                    String sk = jsonObj.getString("accessKeySecret");
                    String token = jsonObj.getString("securityToken");
                    String expiration = jsonObj.getString("expiration");
                    return new OSSFederationToken(ak, sk, token, expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every failure, whether network, JSON or decryption, reaches the client as a
                    // ClientException wrapping the cause.
                    throw new ClientException(e);
                }
            }
        };
        // Only the application context is passed on, so this object keeps no reference to the
        // context given to getInstance.
        oss = new OSSClient(context.getApplicationContext(), Statio.getInstance().getEndPoint(), oSSFederationCredentialProvider);
    }

    /**
     * Returns null when the path is not a directory, cannot be listed, holds fewer than two
     * entries, gives nothing to zip, or fails to upload. Otherwise it returns the archive's file
     * name.
     */
    public String uploadDirectory(String tag) {
        PutObjectRequest put = null;
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");

        File folder = new File(tag);
        if (folder.isDirectory()) {
            // At least two entries are required because zipFiles always leaves the last sorted
            // file out, so a single file would leave nothing to send.
            if (folder.listFiles() == null) {
                return null;
            } else if (folder.listFiles().length < 2) {
                return null;
            }
            //压缩文件
            String zipfileName = System.currentTimeMillis() + ".zip";
            // The archive is named from System.currentTimeMillis() plus ".zip" and placed in the
            // folder's parent directory, so it is not listed among the files being packed.
            File zipFile = new File(folder.getParentFile().getAbsolutePath() + File.separator + zipfileName);
            if (!zipFile.exists()) {
                try {
                    // A failure here is only printed, because the FileOutputStream in zipFiles
                    // creates or truncates the file anyway.
                    zipFile.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // Gets back the packed file names as a comma-separated list, or null when nothing was
            // packed.
            String fileNames = zipFiles(folder, zipFile);
            if (TextUtils.isEmpty(fileNames)) {
                return null;
            }
            // The object key is the archive's file name, so each upload lands under a new
            // time-based key.
            put = new PutObjectRequest("oss-zeus", zipFile.getName(), zipFile.getAbsolutePath());
            try {
                this.oss.putObject(put);
                // zipFiles ends the list with a comma, and split drops the trailing empty string,
                // so "100_a.log,200_b.log," yields two names.
                String[] filenames = fileNames.split(",");
                // Names are matched against a fresh listing. A name no longer present is skipped,
                // and the unpacked last file is kept.
                File[] files = folder.listFiles();
               // 删除文件
                for (int i = 0; i < filenames.length; i++) {
                    String name = filenames[i];
                    for (int j = 0; j < files.length; j++) {
                        File file = files[j];
                        if (name.equals(file.getName())) {
                            boolean deleted = file.delete();
                            if (LogSwitch.enabled){
                                Log.e("delete", name + (deleted ? " success" : " failer"));
                            }
                            break;
                        }
                    }
                }
                // Returns the archive name after deleting the local archive, so the caller gets
                // only the remote key.
                fileNames = zipFile.getName();
                zipFile.delete();
                return fileNames;
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the archive is removed but the source files stay, so a later call
                // packs them again.
                zipFile.delete();
                return null;
            }

        }
        return null;
    }

    /**
     * Sorts the folder's files by numeric prefix, writes every file but the last into zipFile, and
     * returns their names, each followed by a comma. It returns null with fewer than two files or
     * on any I/O error. For example, 300_c.log, 100_a.log and 200_b.log sort to 100, 200, 300, and
     * the archive holds the first two.
     */
    private String zipFiles(File folder, File zipFile) {
        File[] srcFiles = folder.listFiles();
        StringBuilder fileNames = new StringBuilder();
        if (srcFiles == null || srcFiles.length <= 1) {
            return null;
        }
        // Arrays.asList writes through to srcFiles, so sorting fileList reorders the array too.
        // Only fileList is used afterwards.
        List<File> fileList = Arrays.asList(srcFiles);
        Collections.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return compareFiles(lhs, rhs);
            }

            // Orders by the text before the first underscore, taking the whole name when there is
            // none. Two numeric prefixes compare as numbers, so 9_x comes before 10_x. A numeric
            // prefix sorts before a non-numeric one. Two non-numeric prefixes count as equal and
            // keep their listing order, since Collections.sort is stable.
            public int compareFiles(File file1, File file2) {
                String name1 = file1.getName().split("_")[0];
                String name2 = file2.getName().split("_")[0];
                Log.i("FtpManager", "name1="+name1+";name2="+name2);
                if (isValidFileName(name1) && isValidFileName(name2)) {
                    Log.i("FtpManager", "valideFile---success");
                    long num = Long.parseLong(name1) - Long.parseLong(name2);
                    if (num > 0) {
                        return 1;
                    } else if (num == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                } else
                    return isValidFileName(name1) == isValidFileName(name2) ? 0 : (isValidFileName(name1) ? -1 : 1);
            }

        });

        ZipOutputStream zos = null;
        try {
            FileOutputStream outputStream = new FileOutputStream(zipFile); // 创建文件
            zos = new ZipOutputStream(new BufferedOutputStream(outputStream));
            // One 10240-byte buffer is reused for every entry, so each file is copied in chunks of
            // at most that size.
            byte[] buf = new byte[10 * 1024];
            // The bound size() - 1 leaves the last file in sort order out of the archive. Since
            // its name is not listed, uploadDirectory does not delete it either.
            for (int i = 0; i < fileList.size() - 1; i++) {
                ZipEntry zipEntry = new ZipEntry((fileList.get(i)).getName());
                zos.putNextEntry(zipEntry);
                FileInputStream is = new FileInputStream(fileList.get(i));
                BufferedInputStream originStream = new BufferedInputStream(is, 10 * 1024);
                try {
                    int len;
                    while ((len = originStream.read(buf, 0, 10 * 1024)) != -1) {
                        zos.write(buf, 0, len);
                    }
                    zos.closeEntry();
                } finally {
                    // Closing in finally releases the input file even when a read or write throws.
                    originStream.close();
                }
                fileNames.append(fileList.get(i).getName()+",");
            }
        } catch (Exception e) {
            // An error on any file discards the whole list, so uploadDirectory sends nothing and
            // deletes nothing.
            e.printStackTrace();
            return null;
        } finally {
            if (zos != null) {
                try {
                    // Closing the stream writes the zip's central directory, and this happens
                    // before the list is returned, so the archive is complete when uploaded.
                    zos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return fileNames.toString();
    }

    /**
     * True only for a non-empty prefix that NetworkUtils.isNumeric accepts. Long.parseLong in the
     * comparator relies on this check.
     */
    private boolean isValidFileName(String s) {
        return !TextUtils.isEmpty(s) && NetworkUtils.isNumeric(s);
    }

}
