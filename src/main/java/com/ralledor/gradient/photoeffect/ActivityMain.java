/*
 * Shows the image stored at ActivityHome.Path in a GPU view and lets the user swap effect filters
 * and then save, share or set the result as wallpaper. The quick-action menu records the chosen
 * action in Option and opens a confirm dialog. Confirming starts a GPUImage save that opens the
 * loading dialog in PB. onPictureSaved then hides PB and branches on Option and the WALLPAPER
 * flag. So PB must be assigned by saveImage or saveImageForWALL before that callback arrives.
 */
package com.ralledor.gradient.photoeffect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.sample.GPUImageFilterTools;

public class ActivityMain extends Activity implements
		GPUImage.OnPictureSavedListener {
	/**
	 * Loading dialog opened by each save call and hidden in onPictureSaved.
	 */
	LodingDialog PB;

	private GPUImageView mGPUImageView;
	private GPUImageFilter mFilter;
	/**
	 * Decoded from the same file as the GPU view; Effect2 renders every filter from this bitmap.
	 */
	Bitmap b_small;
	/**
	 * Action ids given to the quick-action items; SAVE and SHARE are also the values stored in
	 * Option.
	 */
	private static final int	SAVE		= 1;
	private static final int	SETAS		= 3;
	private static final int	SHARE		= 2;
	/**
	 * Tells onPictureSaved which action the finished save belongs to. Wallpaper saves also store
	 * SAVE, and the WALLPAPER flag tells them apart.
	 */
	int Option = 0;
	/**
	 * Set by the wallpaper dialog just before its save and cleared in onPictureSaved once it is
	 * read.
	 */
	boolean WALLPAPER = false;
	/**
	 * Loop index of Effect2, kept as a field because its response callback reads it to number the
	 * output file.
	 */
	int i=0;
	/**
	 * Filters built by Effect in getEffectFilter order; a thumbnail's tag is its index here.
	 */
	ArrayList<GPUImageFilter> flarr = new ArrayList<GPUImageFilter>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The ad view is made visible only from onAdLoaded.
		final AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {

				adView.setVisibility(View.VISIBLE);
			}
		});

		
		ActionItem saveItem = new ActionItem( SAVE, "Save Image", getResources()
				.getDrawable(android.R.drawable.ic_menu_save));

		ActionItem shareItem = new ActionItem( SHARE, "Share Image", getResources()
				.getDrawable(android.R.drawable.ic_menu_share));

		ActionItem setAsItem = new ActionItem( SETAS, "Set As Wall", getResources()
				.getDrawable(android.R.drawable.ic_menu_set_as));

		

		// Vertical menu; the listener below branches on each item's action id, not on its
		// position.
		final QuickAction quickAction = new QuickAction(this, LinearLayout.VERTICAL);

		quickAction.addActionItem(saveItem);

		quickAction.addActionItem(shareItem);

		quickAction.addActionItem(setAsItem);

		

		// using a listener

		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

			public void onItemClick(QuickAction source, int pos, int actionId) {

				quickAction.getActionItem(pos);

				

				// Option is set as the dialog opens, but the save only starts when the user
				// confirms, so the value is in place before onPictureSaved runs.
				if (actionId == SAVE) {

					DisplayDailog_Save();
					Option = SAVE;

				} else if (actionId == SHARE) {

					DisplayDailog_Share();
					Option = SHARE;

				}

				else {

					Option = SAVE;
					DisplayDailog_Wallpaper();
				}

			}

		});

		ImageView imgOption = findViewById(R.id.img_option);

		imgOption.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The menu is anchored to the tapped option icon.
				quickAction.show(v);

				quickAction.setAnimStyle(2);

			}

		});
		

		// The same path is decoded here for b_small and loaded again into the GPU view by
		// handleImage.
		b_small = BitmapFactory.decodeFile(ActivityHome.Path);

		mGPUImageView = findViewById(R.id.gpuimage);
		handleImage(new File(ActivityHome.Path));
		
	}

	
	private void saveImage() {
		// LodingDialog shows itself in its constructor, so the spinner appears before the save
		// starts.
		PB = new LodingDialog(ActivityMain.this,"Please Wait...");

		// A millisecond timestamp gives each saved picture a new name.
		String fileName = System.currentTimeMillis() + ".jpg";
		mGPUImageView.getGPUImage().saveToPictures("Wood", fileName,
				ActivityMain.this);

	}

	private void saveImageForWALL() {
		PB = new LodingDialog(ActivityMain.this,"Please Wait...");

		// Wallpaper saves always use the name wall.jpg.
		String fileName = "wall"  + ".jpg";
		mGPUImageView.getGPUImage().saveToPictures("Wood", fileName,
				ActivityMain.this);

	}
	
	/**
	 * Builds one cached filter and one tappable thumbnail per effect type. The tag i links a
	 * thumbnail to flarr[i]. The first OutOfMemoryError stops the loop, and the entries added up
	 * to then are kept.
	 */
	public void Effect() {
		List<GPUImageFilterTools.FilterType> arrfilter = GPUImageFilterTools
				.getEffectFilter();
		final LinearLayout lytImage = findViewById(R.id.lyt_image);
		for (int i = 0; i < arrfilter.size(); i++) {
			try {
				flarr.add(GPUImageFilterTools.createFilterForType(this,
						arrfilter.get(i)));
				Log.e("filter type",i+"");
				final ImageView img = new ImageView(this);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);

				img.setTag(i);
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// switchFilterTo skips a filter of the same class as the current one.
						// Passing through a contrast filter first lets a filter of the current
						// class be applied again, unless that class is the contrast filter itself.
						switchFilterTo(new GPUImageContrastFilter(2));
						mGPUImageView.requestRender();
						switchFilterTo(flarr.get(Integer.parseInt(v.getTag().toString())));
						mGPUImageView.requestRender();

					}
				});

				// Views are added on the UI thread; this also makes the loop usable off that
				// thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						int pading = 5;
						  final float SCALE = getResources().getDisplayMetrics().density;
					        // Converts 5 dp to pixels, rounded to nearest; at density 2.0 this
					        // gives 5*2+0.5=10.5, which becomes 10 px of left padding.
					        int pixels = (int) (pading * SCALE + 0.5f);
					        img.setPadding(pixels, 0, 0, 0);
						lytImage.addView(img);
					}
				});

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				break;
			}
		}

	}

	// Renders every effect filter on the small bitmap and writes each result to external storage
	public void Effect2() {
		List<GPUImageFilterTools.FilterType> arrfilter = GPUImageFilterTools
				.getEffectFilter();
		// Each pass renders b_small with a single filter, and the callback writes a PNG named
		// rrffect plus i+1 in the external storage root.
		for (i = 0; i < arrfilter.size(); i++) {
				GPUImage.getBitmapForMultipleFilters(
						b_small,
						Arrays.asList(GPUImageFilterTools.createFilterForType(this,
								arrfilter.get(i))), new GPUImage.ResponseListener<Bitmap>() {

					
					@Override
					public void response(Bitmap bm) {
						
						writeFile(bm, new File(Environment.getExternalStorageDirectory()+"/rrffect"+(i+1)+".png"));
					}
				});

		}

	}
	
	
	/**
	 * Click handler for views whose tag parses as an integer index into getEffectFilter. Unlike
	 * Effect, it makes a new filter on every click instead of reusing flarr.
	 */
	public void onclickhandler(View v)
	{
		Log.e("view.getTag().toString()",v.getTag().toString());
		List<GPUImageFilterTools.FilterType> arrfilter = GPUImageFilterTools
				.getEffectFilter();
		switchFilterTo(new GPUImageContrastFilter(2));
		mGPUImageView.requestRender();
		switchFilterTo( GPUImageFilterTools.createFilterForType(this,
				arrfilter.get(Integer.parseInt(v.getTag().toString())))) ;
		
		mGPUImageView.requestRender();
	}
	
	/**
	 * Replaces the filter only when none is set yet, or when the new one is non-null and of a
	 * different class. Once a filter is set, a null is ignored, and so is a same-class filter even
	 * if its settings differ.
	 */
	private void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null
				|| (filter != null && !mFilter.getClass().equals(
						filter.getClass()))) {
			mFilter = filter;
			mGPUImageView.setFilter(mFilter);

		}
	}

	private void handleImage(final File savedImage) {

		mGPUImageView.setImage(savedImage);

	}

	/**
	 * Looks up the file path in the DATA column of the first row for the content Uri. The activity
	 * manages the cursor through managedQuery.
	 */
	public static String getRealPathFromURI(Activity c, Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = c.managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	public String wallpaperpath ="";

	@Override
	public void onPictureSaved(Uri uri) {
		PB.hide();
		if(Option == SAVE)
		{
			if(WALLPAPER){
				WALLPAPER = false;
				// The setter task reads this path, so it must be stored before the task executes.
				wallpaperpath = getRealPathFromURI(ActivityMain.this, uri);
				Log.e("paath", wallpaperpath);
				new Setting_Wallpaper().execute();
				
				
			}
			else
			{
				ShowToast(ActivityMain.this, R.drawable.select, "Saved \n" + uri.toString());
			}
		}
		else if(Option == SHARE)
		{
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getString(R.string.app_name));
			emailIntent.setType("image/*");
			emailIntent.putExtra(Intent.EXTRA_TEXT,  "Check Out My Photo Using Gradient Photo Effect App. Try It from Here https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
			emailIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("file://" + getRealPathFromURI(ActivityMain.this, uri)));
		     startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			
		}
		
	}

	
	/**
	 * Runs Effect2 off the UI thread behind a loading dialog, logging any exception so the dialog
	 * still gets hidden.
	 */
	class TH_Effect extends AsyncTask<Void,Void,Void>
	{
		LodingDialog progressDialog;
		@Override
		protected void onPreExecute() {
			 
			progressDialog = new LodingDialog(ActivityMain.this,"Please Wait...");
			super.onPreExecute();
			
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Effect2();
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.hide();
			super.onPostExecute(result);
			
		}
	}
	
	/**
	 * Sets the saved picture as wallpaper. Decoding and setBitmap are posted to the UI thread, so
	 * doInBackground returns at once and the work runs on the UI thread.
	 */
	class Setting_Wallpaper extends AsyncTask<Void,Void,Void>
	{
		LodingDialog progressDialog;
		@Override
		protected void onPreExecute() {
			 
			progressDialog = new LodingDialog(ActivityMain.this,"Please Wait...");
			super.onPreExecute();
			
		}
		@Override
		protected Void doInBackground(Void... params) {
			 final WallpaperManager wallManager = WallpaperManager.getInstance(ActivityMain.this);
			 
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						wallManager.setBitmap((BitmapFactory.decodeFile(wallpaperpath)));
						ShowToast(ActivityMain.this, R.drawable.select, "Set Successfully!!");
						
					} catch (IOException e) {
						ShowToast(ActivityMain.this, R.drawable.cancel, "Setting Failed!!");
					}
				}
			});
				return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			
			progressDialog.hide();
			super.onPostExecute(result);
					
		}
	}

	
	/**
	 * Builds a centred short toast from the same loding layout that LodingDialog uses, with the
	 * given icon and message.
	 */
	public static void ShowToast(Context c, int Image, String message) {

		LayoutInflater lyt = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view_lyt = lyt.inflate(R.layout.loding, null);
		TextView Text = view_lyt.findViewById(R.id.Txt_Loading);
		Text.setText(message);
		ImageView imageView = view_lyt
				.findViewById(R.id.Img_Loding);
		imageView.setImageResource(Image);
		view_lyt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Toast toast = new Toast(c);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view_lyt);
		toast.show();

	}
	
	
	/**
	 * Writes the bitmap as PNG, so the quality value 100 has no effect. Write errors are logged
	 * and close errors are ignored.
	 */
	public void writeFile(Bitmap bmp, File f) {
		  FileOutputStream out = null;

		  try {
		    out = new FileOutputStream(f);
		    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		    Log.i("TAG", "writing to sdcard"+f.getPath());
		  } 
		  catch (Exception e) {
		      e.printStackTrace();
		  }
		  finally{
			  try{
			      if (out != null) {
			        out.close();
			      }
			  }
			  catch(Exception e) {}
		      
		  }
		
		}
	 
		/**
		 * Confirming starts a plain save, and Cancel only dismisses the dialog.
		 */
		public void DisplayDailog_Save() {

			AlertDialog.Builder about = new AlertDialog.Builder(this);

			about.setTitle("Save Image");

			about.setIcon(R.drawable.icon);

			about.setMessage("Do You Want to Save Image?");

			about.setPositiveButton("Save", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					saveImage();
				}
			});

			about.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.dismiss();

				}

			});

			about.show();// showing the dialog

		}
		/**
		 * Starts the same save as the save dialog; the share itself happens in onPictureSaved
		 * because Option is SHARE.
		 */
		public void DisplayDailog_Share() {

			AlertDialog.Builder about = new AlertDialog.Builder(this);

			about.setTitle("Share Image");

			about.setIcon(R.drawable.icon);

			about.setMessage("Do You Want to Share Image?");

			about.setPositiveButton("Share", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					saveImage();
				}
			});

			about.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.dismiss();

				}

			});

			about.show();// showing the dialog

		}
		/**
		 * Sets WALLPAPER before saving so that onPictureSaved applies the saved file as wallpaper.
		 */
		public void DisplayDailog_Wallpaper() {

			AlertDialog.Builder about = new AlertDialog.Builder(this);

			about.setTitle("Set As Wallpaper");

			about.setIcon(R.drawable.icon);

			about.setMessage("Do You Want to Set Image as a Wallpaper?");

			about.setPositiveButton("Set", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					WALLPAPER=true;
					saveImageForWALL();
				}
			});

			about.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.dismiss();

				}

			});

			about.show();// showing the dialog

		}
}
