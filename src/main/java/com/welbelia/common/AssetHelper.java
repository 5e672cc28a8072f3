/*
 * Opens named game resources either through the app's asset manager or from a file in app-specific
 * external storage, chosen by a flag fixed at construction. Most readers go through
 * getAssetStream, which picks the source. They open, consume and close the stream themselves.
 * Failure is reported as null, or -1 for length, after printing the exception rather than
 * throwing. getAssetFd repeats the same source choice for raw descriptors, and getTableBytes
 * checks the app's private files before falling back to the game's copy.
 */
package com.welbelia.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Load game resources from asset manager or external file storage.
 * EclairAssetHelper is used instead on SDK level 5 and up.
 */
public class AssetHelper {
	/**
	 * Used by getExternalFile to resolve external paths, and by getTableBytes to look in the app's
	 * private files first.
	 */
	protected Context _context = null;
	protected AssetManager _assetManager = null;
	/**
	 * When true, streams and descriptors come from the asset manager; when false, from
	 * getExternalFile.
	 */
	protected boolean _useAssetManagerForGames = false;

	public AssetHelper(Context context, AssetManager assetManager, boolean useAssetManagerForGames) {
		_context = context;
		_assetManager = assetManager;
		_useAssetManagerForGames = useAssetManagerForGames;
	}

	/**
	 * Defaults to reading games from the asset manager.
	 */
	public AssetHelper(Context context, AssetManager assetManager) {
		this(context, assetManager, true);
	}
	
	/**
	 * Returns an open stream the caller must close, or null when the asset cannot be opened,
	 * external storage is not mounted, or the external file does not exist. The name engine32.luo
	 * is read from the asset manager even when the flag selects external storage.
	 */
	protected InputStream getAssetStream(String name) {
		InputStream is = null;
		if(_useAssetManagerForGames || "engine32.luo".equals(name)){
			try {
				is = _assetManager.open(name);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else {
			File f = getExternalFile(name);
			if(f != null && f.exists()) {
				try {
					is = new FileInputStream(f);
				} catch (FileNotFoundException e) {
					Log.e("AssetHelper", "FileNotFoundException for " + name);
					e.printStackTrace();
				}
			}
		}
		return is;
	}

	/**
	 * Opens the external file for writing, creating any missing parent directories first, and
	 * returns null when external storage is unavailable or the file cannot be opened.
	 */
	public FileOutputStream getFileOutputStream(String name){
		FileOutputStream os = null;
		File f = getExternalFile(name);
		if(f != null) {
			if(!f.getParentFile().exists())
				f.getParentFile().mkdirs();
			try {
				os = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return os;
	}

	/**
	 * Returns null unless external storage is mounted, read-write or read-only; the File is only a
	 * path and may not exist yet. Below Froyo the path comes from ExternalFileHelper, otherwise
	 * from FroyoExternalFileHelper.
	 */
	public File getExternalFile(String name) {
		File f = null;

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
				f = ExternalFileHelper.getFile(_context, name);
			else
				f = FroyoExternalFileHelper.getFile(_context, name);
		}
		return f;
	}

	/**
	 * Makes the same source choice as getAssetStream but without the engine32.luo exception, and
	 * returns null on any failure.
	 */
	public FileDescriptor getAssetFd(String name) {
		if(_useAssetManagerForGames) {
			try {
				AssetFileDescriptor afd = _assetManager.openFd(name);
				if(afd != null) return afd.getFileDescriptor();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else {
			File f = getExternalFile(name);
			if(f != null && f.exists()) {
				try {
					FileInputStream is = new FileInputStream(f);
					return is.getFD();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Length is what available() reports on a freshly opened stream. It is -1 when the stream
	 * cannot be opened or an IOException occurs, and the stream is closed whenever it was opened.
	 */
	public long getAssetLength(String name) {
		long length = -1;
		try {
			InputStream is = getAssetStream(name);
			if(is != null) {
				try {
					length = is.available();
				} finally {
					is.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return length;
	}

	/**
	 * Reads the whole stream into memory in 16 KiB chunks. A missing asset gives null and an empty
	 * one a zero-length array. A failed read still closes the stream and also yields null, because
	 * the exception skips the assignment.
	 */
	public byte[] getAssetBytes(String name) {
		byte[] bytes = null;
		try {
			InputStream is = getAssetStream(name);
			if(is != null) {
				try {
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					byte[] buffer = new byte[16384];
					int numRead;
					while((numRead = is.read(buffer,0, buffer.length)) != -1) {
						os.write(buffer, 0, numRead);
					}
					os.flush();
					bytes = os.toByteArray();
				} finally {
					is.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}
	/**
	 * An empty name yields null without any lookup. A copy in the app's private files, found by
	 * the name's last path segment, wins over the game's copy. For example "tables/a.dat" is first
	 * tried as "a.dat", and a name without a slash is used whole because lastIndexOf gives -1.
	 */
	public byte[] getTableBytes(String name){
		byte[] bytes = null;
		if(name.length() != 0){
			try {
				InputStream is;
				try{
					is = _context.openFileInput(name.substring(name.lastIndexOf("/")+1));
				} catch (FileNotFoundException e){
					is = getAssetStream(name); // fall back to the game's own copy
				}
				if(is != null) {
					try {
						ByteArrayOutputStream os = new ByteArrayOutputStream();
						byte[] buffer = new byte[16384];
						int numRead;
						while((numRead = is.read(buffer,0, buffer.length)) != -1) {
							os.write(buffer, 0, numRead);
						}
						os.flush();
						bytes = os.toByteArray();
					} finally {
						is.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}

	/**
	 * inScaled is off so the bitmap keeps the image's own pixel size instead of being scaled for
	 * screen density. Returns null when the asset cannot be opened or does not decode.
	 */
	public Bitmap getAssetBitmap(String name) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		InputStream is = getAssetStream(name);
		if(is != null) {
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
			close(is);
			return bitmap;
		}
		return null;
	}

	/**
	 * inJustDecodeBounds makes decodeStream read only the header and fill outWidth and outHeight
	 * without allocating pixels. The result is a rectangle at the origin with that size, or null
	 * when the asset cannot be opened.
	 */
	public Rect getAssetBitmapSize(String name) {
		Rect rect = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		InputStream is = getAssetStream(name);
		if(is != null) {
			BitmapFactory.decodeStream(is, null, opts);
			close(is);
			rect = new Rect(0,0,opts.outWidth, opts.outHeight);
		}
		return rect;
	}

	/**
	 * Builds the drawable straight from the stream and then closes it; null when the asset cannot
	 * be opened.
	 */
	public BitmapDrawable getAssetDrawable(String name) {
		InputStream is = getAssetStream(name);
		if(is == null)
			return null;
		BitmapDrawable drawable = new BitmapDrawable(is);
		close(is);
		return drawable;
	}

	/**
	 * Prints rather than rethrows any IOException, so callers need no try block of their own.
	 */
	private static void close(InputStream is) {
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
