/*
 * Drives the material-upload flow end to end under Robolectric. A JPEG is written to external
 * storage and registered in an in-memory media store. The main screen's upload button opens the
 * photo picker, and tapping the first grid cell enables its upload button. Uploading opens the
 * submit screen. The test then reads the order saved on StandIn.SERVER and waits for the server's
 * material list to gain the file, whose stored bytes must match the ones written. delivered copies
 * an intent through a Parcel, media writes files, and materials snapshots server state under the
 * server's lock.
 */
package com.calnoza.photography.order;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.activities.PhotoPickerActivity_;
import com.calnoza.photography.activities.SubmitRequirementActivity_;
import com.calnoza.photography.fragments.RequirementFragment;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.rest.MyBackgroundTask_;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upload button opens the picker on the phone's media; the picked photo makes a new order, uploads, and the submit screen opens. */
@RunWith(RobolectricTestRunner.class)
public class UploadMaterialTest {
    /**
     * Bytes of the file placed in the media store; the final assertion compares the object stored
     * on the server with exactly these bytes.
     */
    private static final byte[] PHOTO = "a photo taken on the phone".getBytes();
    private Context context;

    @Before
    public void setUp() {
        // Server state is cleared first, so orders and materials left by other tests don't change
        // the counts checked below.
        StandIn.SERVER.reset();
        StandIn.host();
        context = RuntimeEnvironment.getApplication();
        // Registers MediaProvider under the media authority, so the app's queries and this test's
        // insert on MediaStore URIs reach the in-memory tables.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void pickedPhotoStartsAnOrderAndUploads() throws IOException {
        int userId = StandIn.signIn(context, "13800138006");
        // initData fills the application's lead-time list; the main screen is built only once that
        // list is non-empty.
        MyBackgroundTask_.getInstance_(context).initData();
        StandIn.await(() -> !MyApplication_.getInstance().getLeadTimeList().isEmpty());
        File photo = media("DCIM/Camera/IMG_0001.jpg", PHOTO);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, photo.getPath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.Images.Media.SIZE, photo.length());
        // DATE_ADDED is in seconds while lastModified is in milliseconds, hence the division by
        // 1000.
        row.put(MediaStore.Images.Media.DATE_ADDED, photo.lastModified() / 1000);
        // Every file in the same folder gets the same bucket id, since it is derived from the
        // parent path's hash.
        row.put(MediaStore.Images.Media.BUCKET_ID, photo.getParent().hashCode());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // edt_video_name belongs to the RequirementFragment's view, so the test waits until that
        // fragment has a view before looking it up.
        StandIn.await(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RequirementFragment && f.getView() != null));
        ((EditText) main.findViewById(R.id.edt_video_name)).setText("海边一日");
        main.findViewById(R.id.imgBtn_upload_material).performClick();
        Intent next = StandIn.nextScreen(main);
        assertEquals(PhotoPickerActivity_.class.getName(), next.getComponent().getClassName());

        // The picker is built from a parcelled copy of the intent, so it works on its own
        // OrderItem and not on the object the main screen put in the extras.
        Activity picker = Robolectric.buildActivity(PhotoPickerActivity_.class, delivered(next)).setup().get();
        Button upload = picker.findViewById(R.id.btn_upload);
        // Nothing is selected yet, so the upload button starts disabled.
        assertFalse(upload.isEnabled());
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        StandIn.await(() -> grid.findViewHolderForAdapterPosition(0) != null);
        // Advances the main looper's clock by a second, so main-thread work delayed up to then
        // runs before the cell is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_photo).performClick();
        // Runs the tasks the tap queued, so the button's enabled state and label are current
        // before they are asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(upload.isEnabled());
        // The label is select_count formatted with the number of selected photos; one tap gives
        // the count 1.
        assertEquals(String.format(picker.getString(R.string.select_count), 1), upload.getText().toString());

        upload.performClick();
        Intent submit = StandIn.nextScreen(picker);
        assertEquals(SubmitRequirementActivity_.class.getName(), submit.getComponent().getClassName());
        // The submit screen receives the order as a parcelable; one picked photo gives a material
        // number of 1.
        OrderItem order = submit.getParcelableExtra("orderItem");
        assertEquals(Integer.valueOf(1), order.getMaterialNumber());
        JsonObject saved;
        // The server's state is read under its lock and deep-copied, so the assertions run on a
        // snapshot while the server thread may still write.
        synchronized (StandIn.SERVER) {
            saved = StandIn.SERVER.state().getAsJsonObject("orders").getAsJsonObject(order.getOrderNo()).deepCopy();
        }
        assertEquals("海边一日", saved.get("filmTitle").getAsString());
        // The server stores the user id as a string, so the int from signIn is compared in its
        // string form.
        assertEquals(String.valueOf(userId), saved.get("userId").getAsString());

        // the file reaches OSS and the order's material list
        StandIn.await(() -> materials().size() == 1);
        JsonObject material = materials().get(0).getAsJsonObject();
        assertEquals(order.getOrderNo(), material.get("orderNo").getAsString());
        String url = material.get("materialUrl").getAsString();
        // For a URL of the form server-address/bucket/path/key, the search for "/" starts one
        // character past the server address. It finds the slash that ends the bucket, and
        // everything after it, inner slashes included, is the key.
        String key = url.substring(url.indexOf("/", StandIn.SERVER.url().length() + 1) + 1);
        // The bucket is the text between the slash after the server address and the next slash.
        String bucket = url.substring(StandIn.SERVER.url().length() + 1, url.indexOf("/", StandIn.SERVER.url().length() + 1));
        assertArrayEquals(PHOTO, StandIn.SERVER.object(bucket, key));
    }

    /** The intent as Android delivers it to another activity: through a parcel, so the picker's order is its own copy. */
    private static Intent delivered(Intent sent) {
        // The copy goes through a Parcel the same way Android delivers an intent to another
        // activity.
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            // Rewinds the parcel after writing; without it createFromParcel would start reading at
            // the end of the data.
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            // The extras are unparcelled lazily, and reading OrderItem later needs a class loader
            // that can find that class.
            copy.setExtrasClassLoader(OrderItem.class.getClassLoader());
            return copy;
        } finally {
            // The parcel goes back to the pool in the finally block even if unmarshalling throws.
            parcel.recycle();
        }
    }

    private static File media(String path, byte[] content) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // FileOutputStream fails when the parent folder doesn't exist, so the folders under
        // external storage are created first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    private static JsonArray materials() {
        synchronized (StandIn.SERVER) {
            JsonArray list = StandIn.SERVER.state().getAsJsonArray("materials");
            // The materials array is absent until the first material is saved; an empty array
            // keeps size() at 0 instead of throwing, and deepCopy lets the caller read it outside
            // the lock.
            return list == null ? new JsonArray() : list.deepCopy();
        }
    }

    /** The phone's media store: images and videos in tables of the columns a device has. */
    public static class MediaProvider extends ContentProvider {
        /**
         * In-memory database created in onCreate, holding an images table and a video table.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // Passing null creates an in-memory database, so the tables vanish with the provider.
            db = SQLiteDatabase.create(null);
            String common = MediaStore.MediaColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + MediaStore.MediaColumns.DATA + " TEXT, "
                    + MediaStore.MediaColumns.DISPLAY_NAME + " TEXT, " + MediaStore.MediaColumns.MIME_TYPE + " TEXT, "
                    + MediaStore.MediaColumns.SIZE + " INTEGER, " + MediaStore.MediaColumns.DATE_ADDED + " INTEGER, "
                    + MediaStore.Images.Media.BUCKET_ID + " TEXT, " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " TEXT";
            db.execSQL("CREATE TABLE images (" + common + ")");
            // The video table has the shared columns plus duration and artist.
            db.execSQL("CREATE TABLE video (" + common + ", " + MediaStore.Video.Media.DURATION + " INTEGER, "
                    + MediaStore.Video.Media.ARTIST + " TEXT)");
            return true;
        }

        private static String table(Uri uri) {
            // Any URI with a "video" path segment goes to the video table; all others, such as the
            // images URI used in the test, go to images.
            return uri.getPathSegments().contains("video") ? "video" : "images";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, which is appended to the request URI; a failed
            // insert returns -1 and so yields a URI ending in -1.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return db.delete(table(uri), selection, selectionArgs);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return db.update(table(uri), values, selection, selectionArgs);
        }
    }
}
