/*
 * Robolectric tests of the defect-photo review screen. Each test seeds one part, one part item and
 * one image record for the order id through the DAOs in doorPaintUnderReview, opens the screen
 * with type 5 and that order, then drives it with taps. The album test fakes MediaStore with
 * GalleryTest.PhotoStore, builds a real Gallery from the intent the screen started, and hands the
 * gallery's result back with receiveResult, because Robolectric does not deliver results between
 * activities on its own. After each test the DbManager and AppPrefs singletons are cleared.
 */
package com.rennevel.aldalor.module.detect.detectcomplete.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultDetectPartBean;
import com.rennevel.aldalor.core.model.ResultDetectPartItemBean;
import com.rennevel.aldalor.core.model.ResultImageModel;
import com.rennevel.aldalor.core.model.ReviewPictureBean;
import com.rennevel.aldalor.module.media.Gallery;
import com.rennevel.aldalor.module.media.GalleryTest;
import com.rennevel.aldalor.widget.imageview.ViewPagerForImageActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import javax.imageio.ImageIO;

import unnamed.AppPrefs;
import unnamed.DbManager;
import unnamed.DetectPartDao;
import unnamed.DetectPartItemDao;
import unnamed.ResultImageDao2;

/** 缺陷照片 review before submitting: the order's defect photos, each replaced from its menu. */
@RunWith(RobolectricTestRunner.class)
public class ReviewOtherPictureActivityTest {
    /**
     * The same id is written to every seeded record and to the order placed in the intent, so the
     * seeded rows and the opened screen refer to one order.
     */
    private static final int DID = 80418;

    /**
     * Gives each test a fresh directory for its JPEG files, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Each test gets a new Robolectric application, so the static "instance" fields are nulled by
     * reflection; a singleton left over would stay bound to the previous test's context. A renamed
     * field makes getDeclaredField throw here.
     */
    @After
    public void dropDatabase() throws Exception {
        for (Class<?> singleton : new Class<?>[]{DbManager.class, AppPrefs.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** On a phone, 从相册选择照片 on a defect photo opens the album with 完成 whole; the photo picked there takes the slot. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theAlbumFromADefectPhotoShowsDoneWholeAndThePickTakesTheSlot() throws Exception {
        // A real 1920x1080 JPEG is written so the gallery has an image it can decode; the row
        // follows PhotoStore's layout {id, bucketId, bucketName, path, dateTaken}.
        GalleryTest.PhotoStore album = new GalleryTest.PhotoStore();
        File shot = dir.newFile("IMG_1.jpg");
        ImageIO.write(new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        album.rows.add(new Object[]{1L, 7L, "Camera", shot.getPath(), 1000L});
        // From here on, content resolver queries on the MediaStore authority are answered by this
        // in-memory store.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, album);

        ReviewOtherPictureActivity review = doorPaintUnderReview();
        // Tapping the delete/replace icon of the first photo opens a menu dialog, which is then
        // fetched as the latest dialog shown.
        ScreenViews.fingerTap(review, review.findViewById(R.id.img_preview_del));
        Dialog menu = ShadowDialog.getLatestDialog();
        ScreenViews.fingerTap(menu, ScreenViews.withText(menu.getWindow().getDecorView(), "从相册选择照片"));
        // The row's click runs from a delayed handler; without advancing the paused main looper
        // nothing would be started yet and getNextStartedActivity would return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the list row's press

        // The intent the screen started for the album is replayed into a real Gallery, so the
        // whole round trip is exercised.
        Intent pick = shadowOf(review).getNextStartedActivity();
        Gallery gallery = Robolectric.buildActivity(Gallery.class, pick).setup().get();
        SignedIn.settle();
        ScreenViews.fingerTap(gallery, gallery.findViewById(R.id.gallery_item_01));
        TextView done = ScreenViews.withText(gallery.findViewById(R.id.toolbar), "完成");
        ScreenViews.assertWordWhole(done);
        ScreenViews.fingerTap(gallery, done);

        // Robolectric matches the result to the pending request by this same intent, so the review
        // screen gets the request code it used when it started the album.
        shadowOf(review).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        ExpandableListView photos = review.findViewById(R.id.expand_review_list);
        // Child 0 of group 0 is the single seeded photo slot; after the pick it must hold the
        // album photo's path.
        ReviewPictureBean slot = (ReviewPictureBean) photos.getExpandableListAdapter().getChild(0, 0);
        assertEquals(shot.getPath(), slot.imageModel.getImgPath());
    }

    /** Backing out of the album keeps the defect photo in its slot. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void leavingTheAlbumWithoutAPickKeepsTheDefectPhoto() throws Exception {
        ReviewOtherPictureActivity review = doorPaintUnderReview();
        ExpandableListView photos = review.findViewById(R.id.expand_review_list);
        // The path is read before the menu is opened, so the comparison below is against the
        // seeded photo.
        String kept = ((ReviewPictureBean) photos.getExpandableListAdapter().getChild(0, 0)).imageModel.getImgPath();
        ScreenViews.fingerTap(review, review.findViewById(R.id.img_preview_del));
        Dialog menu = ShadowDialog.getLatestDialog();
        ScreenViews.fingerTap(menu, ScreenViews.withText(menu.getWindow().getDecorView(), "从相册选择照片"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the list row's press

        // A cancelled result with no data intent is what the album returns when left with back.
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        ReviewPictureBean slot = (ReviewPictureBean) photos.getExpandableListAdapter().getChild(0, 0);
        assertEquals(kept, slot.imageModel.getImgPath());
    }

    /** On a phone, a finger on 左前门-漆面's photo shows it in the photo viewer, whose own title 1/1 左前门 stands at the window's top with no 车拍 bar. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFingerOnAPhotoShowsItInTheViewerUnderNoBar() throws Exception {
        ReviewOtherPictureActivity review = doorPaintUnderReview();
        // Tapping the thumbnail itself, not its delete icon, starts the viewer.
        ScreenViews.fingerTap(review, review.findViewById(R.id.img_preview_pic));

        Intent shown = shadowOf(review).getNextStartedActivity();
        assertEquals(ViewPagerForImageActivity.class.getName(), shown.getComponent().getClassName());
        ViewPagerForImageActivity viewer = Robolectric.buildActivity(ViewPagerForImageActivity.class, shown).setup().get();
        SignedIn.settle();
        View decor = viewer.getWindow().getDecorView();
        assertNull(ScreenViews.withText(decor, "车拍"));
        // A y of 0 in window coordinates means the title row is the topmost content, with nothing
        // such as a bar above it; the title text, with its two spaces, must match exactly.
        int[] at = new int[2];
        ScreenViews.withText(decor, "1/1  左前门").getLocationInWindow(at);
        assertEquals(0, at[1]);
    }

    /**
     * Seeds the part, its 漆面 item with value ids "301,302" and the selected 301 pointing at the
     * photo, and an image record for value 301 with the same path, then opens the screen with type
     * 5 and the order under "TASK".
     */
    private ReviewOtherPictureActivity doorPaintUnderReview() throws Exception {
        // 左前门's 漆面 item with one photo, as the tool keeps it
        String photo = dir.newFile("door.jpg").getPath();
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(photo));
        ResultDetectPartBean door = new ResultDetectPartBean();
        door.setDid(DID);
        door.setClassifyId(1);
        door.setPartId(11);
        door.setPartName("左前门");
        new DetectPartDao().insert(door);
        ResultDetectPartItemBean paint = new ResultDetectPartItemBean();
        paint.setDid(DID);
        paint.setPartId(11);
        paint.setPartItemValueIds("301,302");
        paint.setPartItemValueId(301);
        paint.setCd(0);
        paint.setImage(photo);
        new DetectPartItemDao().insert(paint);
        ResultImageModel kept = new ResultImageModel();
        kept.setDid(DID);
        kept.setValueId(301);
        kept.setImgPath(photo);
        new ResultImageDao2().save(kept);
        // the report screen's 事故检测照片 row: type 5 with the order
        DetectOrderBean order = new DetectOrderBean();
        order.setDid(DID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewOtherPictureActivity.class)
                .putExtra("type", 5).putExtra("TASK", order);
        ReviewOtherPictureActivity review = Robolectric.buildActivity(ReviewOtherPictureActivity.class, intent).setup().get();
        SignedIn.settle();
        return review;
    }
}
