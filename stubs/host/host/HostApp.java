// Stand-ins for the parts of a device that Robolectric lacks, for every test and for the start
// (src/test/resources/robolectric.properties names them): a GL ES 2.0 device, the MediaStore
// provider, the GPU, the media scanner and the WallpaperManager.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class HostApp extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ConfigurationInfo gles2 = new ConfigurationInfo();
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	/** Lets background work run and idles the main looper until done holds, for 10 s at most. */
	public static void runUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Adds the image file at path to the MediaStore, as the gallery and the scanner do, and returns its Uri. */
	public static Uri addImage(Context context, String path) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, path);
		return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/** MediaStore: keeps the inserted paths; row n holds the n-th path in its DATA column. */
	public static class Media extends ContentProvider {
		private final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public synchronized Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
			// Looks up by id only; unlike the real MediaStore, it ignores the projection,
			// selection and order.
			cursor.addRow(new Object[] { paths.get((int) ContentUris.parseId(uri) - 1) });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The GPU, which Robolectric has not: the bitmap comes back unfiltered. */
	@Implements(GPUImage.class)
	public static class Gpu {
		@Implementation
		protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
			// Returns the input bitmap itself, unfiltered, where GPUImage renders the filter on
			// the GPU.
			return bitmap;
		}
	}

	/** The media scanner: adds each file to the MediaStore and calls back with its content Uri. */
	@Implements(MediaScannerConnection.class)
	public static class Scanner {
		@Implementation
		protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
				MediaScannerConnection.OnScanCompletedListener callback) {
			for (String path : paths) {
				// Registers each path at once and calls back synchronously, where the real scanner
				// works asynchronously.
				Uri uri = addImage(context, path);
				if (callback != null)
					callback.onScanCompleted(path, uri);
			}
		}
	}

	/** The WallpaperManager: keeps the bitmap it is set to. */
	@Implements(WallpaperManager.class)
	public static class Wallpaper {
		public Bitmap bitmap;

		@Implementation
		protected void setBitmap(Bitmap bitmap) {
			// Only stores the bitmap, where the real manager sets the device wallpaper.
			this.bitmap = bitmap;
		}
	}
}
