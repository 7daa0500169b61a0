/*
 * Starts the gallery picker and, when an image comes back, resolves its content Uri to a file path
 * through ActivityMain.getRealPathFromURI, keeps it in the static Path and only then starts
 * ActivityMain. Path is the only thing handed to the next screen, which is why it is set before
 * that start.
 */
package com.ralledor.gradient.photoeffect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

/**
 * Home screen. Its one button opens the gallery, and the picked image's path goes into Path
 * before ActivityMain opens it. A cancelled pick stays here.
 */
public class ActivityHome extends Activity {
	/**
	 * Static, so it outlives this activity; a cancelled pick leaves the earlier value in place.
	 */
	public static String Path;
	private static final int PICK_IMAGE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			Path = ActivityMain.getRealPathFromURI(this, data.getData());
			startActivity(new Intent(this, ActivityMain.class));
		}
	}
}
