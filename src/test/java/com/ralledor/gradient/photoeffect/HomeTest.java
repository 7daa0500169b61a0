/*
 * Robolectric tests of the launch flow: the splash screen starts ActivityHome only after its timer
 * and starts nothing if it is destroyed first, and ActivityHome's gallery pick is checked for both
 * a cancel and a picked image.
 */
package com.ralledor.gradient.photoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import host.HostApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void splashOpensHomeAfterItsTimerAndFinishes() throws Exception {
		Activity splash = Robolectric.setupActivity(Splash_screen.class);
		// Nothing is started at once; the home screen has to wait for the splash timer.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		// Waits up to runUntil's 10 s for the splash to finish itself.
		HostApp.runUntil(() -> splash.isFinishing());
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashLeftBeforeItsTimerOpensNothing() throws Exception {
		// Runs the whole lifecycle through destroy before the timer can fire.
		Activity splash = Robolectric.buildActivity(Splash_screen.class).setup().pause().stop().destroy().get();
		// Waits 4.5 s in real time, then checks that the destroyed splash still started nothing.
		Thread.sleep(4500);
		assertNull(shadowOf(splash).peekNextStartedActivity());
	}

	@Test
	public void pickOpensThePickedPhotoAndCancelStaysHome() {
		// Path is static and survives earlier tests, so it is cleared here to prove that a cancel
		// leaves it untouched.
		ActivityHome.Path = null;
		ActivityHome home = Robolectric.setupActivity(ActivityHome.class);
		ShadowActivity shadow = shadowOf(home);

		home.findViewById(R.id.btn_gallery).performClick();
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// A cancel returns RESULT_CANCELED with null data, which onActivityResult rejects, so
		// nothing is set or started.
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(ActivityHome.Path);
		assertNull(shadow.getNextStartedActivity());

		home.findViewById(R.id.btn_gallery).performClick();
		// Registers the path in HostApp's MediaStore so that getRealPathFromURI can turn the
		// returned content Uri back into it.
		Uri picked = HostApp.addImage(home, "/sdcard/DCIM/picked.jpg");
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("/sdcard/DCIM/picked.jpg", ActivityHome.Path);
		assertEquals(ActivityMain.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}
}
