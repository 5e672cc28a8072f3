package com.welbelia.common;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * The AssetHelper used on SDK level 5 and up.
 */
public class EclairAssetHelper extends AssetHelper {
	public EclairAssetHelper(Context context, AssetManager assetManager, boolean useAssetManagerForGames) {
		super(context, assetManager, useAssetManagerForGames);
	}
}
