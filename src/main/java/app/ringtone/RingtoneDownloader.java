/*
 * Downloads the audio named by RingtoneData on a background thread into a folder named after the
 * app on external storage, and reuses the file if it already exists. doInBackground returns
 * "SUCCESS" or "FAIL", and onPostExecute acts only on success. On success it registers the file in
 * MediaStore, or updates its existing row, with flags set from RingtoneData.selectedType. It then
 * sets the file as the system default for that type, opens a contact picker (type 104) or opens a
 * share chooser (type 105). The audioFile field carries the file from the background step to the
 * UI step.
 */
package app.ringtone;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import com.quavelia.ganeshringtones.RingtoneActivity;
import com.quavelia.ganeshringtones.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The raw AsyncTask type makes the result an Object, and onPostExecute casts it to String.
 */
public class RingtoneDownloader extends AsyncTask {
    public File audioFile;

    /**
     * For type 104, onPostExecute casts this context to RingtoneActivity.
     */
    public Context context;

    public RingtoneDownloader(Context context) {
        this.context = context;
    }

    @Override
    public Object doInBackground(Object[] param) {
        String status = "SUCCESS";

        try {

            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + File.separator + context.getResources().getString(R.string.app_name));
            // The result of mkdir is ignored, so a folder that already exists is fine.
            myDir.mkdir();

            // For a title X the path is <external root>/<app_name>/X, so the same title maps to
            // the same file.
            audioFile = new File(myDir, RingtoneData.selectedTitle);

            // A file that is already present counts as a success without any network access.
            if (!audioFile.exists()) {

                URL url = new URL(RingtoneData.selectedSource);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();

                try (InputStream in = c.getInputStream();
                     FileOutputStream out = new FileOutputStream(audioFile)) {

                    final byte[] buffer = new byte[1024];
                    int read;

                    // The loop stops when read returns -1 at end of stream.
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    c.disconnect();
                }

            }

        } catch (IOException e) {
            // Any IOException, including a partial write, yields FAIL, and onPostExecute then does
            // nothing. Only the download throws one, so the file here is its partial copy or none:
            // deleting it makes a retry download it again.
            audioFile.delete();
            status = "FAIL";
        }

        return status;
    }

    @Override
    public void onPostExecute(Object result) {
        String status = (String) result;
        if (status.equals("SUCCESS")) {

            final ContentResolver resolver = context.getContentResolver();

            Uri rUri;
            ContentValues values = new ContentValues();

            // All three flags start false, so only the selected type is later set true.
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);

            String txt = RingtoneData.selectedTitle;
            // Types 104 and 105 match no case here, so they show no toast and keep all three flags
            // false.
            switch (RingtoneData.selectedType) {
                case RingtoneManager.TYPE_NOTIFICATION:
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    txt = txt + context.getString(R.string.info_set_notification);
                    Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
                    break;
                case RingtoneManager.TYPE_RINGTONE:
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    txt = txt + context.getString(R.string.info_set_ringtone);
                    Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
                    break;
                case RingtoneManager.TYPE_ALARM:
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                    txt = txt + context.getString(R.string.info_set_alarm);
                    Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
                    break;
            }
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);
            values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
            values.put(MediaStore.MediaColumns.DATA, audioFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, RingtoneData.selectedTitle);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, audioFile.length());

            // The table, internal or external, is chosen from the file path.
            Uri gUri = MediaStore.Audio.Media.getContentUriForPath(audioFile.getAbsolutePath());

            // Looking up the row by its DATA path lets a repeated selection update that row
            // instead of inserting a duplicate.
            Cursor c = resolver.query(gUri, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{audioFile.getAbsolutePath()}, null);
            if (c != null && c.getCount() > 0) {

                c.moveToFirst();
                long rowId = c.getLong(0);
                try {
                    // A failed update is ignored, and the URI is still built from the existing row
                    // ID.
                    resolver.update(gUri, values,
                            MediaStore.MediaColumns.DATA + "=?", new String[]{audioFile.getAbsolutePath()});
                } catch (Exception e) {
                }

                // For example, row ID 42 gives gUri followed by "/42".
                rUri = ContentUris.withAppendedId(gUri, rowId);
                c.close();

            } else {
                if (c != null) {
                    c.close();
                }
                // insert can return null, and then no action follows.
                rUri = resolver.insert(gUri, values);
            }

            if (rUri != null) {
                switch (RingtoneData.selectedType) {
                    // assign the ringtone to a contact picked by the user
                    case 104:
                        // From here on, RingtoneData.selectedSource holds the content URI, not the
                        // download URL.
                        RingtoneData.selectedSource = rUri.toString();
                        // Request code 505 marks this contact pick when the result returns to the
                        // activity.
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        ((RingtoneActivity) context).startActivityForResult(intent, 505);
                        break;
                    // share the audio file
                    case 105:
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, rUri);
                        shareIntent.setType("audio/mp3");
                        // This lets the receiving app read the content URI.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(shareIntent, "Share Audio File"));
                        break;
                    default:
                        // Any type other than 104 and 105 is passed unchanged as the type whose
                        // system default is set.
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneData.selectedType, rUri);
                        break;
                }
            }
        }
    }
}
