/*
 * Tests Gallery's multi-pick mode against PhotoStore, an in-memory ContentProvider registered
 * under the MediaStore authority and reused by other tests. The test seeds two Camera photos and
 * one Screenshots photo, starts Gallery as for a part that already holds four photos, and checks
 * that only one pick is allowed, that a second tap shows the limit toast, and that 完成 returns code
 * 11 with the new path appended to the existing names and the child and group indexes unchanged.
 */
package com.rennevel.aldalor.module.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.aldalor.netauction.core.widget.HorizontalListView;
import com.rennevel.aldalor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** T06: picking photos of the device's Camera album, up to 5 minus those the part already has. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Holds the generated JPEGs, deleted after each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The photo store: rows {id, bucketId, bucketName, path, dateTaken}; answers the two queries by their columns. */
    public static class PhotoStore extends ContentProvider {
        /**
         * Each row is {Long id, Long bucketId, String bucketName, String path, Long dateTaken};
         * dateTaken must be a Long because the sort below casts it.
         */
        public final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has exactly the columns the caller asked for, in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<Object[]> hits = new ArrayList<>();
            for (Object[] row : rows) {
                // Selection "bucket_display_name=?" keeps rows whose bucket name equals args[0]; a
                // null selection keeps all rows; any other selection keeps rows whose bucket id,
                // as a string, is among args. With the test's rows, args {"Camera"} or args {"7"}
                // both keep ids 1 and 2.
                if ("bucket_display_name=?".equals(selection) ? row[2].equals(args[0])
                        : selection == null || Arrays.asList(args).contains(String.valueOf(row[1]))) {
                    hits.add(row);
                }
            }
            // Newest first by dateTaken: taken at 1000, 2000 and 3000, the rows come out as ids 3,
            // 2, 1.
            hits.sort((a, b) -> Long.compare((Long) b[4], (Long) a[4]));
            List<Object> seenBuckets = new ArrayList<>();
            for (Object[] row : hits) {
                // A two-column projection is treated as the bucket list: only the first, newest
                // row of each bucket is kept, so buckets 8, 7, 7 after sorting yield two rows.
                if (projection.length == 2) {
                    if (seenBuckets.contains(row[1])) continue;
                    seenBuckets.add(row[1]);
                }
                Object[] out = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Columns are filled by name; any column the store does not know is returned
                    // as null.
                    switch (projection[i]) {
                        case MediaStore.Images.Media._ID: out[i] = row[0]; break;
                        case MediaStore.Images.Media.BUCKET_ID: out[i] = row[1]; break;
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: out[i] = row[2]; break;
                        case MediaStore.Images.Media.DATA: out[i] = row[3]; break;
                        case MediaStore.Images.Media.DATE_TAKEN: out[i] = row[4]; break;
                        default: out[i] = null;
                    }
                }
                cursor.addRow(out);
            }
            return cursor;
        }

        /**
         * The gallery only reads, so the write methods do nothing, and onCreate reports the
         * provider as ready.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes a real black w by h JPEG into the temp folder so the gallery can decode it, and
     * returns its path.
     */
    private String photo(String name, int w, int h) throws Exception {
        File file = new File(dir.getRoot(), name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    @Test
    public void multiPickTakesCameraPhotosUpToTheFreeSlotsAndHandsThemBack() throws Exception {
        PhotoStore store = new PhotoStore();
        String older = photo("IMG_1.jpg", 1920, 1080);
        String newer = photo("IMG_2.jpg", 1920, 1080);
        store.rows.add(new Object[]{1L, 7L, "Camera", older, 1000L});
        store.rows.add(new Object[]{2L, 7L, "Camera", newer, 2000L});
        store.rows.add(new Object[]{3L, 8L, "Screenshots", photo("SHOT.jpg", 1920, 1080), 3000L});
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);

        // as DefectPhotoPicker starts it: the part already has four photos, one slot is free
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery.class);
        intent.setAction(Intent.ACTION_PICK);
        Bundle bundle = new Bundle();
        // fileName lists the four names the part already holds, comma separated; with at most 5
        // that leaves one free slot.
        bundle.putInt("fromkey", 2);
        bundle.putInt("childIndex", 3);
        bundle.putInt("groupIndex", 2);
        bundle.putInt("DID", 9001);
        bundle.putString("fileName", "a.jpg,b.jpg,c.jpg,d.jpg");
        intent.putExtras(bundle);
        Gallery gallery = Robolectric.buildActivity(Gallery.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        HorizontalListView grid = gallery.findViewById(R.id.hgv);
        ListAdapter adapter = grid.getAdapter();
        // Only the Camera bucket is shown: its two photos fit in one column, filling the second
        // cell and leaving the third invisible.
        assertEquals(1, adapter.getCount());
        View column = adapter.getView(0, null, new FrameLayout(gallery));
        assertEquals(View.VISIBLE, column.findViewById(R.id.gallery_item_02).getVisibility());
        assertEquals(View.INVISIBLE, column.findViewById(R.id.gallery_item_03).getVisibility());

        column.findViewById(R.id.gallery_item_01).performClick(); // newest Camera photo
        // Passing the column back as convertView rebinds it after the first pick, as the list
        // would on redraw, before the second tap.
        column = adapter.getView(0, column, new FrameLayout(gallery));
        // The second cell is the older Camera photo; with the single free slot already taken, the
        // tap is refused with a toast.
        column.findViewById(R.id.gallery_item_02).performClick(); // no slot left
        assertEquals("本地已有4张，最多只能选择1张", ShadowToast.getTextOfLatestToast());

        gallery.findViewById(R.id.action_tv_right).performClick(); // 完成
        assertTrue(gallery.isFinishing());
        assertEquals(11, shadowOf(gallery).getResultCode());
        Bundle result = shadowOf(gallery).getResultIntent().getExtras();
        // The returned list is the four existing names followed by the newer photo's path, joined
        // by commas; the refused older photo is absent.
        assertEquals("a.jpg,b.jpg,c.jpg,d.jpg," + newer, result.getString("data"));
        // The indexes passed in come back unchanged so the caller can find the part whose photos
        // changed.
        assertEquals(3, result.getInt("childIndex"));
        assertEquals(2, result.getInt("groupIndex"));
    }
}
