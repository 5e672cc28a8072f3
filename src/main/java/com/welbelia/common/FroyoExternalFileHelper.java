/*
 * Places a named file inside the app's own external files directory.
 */
package com.welbelia.common;

import android.content.Context;

import java.io.File;

public class FroyoExternalFileHelper extends ExternalFileHelper {
	static File getFile(Context context, String name) {
		return new File(context.getExternalFilesDir(null), name);
	}
}
