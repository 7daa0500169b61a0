/*
 * Robolectric tests that drive ActivityMain through its views. Before each test a 40x30 JPEG is
 * written, its path is put in ActivityHome.Path and ActivityMain is started, and setup waits until
 * the GPUImage holds a bitmap. Helpers open the options popup, tap a menu row and then a button of
 * the confirm dialog, and read the custom toast's text. Background saves are awaited with
 * HostApp.runUntil, and the tests expect saved files in the public Pictures folder under Wood.
 */
package com.ralledor.gradient.photoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import host.HostApp;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
	private ActivityMain main;
	private GPUImageView preview;
	/**
	 * The save folder the tests expect; the save test checks that it does not exist after a cancel
	 * and that it holds exactly one file after one save.
	 */
	private final File wood = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wood");

	@Before
	public void openPhoto() throws Exception {
		// 40x30 so that the size checks in opensThePhotoAtPath can tell that the loaded bitmap is
		// this file.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Set before the activity starts, because this static field is how ActivityMain gets the
		// photo.
		ActivityHome.Path = photo.getPath();
		main = Robolectric.setupActivity(ActivityMain.class);
		preview = main.findViewById(R.id.gpuimage);
		// Loading is asynchronous, so setup waits until the GPUImage holds a bitmap, for
		// runUntil's 10 s at most.
		HostApp.runUntil(() -> shown() != null);
	}

	private Bitmap shown() {
		// Reads GPUImage's private mCurrentBitmap field by reflection; null means nothing is
		// loaded yet.
		return ReflectionHelpers.getField(preview.getGPUImage(), "mCurrentBitmap");
	}

	/** Taps the options button and returns the menu it shows. */
	private PopupWindow openMenu() {
		main.findViewById(R.id.img_option).performClick();
		// QuickAction is a PopupWindow, so the application's latest popup is the menu the tap just
		// showed.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the menu item at pos, then the confirm dialog's button. */
	private void choose(int pos, int button) {
		((ViewGroup) openMenu().getContentView()).getChildAt(pos).performClick();
		// The menu row tap opens a confirm AlertDialog; button is AlertDialog.BUTTON_POSITIVE or
		// BUTTON_NEGATIVE.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	private String toast() {
		// The toast uses a custom view, so the text is read from its Txt_Loading TextView.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.Txt_Loading)).getText().toString();
	}

	@Test
	public void opensThePhotoAtPath() {
		// b_small keeps the source size: the photo is 40x30, so the bitmap must be 40x30 too.
		assertEquals(40, main.b_small.getWidth());
		assertEquals(30, main.b_small.getHeight());
		assertNotNull(shown());
		// AdView here never calls its listener, so the banner is expected to stay GONE.
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void thumbnailTapSetsItsEffectAlsoOverTheSameClass() {
		ViewGroup thumbnails = main.findViewById(R.id.lyt_image);
		// Child 1 is the second thumbnail, which is GRAYSCALE in FilterType order.
		thumbnails.getChildAt(1).performClick();
		GPUImageFilter first = preview.getFilter();
		assertEquals(GPUImageGrayscaleFilter.class, first.getClass());
		thumbnails.getChildAt(1).performClick();
		assertEquals(GPUImageGrayscaleFilter.class, preview.getFilter().getClass());
		// A second tap on the same thumbnail must install a new filter instance even though its
		// class is the same.
		assertNotSame(first, preview.getFilter());
	}

	@Test
	public void optionsMenuListsTheActionsAndReportsTheTappedOne() {
		PopupWindow menu = openMenu();
		assertTrue(menu.isShowing());
		ViewGroup items = (ViewGroup) menu.getContentView();
		// Three rows in order: Save Image, Share Image and Set As Wall.
		assertEquals(3, items.getChildCount());
		assertEquals("Save Image", ((TextView) items.getChildAt(0)).getText().toString());
		assertEquals("Set As Wall", ((TextView) items.getChildAt(2)).getText().toString());
		items.getChildAt(1).performClick();
		assertFalse(menu.isShowing());
		// Tapping the row at index 1 must leave 2 in Option and open the Share Image confirm
		// dialog.
		assertEquals(2, main.Option);
		assertEquals("Share Image", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void saveWritesTheFilteredPhotoAndCancelWritesNothing() throws Exception {
		// Cancel comes first: it must write nothing, not even create the folder.
		choose(0, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(wood.exists());

		choose(0, AlertDialog.BUTTON_POSITIVE);
		// The save finishes in the background and ends with a toast, so the test waits for that.
		HostApp.runUntil(() -> ShadowToast.getLatestToast() != null);
		File[] saved = wood.listFiles();
		assertEquals(1, saved.length);
		// The saved name is only digits followed by .jpg.
		assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
		BitmapFactory.Options jpeg = new BitmapFactory.Options();
		// With HostApp.Gpu the bitmap comes back unfiltered, so the saved JPEG keeps the preview
		// bitmap's width.
		assertEquals(shown().getWidth(), BitmapFactory.decodeFile(saved[0].getPath(), jpeg).getWidth());
		assertEquals("image/jpeg", jpeg.outMimeType);
		// The latest dialog must be closed by the time the toast appears.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The toast carries the content Uri that HostApp.Scanner got from the MediaStore for the
		// saved file.
		assertTrue(toast().startsWith("Saved \ncontent://media/"));
	}

	@Test
	public void shareSendsTheSavedFile() throws Exception {
		choose(1, AlertDialog.BUTTON_POSITIVE);
		// Sharing saves first, so the test waits until an activity start is queued.
		HostApp.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		File saved = wood.listFiles()[0];
		assertEquals(Uri.parse("file://" + saved.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void setAsWallSetsTheSavedWallJpg() throws Exception {
		choose(2, AlertDialog.BUTTON_POSITIVE);
		HostApp.runUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Set Successfully!!", toast());
		assertTrue(new File(wood, "wall.jpg").exists());
		HostApp.Wallpaper wallpaper = Shadow.extract(WallpaperManager.getInstance(main));
		// HostApp.Wallpaper kept the bitmap it was given, and it must match the decoded wall.jpg
		// pixel for pixel.
		assertTrue(wallpaper.bitmap.sameAs(BitmapFactory.decodeFile(new File(wood, "wall.jpg").getPath())));
		// The WALLPAPER flag must be false once setting the wallpaper is done.
		assertFalse(main.WALLPAPER);
	}
}
