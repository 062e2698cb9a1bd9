/*
 * Part of the phone stand-in (see Device): its camera, gallery and media store, on real files.
 * - The camera delivers the picture or the short video it was given (Driver.camera(file)) where the
 *   app takes a picture (android.hardware.Camera.takePicture) or records (MediaRecorder.stop), and
 *   the display creates the surfaces the preview asks for.
 * - The media store (the system's MediaProvider, authority "media") keeps its rows in SQLite: the
 *   files of a gallery folder (Driver.gallery(folder)) and what the app saves through it; it answers
 *   the app's queries on the images, video and files tables and opens the files.
 * - The media framework reads a video's length from its MP4 header (MediaMetadataRetriever, the
 *   player).
 * The shadows are registered in robolectric.properties.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

public class Media {
    /** What the camera sees: the last picture and the last video it was given. */
    static File picture;
    static File video;
    private static Store store;
    private static final Map<SurfaceView, Boolean> shown = new WeakHashMap<>();

    /** Installs the media store; the player reads what it can. */
    static void install() {
        store = Robolectric.setupContentProvider(Store.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            File file = file(source);
            return file == null ? null : new ShadowMediaPlayer.MediaInfo((int) durationMs(file), 0);
        });
    }

    /** The camera shows this file next: a picture (.jpg/.png) or a video (.mp4). */
    static void camera(File file) {
        if (isVideo(file.getName())) {
            video = file;
        } else {
            picture = file;
        }
    }

    /** Puts every picture and video of the folder into the gallery; returns how many. */
    static int gallery(File folder) {
        File[] files = folder.listFiles();
        int n = 0;
        for (File f : files == null ? new File[0] : files) {
            String mime = mime(f.getName());
            if (f.isFile() && mime != null) {
                store.add(f, folder.getName(), mime, f.lastModified() / 1000);
                n++;
            }
        }
        return n;
    }

    /** The display creates the surfaces of the windows' surface views (a camera preview, a player). */
    static void showSurfaces(List<View> windows) {
        for (View window : windows) {
            showSurfaces(window);
        }
    }

    private static void showSurfaces(View view) {
        if (view instanceof SurfaceView && view.isAttachedToWindow() && shown.put((SurfaceView) view, true) == null) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.OPAQUE, Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static boolean isVideo(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".mp4") || n.endsWith(".mov");
    }

    private static String mime(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        return n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".mov") ? "video/quicktime" : null;
    }

    /** The length of an MP4 (or MOV) from its movie header ("mvhd"); 0 when there is none. */
    static long durationMs(File file) {
        try {
            byte[] b = Files.readAllBytes(file.toPath());
            for (int i = 4; i + 32 < b.length; i++) {
                if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                    boolean v1 = b[i + 4] == 1;
                    int at = i + 8 + (v1 ? 16 : 8);
                    long scale = number(b, at, 4);
                    long duration = number(b, at + 4, v1 ? 8 : 4);
                    return scale == 0 ? 0 : duration * 1000 / scale;
                }
            }
        } catch (IOException ignored) {
        }
        return 0;
    }

    private static long number(byte[] b, int at, int len) {
        long v = 0;
        for (int i = 0; i < len; i++) {
            v = v << 8 | (b[at + i] & 0xff);
        }
        return v;
    }

    /** The file a player's or retriever's source names (a path, a file: or a media store uri). */
    private static File file(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return file(RuntimeEnvironment.getApplication(), Uri.parse((String) f.get(source)));
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    static File file(Context context, Uri uri) {
        String path = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                path = c != null && c.moveToFirst() ? c.getString(0) : null;
            }
        }
        return path != null && new File(path).isFile() ? new File(path) : null;
    }

    /** The media store: one "files" table as the real one keeps, with images (1) and videos (3). */
    public static class Store extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, bucket_display_name TEXT,"
                    + " relative_path TEXT, mime_type TEXT, media_type INTEGER, duration INTEGER, _size INTEGER,"
                    + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, width INTEGER, height INTEGER)");
            return true;
        }

        long add(File file, String bucket, String mime, long dateAdded) {
            ContentValues v = new ContentValues();
            v.put("_data", file.getAbsolutePath());
            v.put("_display_name", file.getName());
            v.put("bucket_display_name", bucket);
            v.put("mime_type", mime);
            v.put("media_type", mime.startsWith("video/") ? 3 : 1);
            v.put("duration", mime.startsWith("video/") ? durationMs(file) : 0);
            v.put("_size", file.length());
            v.put("date_added", dateAdded);
            v.put("date_modified", dateAdded);
            v.put("datetaken", dateAdded * 1000);
            return db.insert("files", null, v);
        }

        /** content://media/external/{images|video}/media[/id] or .../file[/id]: the rows' condition. */
        private String where(Uri uri, String selection) {
            List<String> seg = uri.getPathSegments();
            String w = seg.contains("images") ? "media_type=1" : seg.contains("video") ? "media_type=3" : "1=1";
            String last = uri.getLastPathSegment();
            if (last != null && last.matches("\\d+")) {
                w += " AND _id=" + last;
            }
            return selection == null || selection.isEmpty() ? w : w + " AND (" + selection + ")";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // sizes change as the app writes what it saved
            try (Cursor c = db.query("files", new String[]{"_id", "_data"}, null, null, null, null, null)) {
                while (c.moveToNext()) {
                    ContentValues v = new ContentValues();
                    v.put("_size", new File(c.getString(1)).length());
                    db.update("files", v, "_id=" + c.getLong(0), null);
                }
            }
            return db.query("files", projection, where(uri, selection), args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }

        /** A new picture or video: the file goes under external storage at its relative path. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String relative = values.getAsString("relative_path");
            File dir = new File(Environment.getExternalStorageDirectory(), relative == null ? "" : relative);
            dir.mkdirs();
            File file = new File(dir, values.getAsString("_display_name"));
            try {
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
            String mime = values.getAsString("mime_type");
            if (mime == null) {
                mime = uri.getPathSegments().contains("video") ? "video/mp4" : "image/jpeg";
            }
            long now = System.currentTimeMillis() / 1000;
            long id = add(file, dir.getName(), mime, now);
            ContentValues rel = new ContentValues();
            rel.put("relative_path", relative);
            db.update("files", rel, "_id=" + id, null);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
                if (!c.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("files", where(uri, selection), args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("files", values, where(uri, selection), args);
        }
    }

    /** The camera hands over the picture it was given. */
    @Implements(Camera.class)
    public static class CameraShadow extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (picture == null) {
                throw new RuntimeException("the camera sees nothing: give it a picture (camera <file>)");
            }
            if (shutter != null) {
                shutter.onShutter();
            }
            try {
                byte[] data = Files.readAllBytes(picture.toPath());
                if (jpeg != null) {
                    jpeg.onPictureTaken(data, camera);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The recorder writes the video the camera was given into its output when it stops. */
    @Implements(MediaRecorder.class)
    public static class RecorderShadow extends ShadowMediaRecorder {
        private String path;
        private FileDescriptor fd;

        @Implementation
        protected void setOutputFile(String path) {
            this.path = path;
            super.setOutputFile(path);
        }

        @Implementation
        protected void setOutputFile(FileDescriptor fd) {
            this.fd = fd;
            super.setOutputFile(fd);
        }

        @Implementation
        protected void stop() {
            if (video == null) {
                throw new RuntimeException("the camera sees nothing: give it a video (camera <file>)");
            }
            try (FileOutputStream out = fd != null ? new FileOutputStream(fd) : new FileOutputStream(path)) {
                out.write(Files.readAllBytes(video.toPath()));
                out.flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            super.stop();
        }
    }

    /** Reads a video's length from the file itself. */
    @Implements(MediaMetadataRetriever.class)
    public static class RetrieverShadow extends ShadowMediaMetadataRetriever {
        private File source;

        @Implementation
        protected void setDataSource(String path) {
            source = new File(path);
            super.setDataSource(path);
        }

        @Implementation
        protected void setDataSource(Context context, Uri uri) {
            source = file(context, uri);
            super.setDataSource(context, uri);
        }

        @Implementation
        protected String extractMetadata(int key) {
            if (key == MediaMetadataRetriever.METADATA_KEY_DURATION && source != null && source.isFile()) {
                return String.valueOf(durationMs(source));
            }
            return super.extractMetadata(key);
        }
    }
}
