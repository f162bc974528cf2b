/*
 * Exercises LFCardScanUtils on the Robolectric application's assets. The byte reader and the
 * string reader must agree on bank.json, and copyModeIfNeed must install an asset at the path
 * getModelPath names only while no file is there. A model name with no asset must leave no file
 * and give an empty byte array.
 */
package com.welvarex.ocr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The OCR SDK's assets: reading them and installing a model file once into the app's files. */
@RunWith(RobolectricTestRunner.class)
public class LFCardScanUtilsTest {

    @Test
    public void aModelIsCopiedFromTheAssetsOnceAndAMissingOneLeavesNoFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] asset = LFCardScanUtils.getAssetBytes(context, "bank.json");
        assertTrue(asset.length > 0);
        // Line endings are normalised and both sides trimmed, so only content differences, not
        // CRLF or trailing whitespace, fail the check.
        assertEquals(new String(asset, StandardCharsets.UTF_8).replace("\r\n", "\n").trim(),
                LFCardScanUtils.getAssetResource(context, "bank.json").trim());

        LFCardScanUtils.copyModeIfNeed(context, "bank.json");
        File installed = new File(LFCardScanUtils.getModelPath(context, "bank.json"));
        assertArrayEquals(asset, Files.readAllBytes(installed.toPath()));
        // The installed file is overwritten; the second copy must leave it as it is, so
        // copyModeIfNeed decides on the file's existence, not on its content.
        Files.write(installed.toPath(), "older model".getBytes(StandardCharsets.UTF_8));
        LFCardScanUtils.copyModeIfNeed(context, "bank.json");
        assertEquals("older model", new String(Files.readAllBytes(installed.toPath()), StandardCharsets.UTF_8));

        // The prefix, an underscore, SDK_VERSION and ".model" are joined: "auction" with 5.4 gives
        // "auction_5.4.model".
        String model = LFCardScanUtils.getModelName("auction", LFCardScanUtils.SDK_VERSION);
        assertEquals("auction_5.4.model", model);
        LFCardScanUtils.copyModeIfNeed(context, model);
        assertFalse(new File(LFCardScanUtils.getModelPath(context, model)).exists());
        // A missing asset reads as zero bytes rather than throwing.
        assertEquals(0, LFCardScanUtils.getAssetBytes(context, model).length);
    }
}
