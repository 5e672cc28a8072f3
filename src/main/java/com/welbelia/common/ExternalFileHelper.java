package com.welbelia.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Places a game's external file before SDK 8, which has no getExternalFilesDir: under
 * Android/data/<package>/files on the external storage, where later SDKs put it too.
 */
public class ExternalFileHelper {
	static File getFile(Context context, String name) {
		File dir = new File(Environment.getExternalStorageDirectory(),
				"Android/data/" + context.getPackageName() + "/files");
		return new File(dir, name);
	}
}
