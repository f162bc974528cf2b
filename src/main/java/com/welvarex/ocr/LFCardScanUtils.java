/*
 * Reads asset files as text or bytes and copies a model file from assets to app storage once.
 * getModelName builds the model file name, getModelPath places it in the external files directory
 * or, failing that, the internal one, and copyModeIfNeed writes it there only when no file exists
 * yet. Read failures are passed to ErrorLogger, and the readers return whatever was read before
 * the failure.
 */
package com.welvarex.ocr;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import unnamed.ErrorLogger;

public class LFCardScanUtils {

    public static String SDK_VERSION = "5.4";

    /**
     * Each line is re-appended with "\n", so non-empty text ends in a newline and CRLF endings
     * become LF; on a failed open the result is an empty string.
     */
    public static String getAssetResource(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStreamReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            bufferedReader = new BufferedReader(inputStreamReader);
            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                stringBuilder.append(nextLine).append("\n");
            }
        } catch (IOException e) {
            ErrorLogger.logError(e);
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    ErrorLogger.logError(e);
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    ErrorLogger.logError(e);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Reads in 1 KB chunks; out is created before the asset is opened, so a missing asset returns
     * an empty array instead of failing at the return.
     */
    public static byte[] getAssetBytes(Context context, String fileName) {
        ByteArrayOutputStream out = null;
        InputStream in = null;
        try {
            out = new ByteArrayOutputStream();
            in = context.getResources().getAssets().open(fileName);
            byte[] buffer = new byte[1024];
            int num;
            while ((num = in.read(buffer)) != -1) {
                out.write(buffer, 0, num);
            }
        } catch (IOException e) {
            ErrorLogger.logError(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ErrorLogger.logError(e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    ErrorLogger.logError(e);
                }
            }
        }
        return out.toByteArray();
    }

    /**
     * Copies only when no file is at the path, so an existing file, whatever its content, is kept
     * as is.
     */
    public static void copyModeIfNeed(Context context, String model_file_name) {
        String path = getModelPath(context, model_file_name);
        if (path != null) {
            File modelFile = new File(path);
            if (!modelFile.exists()) {
                try {
                    if (modelFile.exists()) {
                        modelFile.delete();
                    }
                    modelFile.createNewFile();
                    InputStream is = context.getApplicationContext().getAssets().open(model_file_name);
                    try {
                        OutputStream fos = new FileOutputStream(modelFile);
                        try {
                            int sz;
                            byte[] buffer = new byte[4096];
                            // Copies in 4 KB chunks until read returns zero or -1.
                            while ((sz = is.read(buffer)) > 0) {
                                fos.write(buffer, 0, sz);
                            }
                        } finally {
                            fos.close();
                        }
                    } finally {
                        is.close();
                    }
                } catch (IOException e) {
                    // Removing the partly written file lets the next call retry the copy instead
                    // of keeping a truncated model.
                    modelFile.delete();
                }
            }
        }
    }

    /**
     * For example, "app" and "5.4" give "app_5.4.model".
     */
    public static String getModelName(String application_id, String sdk_version) {
        return application_id + "_" + sdk_version + ".model";
    }

    public static String getModelPath(Context context, String model_file_name) {
        File externalFilesDir = context.getApplicationContext().getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        if (externalFilesDir != null) {
            return externalFilesDir.getAbsolutePath() + File.separator + model_file_name;
        } else {
            return context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + model_file_name;
        }
    }
}
