/*
 * Fetches the ringtone list from a web API on a background task, parses it with Gson into
 * RingtoneData.response, and shows it sorted in a RecyclerView through SongAdapter. The activity
 * stores itself in the static appContext so the static permission methods can check permissions,
 * show the rationale dialog and start RingtoneDownloader. Write-settings access is requested
 * through the system settings screen (request 404), and a picked contact (request 505) gets
 * RingtoneData.selectedSource as its custom ringtone. Playback in the adapter stops whenever the
 * activity pauses.
 */
package com.quavelia.ganeshringtones;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;

import ads.BannerAdLoader;
import app.menu.PermissionDialogListener;
import app.menu.RingtoneHelper;
import app.ringtone.list.SongAdapter;
import app.ringtones.main.adapter.SongComparator;
import app.ringtones.main.model.Ringtone;
import app.ringtone.RingtoneData;
import app.ringtone.RingtoneDownloader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

public class RingtoneActivity extends AppCompatActivity

{
    /**
     * Stays null until a load parses a non-null response; onPause checks for that before stopping
     * playback.
     */
    public SongAdapter adapter;
    public ProgressDialog loadingDialog;
    /**
     * Holds this activity instance, not the application context, so AlertDialog.Builder can build
     * a dialog from it; it is set in onCreate and must be set before any static method below runs.
     */
    public static Context appContext;

    public RingtoneHelper ringtoneHelper;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);

        appContext = this;

        RelativeLayout rl_ads = findViewById(R.id.rl_ads);
        // The banner is placed into the rl_ads container from the layout, so setContentView has to
        // run first.
        BannerAdLoader.load(this, rl_ads);

        ringtoneHelper = new RingtoneHelper();
        ringtoneHelper.init(this);

        // Starts the list download; the list view is only filled later in onPostExecute on the UI
        // thread.
        new LoadRingtonesTask().execute();
    }

    /**
     * On API 23 and up, when the app cannot yet write system settings, the download starts only if
     * storage, contacts and settings write permissions are all granted, and otherwise the
     * rationale dialog is shown. Below API 23, or when writing settings is already allowed, the
     * download starts at once.
     */
    public static void loadRingtonesWithPermission()
    {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(appContext))
        {

            int writeStoragePermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int writeContactPermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_CONTACTS);
            int writeSettingsPermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_SETTINGS);

            if (writeStoragePermission == PackageManager.PERMISSION_GRANTED && writeContactPermission == PackageManager.PERMISSION_GRANTED && writeSettingsPermission == PackageManager.PERMISSION_GRANTED)
            {
                // The downloader is started with an empty argument array.
                new RingtoneDownloader(appContext).execute(new String[0]);
            }
            else
            {
                showPermissionRationale();
            }
        }
        else
        {
            new RingtoneDownloader(appContext).execute(new String[0]);
        }
    }

    /**
     * Builds an alert from three string resources and shows it, attaching PermissionDialogListener
     * to the positive button; it relies on appContext being a live activity.
     */
    public static void showPermissionRationale()
    {
        String title = appContext.getResources().getString(R.string.permission_title);
        String message = appContext.getResources().getString(R.string.permission_msg);
        String okBtn = appContext.getResources().getString(R.string.permission_positive);

        PermissionDialogListener dialogListener = new PermissionDialogListener();

        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        if (message != null)
        {
            builder.setTitle(title);
        }
        if (message != null)
        {
            builder.setMessage(message);
        }
        if (okBtn != null)
        {
            builder.setPositiveButton(okBtn, dialogListener);
        }
        builder.create().show();
    }

    @TargetApi(23)
    public void requestWriteSettings()
    {

        // With the permission already granted the download starts directly; otherwise the system
        // screen for this package opens and the answer returns in onActivityResult as request 404.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED)
        {

            new RingtoneDownloader(this).execute(new String[0]);
        }
        else
        {

            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 404);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {

        super.onActivityResult(requestCode, resultCode, intent);

        // Request 505 returns a picked contact. Its id and name are read, then that contact's
        // custom ringtone is set to RingtoneData.selectedSource.
        if ((requestCode == 505) && resultCode == RESULT_OK && intent.getData() != null)
        {

            Cursor c = null;
            try
            {

                c = getContentResolver().query(intent.getData(), new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);

                if (c != null)
                {

                    // The picked contact's URI points at one row, so only the first row is read.
                    c.moveToFirst();
                    String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    c.close();

                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, RingtoneData.selectedSource);
                    // Only the row whose _ID equals the picked id is updated.
                    getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
                            ContactsContract.Contacts._ID + "=" + id, null);

                    Toast.makeText(this, RingtoneData.selectedTitle + " " + getString(R.string.success_contact_ring) + " " + name,
                            Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception err)
            {
                // On success the cursor is already closed above, so this close covers only
                // failures before or during the read.
                if (c != null)
                {
                    c.close();
                }
                Toast.makeText(this, err.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        }
        else if (requestCode == 404)
        {

            // Returning from the settings screen does not report the choice, so canWrite is
            // checked again and the download starts only if access is now allowed; otherwise
            // nothing happens.
            if (Settings.System.canWrite(this))
            {
                new RingtoneDownloader(this).execute(new String[0]);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The adapter exists only after a successful parse, so a pause before the list loads skips
        // this.
        if (adapter != null)
        {
            adapter.stopPlayback();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode)
        {
            // Request 101 needs three results, all granted, before moving on to the settings step;
            // fewer results or any denial shows the rationale again.
            case 101:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 2 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[2] == PackageManager.PERMISSION_GRANTED)
                {

                    requestWriteSettings();
                }
                else
                {

                    showPermissionRationale();
                }
                return;
            }
        }
    }

    /**
     * Runs the HTTP fetch off the UI thread and does the parsing and list setup back on the UI
     * thread.
     */
    class LoadRingtonesTask extends AsyncTask<Void, Void, String>
    {

        public LoadRingtonesTask()
        {
        }

        @Override
        public void onPreExecute()
        {
            // The dialog is created here on the UI thread and kept in the activity field so
            // onPostExecute can dismiss it.
            loadingDialog = new ProgressDialog(RingtoneActivity.this, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            loadingDialog.setMessage("Please Wait...");
            loadingDialog.show();
        }

        @Override
        public String doInBackground(Void... params)
        {

            StringBuilder sb = null;
            HttpURLConnection connection = null;

            try
            {
                final URL url = new URL("https://ringtones-api.example/ringtone_single_api?dir=AllRingtone/GaneshRingtone");
                connection = (HttpURLConnection) url.openConnection();
                final BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                sb = new StringBuilder();

                String line = null;
                // readLine drops line terminators, so a newline is appended after each line to
                // keep the body's line breaks.
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line);
                    sb.append("\n");
                }
                reader.close();

            }
            catch (Exception ex)
            {
                Log.e("ERROR", ex.getMessage(), ex);
                // Any failure, including an HTTP error status that makes getInputStream throw,
                // ends the task with null; the finally block still disconnects.
                return null;
            }
            finally
            {
                if (connection != null)
                {
                    connection.disconnect();
                }
            }
            // sb is non-null here because every path that fails to build it has already returned.
            return sb.toString();
        }

        @Override
        public void onPostExecute(String result)
        {

            if (result == null)
            {

                // The placeholder still reaches the parsing below, and any exception there or in
                // list setup is printed and shown in a toast.
                result = "THERE WAS AN ERROR";
            }

            if (loadingDialog != null && loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }

            Log.i("INFO", result);

            try
            {

                GsonBuilder parser = new GsonBuilder();
                // Dates in the JSON are parsed with this pattern, for example "3/5/21 09:30 PM".
                parser.setDateFormat("M/d/yy hh:mm a");
                RingtoneData.response = parser.create().fromJson(result, Ringtone.class);

                RecyclerView recyclerView = findViewById(R.id.recyclerview);
                recyclerView.setHasFixedSize(true);

                LinearLayoutManager layoutManager = new LinearLayoutManager(RingtoneActivity.this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());

                // Gson returns null for an empty body, in which case no adapter is attached and
                // the list stays empty.
                if (RingtoneData.response != null)
                {
                    // A fresh adapter is created for each load and replaces the one onPause stops.
                    adapter = new SongAdapter(RingtoneActivity.this);
                    recyclerView.setAdapter(adapter);

                    // Fill the adapter with the sorted list and refresh it
                    // Clearing first keeps a repeated load from duplicating entries. The source
                    // list is sorted in place before copying.
                    adapter.songs.clear();
                    Collections.sort(RingtoneData.response.ringtoneList, new SongComparator(adapter));
                    adapter.songs.addAll(RingtoneData.response.ringtoneList);
                    adapter.notifyDataSetChanged();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(RingtoneActivity.this, "THERE WAS AN ERROR", Toast.LENGTH_LONG).show();
            }

        }

    }
}
