/*
 * Exercises the row actions against the stub ringtone server: setting the default ringtone,
 * notification and alarm, a contact's ringtone and sharing, plus the cases where the file already
 * exists, a download fails or is cut off, and the permission steps. Each test opens the list
 * through RingtoneActivityTest's helpers, presses a row icon, waits for background work, then
 * checks the resolver's recorded inserts, the saved file, the system defaults and the latest
 * toast.
 */
package com.quavelia.ganeshringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import app.ringtone.RingtoneData;
import app.ringtone.list.SongAdapter;

@RunWith(RobolectricTestRunner.class)
public class RingtoneActionsTest {

    /**
     * Used only for its helpers and its server field; its own tests do not run from here.
     */
    final RingtoneActivityTest list = new RingtoneActivityTest();
    RingtoneActivity activity;
    SongAdapter.SongViewHolder row;
    ShadowContentResolver resolver;

    /**
     * Before each test a fresh server and list start, and the first row and the resolver recording
     * MediaStore inserts are kept.
     */
    @Before
    public void startList() throws Exception {
        activity = list.startList();
        row = RingtoneActivityTest.row(activity, 0);
        resolver = shadowOf(activity.getContentResolver());
    }

    /**
     * Stops the server even when a test fails, so the next test can start its own.
     */
    @After
    public void stopServer() {
        list.stopServer();
    }

    File saved() {
        // The expected file for the first song: a folder named after the app under external
        // storage, and the title with no extension.
        return new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/Chant 1");
    }

    List<ShadowContentResolver.InsertStatement> press(View button) throws Exception {
        // The click queues a background download, so the wait must come before the inserts are
        // read.
        button.performClick();
        RingtoneActivityTest.finishBackgroundWork();
        // The list holds every insert since the test began, not only this press's.
        return resolver.getInsertStatements();
    }

    Uri inserted(int index) {
        // Relies on the resolver giving the n-th insert the id n + 1, so index 0 maps to id 1.
        return ContentUris.withAppendedId(resolver.getInsertStatements().get(index).getUri(), index + 1);
    }

    @Test
    public void setsTheDefaultRingtoneNotificationAndAlarm() throws Exception {
        // The arrays line up by index: a button, its RingtoneManager type, its MediaStore flag and
        // its toast.
        View[] buttons = {row.ringtoneIcon, row.notificationIcon, row.alarmIcon};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM};
        int[] toasts = {R.string.info_set_ringtone, R.string.info_set_notification, R.string.info_set_alarm};
        for (int i = 0; i < 3; i++) {
            // get(i) works because inserts build up over the loop: the third press finds three,
            // and its own is the last.
            ContentValues values = press(buttons[i]).get(i).getContentValues();
            assertEquals(saved().getPath(), values.getAsString(MediaStore.MediaColumns.DATA));
            assertTrue(values.getAsBoolean(flags[i]));
            // The system default for this type must point at the row just inserted; the first pass
            // expects id 1.
            assertEquals(inserted(i), RingtoneManager.getActualDefaultRingtoneUri(activity, types[i]));
            // Title and message are joined with no space between them.
            assertEquals("Chant 1" + activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        // The saved bytes must match the stub file exactly, proving the download wrote it whole.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/ringtones/AllRingtone/GaneshRingtone/Chant 1.wav")),
                Files.readAllBytes(saved().toPath()));
    }

    /** Stands where a device's contacts provider would be, with one contact. */
    public static class Contacts extends ContentProvider {
        static ContentValues updated;
        static String where;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Needs a two-column projection; the one row gives the URI's last segment as the first
            // column and a fixed name as the second.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "Asha"});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Keeps the last update's values and selection so the test can check what was written
            // and to which row.
            updated = values;
            where = selection;
            return 1;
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
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void setsAPickedContactsRingtone() throws Exception {
        // Registered under the contacts authority so the activity's queries and updates reach this
        // class.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        press(row.contactIcon);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The pick must use request code 505 so that its result comes back to the right handler.
        assertEquals(505, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());

        // Returns contact 7 as if picked, which leads to the download and then the update.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        // The contact's custom ringtone must be the URI of the file just inserted, id 1.
        assertEquals(inserted(0).toString(), Contacts.updated.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("_id=7", Contacts.where);
        // Unlike the default-type toasts, this one puts spaces around the fixed text and ends with
        // the contact's name.
        assertEquals("Chant 1 " + activity.getString(R.string.success_contact_ring) + " Asha",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheFile() throws Exception {
        // Sharing still registers the file, since the chooser is handed its content URI.
        press(row.shareIcon);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/mp3", share.getType());
        assertEquals(inserted(0), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing must leave the default ringtone unset.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void aFileAlreadyThereIsNotDownloadedAgain() throws Exception {
        // A three-byte file already at the saved path plays the part of an earlier download.
        saved().getParentFile().mkdirs();
        Files.write(saved().toPath(), new byte[]{1, 2, 3});
        press(row.ringtoneIcon);
        // The bytes are unchanged, so the press used the file without fetching it again.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved().toPath()));
        assertEquals(inserted(0), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void aFailedDownloadSetsNothing() throws Exception {
        // A path the stub server does not serve makes this download fail.
        activity.adapter.songs.get(0).source = "https://ringtones-api.example/AllRingtone/missing.wav";
        assertTrue(press(row.ringtoneIcon).isEmpty());
        // With the server gone, the second row cannot connect at all; clearing the field keeps the
        // After method from stopping it twice.
        list.stopServer();
        list.server = null;
        assertTrue(press(RingtoneActivityTest.row(activity, 1).ringtoneIcon).isEmpty());

        // Neither failure may leave a file: an absent folder and an empty one both pass.
        assertFalse(saved().getParentFile().exists() && saved().getParentFile().list().length > 0);
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadCutOffMidwayIsFetchedWholeOnRetry() throws Exception {
        String source = activity.adapter.songs.get(0).source;
        // Port 0 lets the system pick a free port; the socket closes after the press.
        try (ServerSocket cutting = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket socket = cutting.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads the request headers up to the blank line that ends them, so the reply
                    // follows the full request.
                    while (!request.readLine().isEmpty()) {
                    }
                    // The chunk header announces 0x400 bytes but only four follow before the
                    // socket closes, so the download ends early.
                    socket.getOutputStream().write(
                            "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\nRIFF".getBytes());
                } catch (Exception e) {
                }
            }).start();
            activity.adapter.songs.get(0).source = "http://localhost:" + cutting.getLocalPort() + "/Chant 1.wav";
            assertTrue(press(row.ringtoneIcon).isEmpty());
        }
        activity.adapter.songs.get(0).source = source;
        // With the real source back, the retry must not take the partial file as already
        // downloaded.
        press(row.ringtoneIcon);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/ringtones/AllRingtone/GaneshRingtone/Chant 1.wav")),
                Files.readAllBytes(saved().toPath()));
    }

    @Test
    public void permissionStepsLeadToTheDownload() throws Exception {
        // Without the grant to write settings, as after an install.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_DEFAULT);
        assertFalse(Settings.System.canWrite(activity));

        // Without that grant, the ringtone press shows a rationale dialog instead of downloading.
        row.ringtoneIcon.performClick();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the request made by the OK handler be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_SETTINGS};
        assertArrayEquals(asked, request.requestedPermissions);

        int granted = PackageManager.PERMISSION_GRANTED;
        // A single denied permission brings up a new dialog rather than going on.
        activity.onRequestPermissionsResult(101, asked, new int[]{granted, PackageManager.PERMISSION_DENIED, granted});
        assertNotSame(rationale, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // All three are granted, yet settings still cannot be written, so the system screen for
        // that grant opens with request code 404.
        activity.onRequestPermissionsResult(101, asked, new int[]{granted, granted, granted});
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(404, settings.requestCode);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());

        // Coming back from that screen without the grant downloads nothing.
        activity.onActivityResult(404, Activity.RESULT_CANCELED, null);
        RingtoneActivityTest.finishBackgroundWork();
        assertFalse(saved().exists());

        // With the grant in place, the same result runs the pending download and makes one insert.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        activity.onActivityResult(404, Activity.RESULT_CANCELED, null);
        RingtoneActivityTest.finishBackgroundWork();
        assertEquals(1, resolver.getInsertStatements().size());

        // A later all-granted result goes straight to a download, now that settings can be
        // written.
        activity.onRequestPermissionsResult(101, asked, new int[]{granted, granted, granted});
        RingtoneActivityTest.finishBackgroundWork();
        assertEquals(2, resolver.getInsertStatements().size());
        // The selection made by the first press is still the one in use.
        assertEquals("Chant 1", RingtoneData.selectedTitle);
    }
}
