/*
 * Tests DetectItemImageListActivity, the photo grid for one defect value of one order, opened with
 * the intent the part list's photo badge sends. Each test seeds the local database with a
 * comma-separated photo path list for DID and VALUE_ID, opens the screen and reads the grid: one
 * cell per stored path plus an add slot. Back then returns result code 12 with the path list and
 * the row's group index. The last test deletes the only photo, then takes a new one through the
 * add slot and expects the stored row and the grid to hold just the new path.
 */
package com.rennevel.aldalor.module.detect.detectbegin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.ResultDetectPartItemBean;
import com.rennevel.aldalor.core.model.ResultImageModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import unnamed.AppPrefs;
import unnamed.DbManager;
import unnamed.DetectPartItemDao;
import unnamed.ResultImageDao2;

/** The photos of one defect value, opened from the part list's photo badge (DetectPartAdapter). */
@RunWith(RobolectricTestRunner.class)
public class DetectItemImageListActivityTest {
    /**
     * The order and defect value pair that every seeded record and the intent share; photos are
     * looked up by this pair.
     */
    private static final int DID = 70321;
    private static final int VALUE_ID = 10111;

    @After
    public void dropDatabase() throws Exception {
        // Clears the database and prefs singletons after each test so the next test opens them
        // against its own Application.
        for (Class<?> singleton : new Class<?>[]{DbManager.class, AppPrefs.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            // These are static fields, so set is called with a null target.
            instance.set(null, null);
        }
    }

    /** The badge's intent: the row's indexes, the order and the defect value. */
    private static DetectItemImageListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetectItemImageListActivity.class);
        // The screen reads this action and these bundle keys; groupIndex is handed back in the
        // result, as the first test checks.
        intent.setAction("CheckItemImageList");
        Bundle bundle = new Bundle();
        bundle.putInt("childIndex", 0);
        bundle.putInt("groupIndex", 1);
        bundle.putInt("DID", DID);
        bundle.putInt("valueId", VALUE_ID);
        bundle.putString("valueMs", "划痕");
        bundle.putString("itemName", "左前门");
        bundle.putString("itemValueName", "漆面");
        intent.putExtras(bundle);
        return Robolectric.buildActivity(DetectItemImageListActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheStoredPhotosAndHandsThemBackOnBack() {
        ResultImageModel photos = new ResultImageModel();
        photos.setDid(DID);
        photos.setValueId(VALUE_ID);
        photos.setType(3);
        photos.setKind(2);
        // Two paths in one comma-separated string, so two photo cells are expected, plus the add
        // slot.
        photos.setImgPath("/auction/images/1.jpg,/auction/images/2.jpg");
        new ResultImageDao2().save(photos);

        DetectItemImageListActivity list = open();

        // two photos and the add slot (fewer than five taken)
        assertEquals(3, ((GridView) list.findViewById(R.id.list_standard)).getAdapter().getCount());

        // Back is sent straight to onKeyDown, the path through which the screen hands its photos
        // back.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // 12 is the result code set on Back, and data carries the same comma-separated string that
        // was stored.
        assertEquals(12, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("/auction/images/1.jpg,/auction/images/2.jpg", result.getStringExtra("data"));
        assertEquals(1, result.getIntExtra("groupIndex", -1));
    }

    @Test
    public void withoutPhotosOnlyTheAddSlotShowsAndNothingIsHandedBack() {
        DetectItemImageListActivity list = open();

        assertEquals(1, ((GridView) list.findViewById(R.id.list_standard)).getAdapter().getCount());
        // The add slot's item is null: it has no photo behind it.
        assertNull(((GridView) list.findViewById(R.id.list_standard)).getAdapter().getItem(0));

        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With nothing stored, the returned data is the empty string, not null.
        assertEquals("", shadowOf(list).getResultIntent().getStringExtra("data"));
    }

    /** A stored record whose path is empty still offers the add slot. */
    @Test
    public void aRecordLeftWithoutPhotosStillOffersTheAddSlot() {
        ResultImageModel photos = new ResultImageModel();
        photos.setDid(DID);
        photos.setValueId(VALUE_ID);
        // An empty path must give no photo cells; the grid still shows only the null add slot.
        photos.setImgPath("");
        new ResultImageDao2().save(photos);

        DetectItemImageListActivity list = open();

        assertEquals(1, ((GridView) list.findViewById(R.id.list_standard)).getAdapter().getCount());
        assertNull(((GridView) list.findViewById(R.id.list_standard)).getAdapter().getItem(0));
    }

    /** The only photo deleted by its icon and 确定, then a new one taken through the add slot's 拍照. */
    @Test
    public void aShotTakenAfterTheLastPhotoWasDeletedIsKept() {
        ResultImageModel photos = new ResultImageModel();
        photos.setDid(DID);
        photos.setValueId(VALUE_ID);
        photos.setImgPath("/auction/images/1.jpg");
        new ResultImageDao2().save(photos);
        // A part-item row carrying the same image path is seeded alongside the photo record, as
        // the badge's row would have it.
        ResultDetectPartItemBean paint = new ResultDetectPartItemBean();
        paint.setDid(DID);
        paint.setPartItemValueId(VALUE_ID);
        paint.setImage("/auction/images/1.jpg");
        new DetectPartItemDao().insert(paint);
        DetectItemImageListActivity list = open();
        GridView grid = list.findViewById(R.id.list_standard);

        // Taps the first cell's delete icon, then 确定 in the confirm dialog; afterwards the record
        // for the pair is gone entirely.
        ScreenViews.fingerTap(list, grid.getChildAt(0).findViewById(R.id.delete_genearl_pic));
        Dialog question = ShadowDialog.getLatestDialog();
        ScreenViews.fingerTap(question, ScreenViews.withText(question.getWindow().getDecorView(), "确定"));
        assertNull(new ResultImageDao2().findByDidAndValueId(DID, VALUE_ID));

        // With no photos left, cell 0 is the add slot, and tapping it opens the photo-source
        // dialog.
        ScreenViews.fingerTap(list, grid.getChildAt(0));
        Dialog sources = ShadowDialog.getLatestDialog();
        ScreenViews.fingerTap(sources, ScreenViews.withText(sources.getWindow().getDecorView(), "拍照"));
        // Advances the clock 200 ms so work posted with a delay runs and the camera intent is
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the list row's press
        Intent camera = shadowOf(list).getNextStartedActivity();
        Intent shot = new Intent().putExtra("takeCount", 1).putExtra("data", "/auction/images/2.jpg");
        // Hands back the camera's answer with result code 10, a takeCount of one shot and its path
        // in data.
        shadowOf(list).receiveResult(camera, 10, shot);

        // The new record holds only the new path, and the grid now shows that photo plus the add
        // slot.
        assertEquals("/auction/images/2.jpg", new ResultImageDao2().findByDidAndValueId(DID, VALUE_ID).getImgPath());
        assertEquals(2, grid.getAdapter().getCount());
    }
}
