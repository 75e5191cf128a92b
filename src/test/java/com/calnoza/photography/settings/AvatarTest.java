/*
 * Covers the avatar under Robolectric against StandIn.SERVER. In one test a 200x200 JPEG in the
 * cache is served by Album, a one-row media provider. Settings opens the portrait picker, tapping
 * the row opens the crop screen, and confirming it finishes with 1112. The saved avatar preference
 * must then equal the user's avatar on the server, and its object must exist in storage. Returning
 * 1112 to the picker makes it finish with 1111. The other test only checks that tapping the mine
 * tab's avatar starts PortraItViewActivity_, and that the screen can be set up.
 */
package com.calnoza.photography.settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.activities.PortraItViewActivity_;
import com.calnoza.photography.activities.PortraltPhotoPickerActivity_;
import com.calnoza.photography.activities.SettingActivity_;
import com.calnoza.photography.activities.UploadProtralyActivity_;
import com.calnoza.photography.customview.cropper.CropImageView;
import com.calnoza.photography.fragments.RequirementFragment;
import com.calnoza.photography.prefs.MyPrefs_;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The avatar full screen from the mine tab; a new one picked in settings, cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    /** The app's OSS client takes the server's address when the application starts. */
    @Before
    public void setUp() {
        // Server state is cleared before each test, so users and stored objects from other tests
        // don't match.
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void thePickedPhotoBecomesTheAvatar() throws IOException {
        int userId = StandIn.signIn(RuntimeEnvironment.getApplication(), "13900000035");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera/me.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 200x200 JPEG is written so the crop screen can decode it into a bitmap.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The static field is set before the provider is created, since query reads the photo from
        // it on each call.
        Album.photo = photo;
        // Registers Album under the "media" authority, so the picker's media-store query returns
        // its single row.
        Robolectric.buildContentProvider(Album.class).create("media");

        SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        settings.findViewById(R.id.rl_avatar).performClick();
        Intent next = StandIn.nextScreen(settings);
        assertEquals(PortraltPhotoPickerActivity_.class.getName(), next.getComponent().getClassName());
        PortraltPhotoPickerActivity_ picker = Robolectric.buildActivity(PortraltPhotoPickerActivity_.class, next).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        StandIn.await(() -> grid.getAdapter().getItemCount() == 1);
        // RecyclerView makes view holders only during layout, so the grid is measured and laid out
        // by hand before row 0 is tapped.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent crop = StandIn.nextScreen(picker);
        assertEquals(UploadProtralyActivity_.class.getName(), crop.getComponent().getClassName());

        UploadProtralyActivity_ upload = Robolectric.buildActivity(UploadProtralyActivity_.class, crop).setup().get();
        CropImageView thumb = upload.findViewById(R.id.photo_thumb);
        StandIn.await(() -> thumb.getDrawable() instanceof BitmapDrawable);
        ((MyTitleBar) upload.findViewById(R.id.myTitleBar)).getmRightTextView().performClick();
        StandIn.await(upload::isFinishing);
        // The crop screen finishes with 1112 after the upload succeeds.
        assertEquals(1112, shadowOf(upload).getResultCode());

        String avatar = new MyPrefs_(upload).avatar().get();
        synchronized (StandIn.SERVER) {
            // The avatar in the app's preferences must equal the one the server stored for the
            // user; the server is read under its lock.
            assertEquals(avatar, user(userId).get("avatar").getAsString());
        }
        // The stored object's key is the part of the avatar URL from "userportrait/" onward.
        assertNotNull(StandIn.SERVER.object("calnoza", avatar.substring(avatar.indexOf("userportrait/"))));

        // Returns the crop screen's 1112 to the picker, which then finishes with result 1111.
        shadowOf(picker).receiveResult(crop, 1112, null);
        assertTrue(picker.isFinishing());
        assertEquals(1111, shadowOf(picker).getResultCode());
    }

    /** The device's media store: one photo. */
    public static class Album extends ContentProvider {
        /**
         * Photo that query lists; the test sets it before the provider is created.
         */
        static File photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every call returns the same one-row cursor with the image columns the picker reads,
            // whatever the projection or selection.
            MatrixCursor album = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME});
            album.addRow(new Object[]{1, photo.getPath(), "1", "Camera", 1L, photo.length(), "me.jpg"});
            return album;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    static com.google.gson.JsonObject user(int userId) {
        // The caller reads the result inside a synchronized block on the server.
        return StandIn.SERVER.state().getAsJsonObject("users").getAsJsonObject(String.valueOf(userId));
    }

    @Test
    public void theAvatarOpensFullScreen() {
        StandIn.signIn(RuntimeEnvironment.getApplication(), "13900000036");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The main screen must have its RequirementFragment before the tab switch.
        StandIn.await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RequirementFragment));
        main.findViewById(R.id.imgBtn_mine).performClick();
        // Runs the queued tab switch so the mine tab's avatar view exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.img_avatar).performClick();
        Intent next = StandIn.nextScreen(main);
        assertEquals(PortraItViewActivity_.class.getName(), next.getComponent().getClassName());
        // Only checks that the full-screen avatar activity can be set up from the intent it was
        // sent.
        Robolectric.buildActivity(PortraItViewActivity_.class, next).setup();
    }
}
