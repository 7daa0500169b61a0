// The start, doing the host's part and no more: it runs the app from its launcher on the stand-in
// device (see host.HostApp) and answers the gallery with the photo given as -Dphoto=<path>.
package com.ralledor.gradient.photoeffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.util.function.BooleanSupplier;

import host.HostApp;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		String photo = System.getProperty("photo", "");
		if (BitmapFactory.decodeFile(photo) == null) {
			System.out.println("Cannot read the photo '" + photo + "': give one as -Dphoto=/path/to/photo.jpg");
			return;
		}
		Activity splash = Robolectric.setupActivity(Splash_screen.class);
		System.out.println("Screen: Splash_screen");
		HostApp.runUntil(() -> splash.isFinishing());
		Activity home = Robolectric.buildActivity(ActivityHome.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		System.out.println("Screen: ActivityHome");

		home.findViewById(R.id.btn_gallery).performClick();
		Uri picked = HostApp.addImage(home, photo);
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class, shadowOf(home).getNextStartedActivity()).setup().get();
		System.out.println("Screen: ActivityMain, photo " + ActivityHome.Path);
		GPUImageView preview = main.findViewById(R.id.gpuimage);
		BooleanSupplier shown = () -> ReflectionHelpers.getField(preview.getGPUImage(), "mCurrentBitmap") != null;
		HostApp.runUntil(shown);
		System.out.println("Loaded: " + main.b_small.getWidth() + "x" + main.b_small.getHeight() + " pixels, "
				+ (shown.getAsBoolean() ? "shown in the preview" : "not shown"));
	}
}
