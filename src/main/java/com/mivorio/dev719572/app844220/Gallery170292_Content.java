/*
 * Pages through photos listed in string array resources and stored as app assets, and lets the
 * user toggle captions, share the current photo or set it as wallpaper. PhotoPagerAdapter builds
 * one PhotoViewerFragment per page from the parallel file, title and caption arrays, and keeps
 * weak references to live pages so caption changes can reach them. Wallpaper requests go through
 * checkStoragePermission and then setAsWallpaper, which either streams the asset straight to
 * WallpaperManager or exports it to the public Pictures folder, registers it in MediaStore and
 * offers a "Set as" chooser. The caption flag survives recreation under the "CaptionState" key. A
 * receiver registered in onCreate and unregistered in onDestroy reports wallpaper changes started
 * here.
 */
package com.mivorio.dev719572.app844220;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery170292_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * FragmentStatePagerAdapter destroys and recreates pages as the user swipes, so fragmentCache
	 * records which fragment instance currently backs each position.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Maps each position to a weak fragment reference, so the cache never keeps a destroyed
		 * page alive; onOptionsItemSelected walks it to reach every live page.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {

			// Clearing the reference makes a later get() return null for this position, so caption
			// updates skip pages that are gone.
			super.destroyItem(container, position, object);
			WeakReference<Fragment> weakRef = fragmentCache.get(position);
			if(weakRef != null)
			{
				weakRef.clear();
			}			
		}

		@Override
		public final int getCount() {

			// The count follows the files array only, while getItem indexes the title and caption
			// arrays with the same position, so those arrays must be at least as long.
			return getResources().getStringArray(R.array.Gallery170292_photo_files).length;
		}

		@Override
		public final Fragment getItem(int pos) {

			Resources res = getResources();
			if (res == null) return null;
			String[] photoFiles = res.getStringArray(R.array.Gallery170292_photo_files);
			String[] photoTitles = res.getStringArray(R.array.Gallery170292_photo_titles);
			String[] photoCaptions = res.getStringArray(R.array.Gallery170292_photo_captions);
			if((photoFiles == null) || (photoTitles == null) || (photoCaptions == null)) return null;
			// For example, entry "a.jpg" at position 0 gives asset path
			// "Gallery170292/gallery_844220_719572_170292/a.jpg", the same form that getPhotoPath
			// builds.
			String path = "Gallery170292/gallery_844220_719572_170292/" + photoFiles[pos];
			// Passing the current captionsVisible means a page created later starts with the
			// caption state the user last chose.
			return PhotoViewerFragment.newInstance(path, photoTitles[pos], photoCaptions[pos], captionsVisible, photoLoader);
		}
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			
			// super returns the fragment already attached for this position when there is one, so
			// updateFragment can call this to look a page up without creating a duplicate; the
			// cache entry is replaced either way.
			Object fragment = super.instantiateItem(container, position);
			if(fragment != null)
			{
				PhotoViewerFragment frag = (PhotoViewerFragment)fragment;
				WeakReference<Fragment> weakRef = fragmentCache.get(position);
				if(weakRef != null)
				{
					weakRef.clear();
				}
				fragmentCache.put(position, new WeakReference<Fragment>(frag));
			}
			
			return fragment;
		}
	}
	
	PhotoPagerAdapter 	pagerAdapter;

	PhotoViewPager photoPager;
	int pendingIndex = -1;
	/**
	 * When true, onCreate opens the page given by the "index_position" intent extra.
	 */
	private boolean restoreIndexFromIntent = true;
	private boolean wallpaperEnabled = !DeviceFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	/**
	 * While false, the captions menu item is removed and captions start hidden on a fresh launch.
	 */
	private boolean captionsAvailable = false;
	private static MivorioActivity.FeatureChecker activityHelper = new MivorioActivity.FeatureChecker();
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager write, so the receiver shows its success toast
	 * only for changes started by this activity.
	 */
	private boolean wallpaperPending = false;
	private boolean captionsVisible = captionsAvailable;

	/**
	 * Set to 2 in checkStoragePermission; onRequestPermissionsResult compares against the same
	 * literal 2.
	 */
	private int storagePermissionRequestCode;

	private ImageCache photoLoader = null;
	
	private Uri exportPhoto(int pos, boolean wallpaper) {

		String path = getPhotoPath(pos);
		if (path == "") return null;
		Uri imgUri = Uri.parse(path);
		if (imgUri == null) return null;
		String name = imgUri.getLastPathSegment();
		// The extension runs from the last dot, so "b.png" gives ".png".
		String extension = name.substring(name.lastIndexOf("."));
		if (wallpaper) {
			if ((name != null) && !"".equals(name)) {
				extension = name.substring(name.lastIndexOf("."));
				name = "wallpaper";
			} else {
				name = "wallpaper";
				extension = ".jpg";
			}
		} else {
			if ((name == null) || "".equals(name)) {
				name = "image";
				extension = ".jpg";
			}
		}

		File fDir;
		// getExternalStoragePublicDirectory needs FROYO (API 8), so older devices build the
		// Pictures path by hand under the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			fDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Next Naruto Kid-Wallpaper");
		} else {
			fDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Next Naruto Kid-Wallpaper");
		}
		if (!fDir.exists()) fDir.mkdirs();

		String fileUriStr = fDir.getAbsolutePath();
		File dest = null;
		Uri outUri = null;

		if (fileUriStr != null) {
			fileUriStr = Gallery170292_Content.uniqueFileUri(fileUriStr, name, extension);
		}
		if (fileUriStr != null) {
			outUri = Uri.parse(fileUriStr);
			if (outUri != null) {
				dest = new File(outUri.getPath());
			}
		}

		if (dest != null) {
			try {
				copyAsset(this.getResources().getAssets().openFd(path), dest);
				// The scan makes the new file visible to gallery apps and lets setAsWallpaper's
				// MediaStore lookup find it.
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri);
				sendBroadcast(mediaScanIntent);
			} catch (final IOException ex) {
				ex.printStackTrace();
				dest.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}

		return outUri;
	}

	private void updateFragment(int index, boolean captionVisible, boolean animate)
	{
		// The bounds check lets onPageScrolled pass position + 1 on the last page without any
		// effect.
		if((index >= 0) && (index < pagerAdapter.getCount()))
		{
			// instantiateItem is used instead of getItem so that the already attached fragment is
			// reused rather than a new one built.
			PhotoViewerFragment frag = (PhotoViewerFragment)pagerAdapter.instantiateItem(photoPager, index);
			if(frag != null)
			{
				frag.setCaptionVisible(captionVisible, animate);
			}
		}
	}
	
	private static String uniqueFileUri(String base, String name, String ext) {

		String useName = name + ext;
		File f = new File(base, useName);
		for (int i = 0; f.exists();) {
			i++;
			useName = name + i + ext;
			f = new File(base, useName);
		}
		return "file://" + base + File.separator + useName;
	}

	/**
	 * Streams the asset through an 8 KB buffer into destFile, overwriting it. Errors while copying
	 * or closing are printed and rethrown, so exportPhoto can delete the file.
	 */
	private static void copyAsset(AssetFileDescriptor sourceFileDescriptor, File destFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {

			in = new BufferedInputStream(sourceFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));

			// Transfer bytes from in to out - a buffer is used here to minimise
			// the number of read/write operations
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Wraps an ACTION_SEND intent of type image/jpeg, whose stream is a content Uri under the
	 * app's FileAssetProvider authority with the asset path appended, in a chooser. Returns null
	 * when sharing is off or the position has no photo.
	 */
	private Intent createShareIntent(int pos) {

		if (shareEnabled) {
			Intent sharePhotoIntent = null;
			if (shareEnabled) {
				sharePhotoIntent = new Intent();
				sharePhotoIntent.setAction(Intent.ACTION_SEND);
				sharePhotoIntent.setType("image/jpeg");
				String path = getPhotoPath(pos);
				if (path != "") {
					sharePhotoIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev719572.app844220.provider.FileAssetProvider/" + path));
				} else {
					sharePhotoIntent = null;
				}
			}
			if (sharePhotoIntent != null) {
				return Intent.createChooser(sharePhotoIntent, getString(R.string.share_using));
			}
			return null;

		} else {
			return null;
		}
	}

	private String getPhotoPath(int pos) {

		String[] photoFiles = getResources().getStringArray(R.array.Gallery170292_photo_files);
		// Returns "" for an out-of-range position or an empty entry; for example, pos 5 with three
		// files gives "". Callers check for "" before using the path.
		return (pos >= 0) && (pos < photoFiles.length) && (photoFiles[pos] != "") ? "Gallery170292/gallery_844220_719572_170292/" + photoFiles[pos] : "";
	}

	/**
	 * Takes one of two routes. Below GINGERBREAD (API 9), unless WallpaperFallback prefers the
	 * chooser, the asset is streamed directly to WallpaperManager. Otherwise the photo is
	 * exported, given a MediaStore content Uri and offered to "Set as" handlers through a chooser.
	 */
	private void setAsWallpaper(int pos) {

		if (!wallpaperEnabled) return;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isChooserPreferred()) {
			// Set the wallpaper directly from the asset stream.
			String path = getPhotoPath(pos);
			if (path == "") return;
			try {
				// The flag is raised before setStream, so it is already set when the
				// wallpaper-changed broadcast reaches the receiver.
				wallpaperPending = true;
				InputStream ims = getResources().getAssets().open(path);
				WallpaperManager.getInstance(this).setStream(ims);
				ims.close();
				return;
			} catch (final IOException ex) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
			return;
		}

		if (wallpaperEnabled) {
			String path = getPhotoPath(pos);
			if (path == "") return;
			// Export to sdcard, making necessary changes to the uri
			final Uri uri = exportPhoto(pos, wallpaperEnabled);
			File previewFile = new File(uri.getPath());
			final String filePath = previewFile.getAbsolutePath();
			// Looks for an existing MediaStore row whose DATA column equals the exported path. If
			// the scanner has already indexed the file, its id forms the content Uri, as in
			// EXTERNAL_CONTENT_URI plus "/42".
			final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
			Uri returnUri = null;
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				returnUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if (previewFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);

				returnUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			if (cursor != null) cursor.close();

			if (returnUri != null) {
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(returnUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				// The grants let the chosen handler read the content Uri, which it could not open
				// as a raw file path.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				try {
					startActivity(chooser);
				} catch (ActivityNotFoundException ex) {
					// No "Set as" handler: use the fallback or set the wallpaper from the asset stream.
					if (WallpaperFallback.hasFallback()) {
						WallpaperFallback.startFallback(this);
					} else {
						try {
							if (path == "") return;
							wallpaperPending = true;
							InputStream ims = getResources().getAssets().open(path);
							WallpaperManager.getInstance(this).setStream(ims);
							ims.close();
						} catch (IOException ioe) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						} catch (NullPointerException npe) {
						}
					}
				}
			}
		}
	}

	/**
	 * Registered for ACTION_WALLPAPER_CHANGED. It toasts only while wallpaperPending is set, so
	 * changes made by other apps, or through the chooser route (which never sets the flag), show
	 * nothing.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {

			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Both wallpaper entry points pass through here. When permission is already granted, the
	 * current page is set at once; otherwise the request result lands in
	 * onRequestPermissionsResult, which sets it on a grant. In the rationale dialog, only OK
	 * issues the request.
	 */
	private void checkStoragePermission() {

		storagePermissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Permission is not granted
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				String msg = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(Gallery170292_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, storagePermissionRequestCode);
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
						}
					}
				};
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
				builder.setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		} else {
			// Permission has already been granted
			setAsWallpaper(photoPager.getCurrentItem());
		}
	}
	@Override
	public final void onPageScrollStateChanged(int state) {}
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// While swiping, both the page leaving and the page entering are brought to the current
		// caption state without animation.
		updateFragment(position, captionsVisible, false);
		updateFragment(position + 1, captionsVisible, false);
	}
	@Override
	protected final boolean isDetailActivity() {

		return true;
	}

	@Override
	public final void onPageSelected(int position) {

		photoPager.pendingItem = null;
		updateFragment(position, captionsVisible, false);
	}
	@Override
	public final String[] getClassNames() {

		return getResources().getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected final String getActivityTitle() {

		return getString(R.string.Gallery170292_activity_title);
	}
	@Override
	protected final boolean shouldShowAds() {

		return activityHelper.check(this, "none");
	}
	@Override
	protected final void initLayout() {

		setContentView(R.layout.photo_main);
	}
	@Override
	public final int getThemeResId() {

		// Swaps the two unpinned detail themes for their pinned counterparts; any other theme is
		// returned unchanged.
		int theme = super.getThemeResId();
		if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
			theme = R.style.DetailOverrides_PinnedNoImage;
		}
		return theme;
	}
	@Override
	 public final void initAds() {
	 super.initAds();
	
	LinearLayout adLayout = findViewById(R.id.contentAdLayout);

	AdManager.loadBanner(this, adLayout, AdSettings.Placement.CONTENT);
	 }
	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		int pos = photoPager.getCurrentItem();
		// Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share. Group 1 with
		// wallpaper turned off falls into case 2 and returns true without doing anything.
		if (pos == -1) return super.onContextItemSelected(item);

		switch (item.getGroupId()) {
		case 1:
			if (wallpaperEnabled) {
				checkStoragePermission();
				return true;
			}
		case 2:
			return true;
		case 3:
			if (shareEnabled) {
				Intent intent = createShareIntent(pos);
				if (intent != null) {
					startActivity(intent);
				}
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setupActivity();

		// After recreation the saved "CaptionState" wins, defaulting to true if the key is
		// missing; on a fresh start captionsAvailable, which is false, applies.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsAvailable;

		photoLoader = ImageCache.getInstance(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		photoPager = findViewById(R.id.pager);
		// Converts a 16dp gap between pages to pixels for this display; at density 2.0 that is
		// 32px.
		photoPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		photoPager.setAdapter(pagerAdapter);
		photoPager.setOnPageChangeListener(this);
		if (restoreIndexFromIntent) {
			Bundle extras = getIntent().getExtras();
			// A missing extra or -1 leaves the pager on its first page; any other value is shown
			// without animation.
			int indexPos = extras != null ? extras.getInt("index_position", -1) : -1;
			if (indexPos != -1) {
				photoPager.setCurrentItem(indexPos, false);
			}
		}
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
 	
 	AdManager.loadBanner(this, adLayout, AdSettings.Placement.CONTENT);
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// Group ids 1 and 3 are the values onContextItemSelected switches on.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsAvailable) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		// Share is added in code as an always-visible action rather than coming from the inflated
		// menu.
		if (shareEnabled) {
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onDestroy() {

		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.captions:
			// The current page animates its caption change, while other live pages reached through
			// fragmentCache switch instantly. Cleared references yield null and are skipped; pages
			// created later read the flag in getItem.
			captionsVisible = !captionsVisible;
			int cpos = photoPager.getCurrentItem();
			updateFragment(cpos, captionsVisible, true);
			for(int i = 0; i < pagerAdapter.getCount(); i++)
			{
				Fragment fragment = null;
				WeakReference<Fragment> weakRef = pagerAdapter.fragmentCache.get(i);
				if(weakRef != null)
				{
					fragment = weakRef.get();
				}
				PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
				if(i != cpos && frag != null)
				{
					frag.setCaptionVisible(captionsVisible, false);
				}
			}
			return true;
		case R.id.set_as_wallpaper:
			checkStoragePermission();
			return true;
		case R.id.share:
			int pos = photoPager.getCurrentItem();
			Intent intent = createShareIntent(pos);
			startActivity(intent);

			return true;
		default:
		}

		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {

		super.onPause();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		if (requestCode == 2) {
			// An empty result, as from a cancelled request, or a denial leaves the wallpaper
			// unchanged.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(photoPager.getCurrentItem());
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			// onCreate has already read this key; this repeats it on the restore pass.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onResume() {

		super.onResume();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Read back by onCreate and onRestoreInstanceState after recreation.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}
	@Override
	protected void onStart() {

		super.onStart();
	}
	@Override
	protected void onStop() {

		super.onStop();

	}
}
