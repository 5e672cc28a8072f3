/*
 * Checks AssetHelper both through a launched activity and on its own. Reads are measured by
 * length, byte contents and returned nulls. Writes are checked on the files they leave. Stream
 * closes are counted by wrapping getAssetStream in a subclass. Texture loads run on the GL thread
 * through PlayerTestBase.gl and return arrays whose sizes are compared with powers of two.
 */
package com.welbelia.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.Layout;
import android.text.TextPaint;

import com.welbelia.player.GSGameWrapperActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class AssetHelperTest extends PlayerTestBase {
	/**
	 * The contents of the data/table.csv asset, also written to external storage to stand for a
	 * game file.
	 */
	private static final String TABLE = "level,score\n1,100\n";

	/**
	 * Decodes as UTF-8 and passes null through, so a failed read can be checked with assertNull.
	 */
	private static String text(byte[] bytes) {
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	@Test
	public void engineReadsAssetsAndWritesExternalFiles() throws IOException {
		// Storage must be mounted for external writes; the storage-mode test shows that with it
		// removed the output stream is null.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start();
		// sprite.png is 170 bytes; an absent asset gives -1 rather than an exception.
		assertEquals(170, activity.getAssetLength("sprite.png"));
		assertEquals(-1, activity.getAssetLength("missing.png"));
		assertEquals(TABLE, text(activity.getAssetBytes("data/table.csv")));
		// The name is relative to the external files directory, subfolder included, as the check
		// on saved shows.
		try (FileOutputStream out = activity._assetHelper.getFileOutputStream("saves/slot1.dat")) {
			out.write(7);
		}
		File saved = new File(activity.getExternalFilesDir(null), "saves/slot1.dat");
		assertArrayEquals(new byte[] { 7 }, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void tableBytesPreferThePrivateFileThenTheAssetAndRefuseAnEmptyName() throws IOException {
		start();
		assertEquals(TABLE, text(activity.getTableBytes("data/table.csv")));
		// A private file named by the last part of the path ("table.csv" for "data/table.csv") is
		// read in preference to the asset.
		try (FileOutputStream out = activity.openFileOutput("table.csv", Context.MODE_PRIVATE)) {
			out.write("updated".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals("updated", text(activity.getTableBytes("data/table.csv")));
		// An empty name gives null.
		assertNull(activity.getTableBytes(""));
	}

	@Test
	public void externalStorageModeReadsGamesFromStorageButTheScriptFromAssets() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With useAssetManager false, game files come from external storage, yet Init still
		// receives the 89-byte script.
		start(new Intent(RuntimeEnvironment.getApplication(), GSGameWrapperActivity.class).putExtra("useAssetManager", false));
		assertTrue(engine().get(2).startsWith("Init bytes=89 "));
		Files.write(new File(activity.getExternalFilesDir(null), "level.txt").toPath(), TABLE.getBytes(StandardCharsets.UTF_8));
		assertEquals(TABLE, text(activity.getAssetBytes("level.txt")));
		// sprite.png exists only as an asset, so in this mode it is not found.
		assertNull(activity.getAssetBytes("sprite.png"));
		// Once storage is removed, reads and writes both give null.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(activity.getAssetBytes("level.txt"));
		assertNull(activity._assetHelper.getFileOutputStream("level.txt"));
	}

	@Test
	public void everyReadClosesTheStreamItOpened() {
		int[] counts = new int[2];
		// Each stream from getAssetStream is wrapped: counts[0] counts opens and counts[1] counts
		// closes.
		AssetHelper helper = new AssetHelper(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getAssets()) {
			protected InputStream getAssetStream(String name) {
				counts[0]++;
				return new FilterInputStream(super.getAssetStream(name)) {
					public void close() throws IOException {
						counts[1]++;
						super.close();
					}
				};
			}
		};
		assertEquals(170, helper.getAssetLength("sprite.png"));
		assertEquals(TABLE, text(helper.getAssetBytes("data/table.csv")));
		assertEquals(TABLE, text(helper.getTableBytes("data/table.csv")));
		assertEquals(100, helper.getAssetBitmap("sprite.png").getWidth());
		assertEquals(60, helper.getAssetBitmapSize("sprite.png").height());
		assertEquals(100, helper.getAssetDrawable("sprite.png").getBitmap().getWidth());
		// Each of the six reads above opens one stream, and each one is closed.
		assertEquals(6, counts[0]);
		assertEquals(6, counts[1]);
	}

	@Test
	public void imagesBecomePowerOfTwoTexturesAndBadImagesZeros() {
		start();
		surface(1280, 720);
		int[][] results = new int[2][];
		// Texture loads need the GL context, so they run on the GL thread; the results are carried
		// out through the array.
		gl(() -> {
			results[0] = activity.loadAssetBitmapAsTexture("sprite.png");
			results[1] = activity.loadAssetBitmapAsTexture("data/table.csv");
		});
		// The 100x60 image is followed by 128x64, each side rounded up to a power of two.
		assertEquals("[0, 100, 60, 128, 64]", Arrays.toString(results[0]));
		// Bytes that are not an image give all zeros instead of an exception.
		assertEquals("[0, 0, 0, 0, 0]", Arrays.toString(results[1]));
	}

	@Test
	public void textBecomesATextureWithHalvedSizes() {
		start();
		surface(1280, 720);
		int[][] results = new int[3][];
		gl(() -> {
			results[0] = activity.loadStringAsTexture("Hello world", "Courier New", 12, 0, true, 100, 50);
			results[1] = activity.loadStringAsTexture("Hello", "Georgia", 12, 1, false, 0, 0);
			results[2] = activity.loadStringAsTexture("", "Georgia", 12, 1, false, 0, 0);
		});
		assertEquals("[0, 100, 50, 128, 64]", Arrays.toString(results[0]));
		// The expected width is measured in serif at size 24, twice the requested 12.
		TextPaint paint = new TextPaint();
		paint.setTextSize(24);
		paint.setTypeface(Typeface.create("serif", Typeface.NORMAL));
		int width = (int) Layout.getDesiredWidth("Hello", paint);
		// The reported width is half the measured one, and the texture side is highestOneBit(width
		// - 1): a width of 40 gives 20 and 32, the smallest power of two at or above 20.
		assertEquals(width / 2, results[1][1]);
		assertTrue(results[1][2] > 0);
		assertEquals(Integer.highestOneBit(width - 1), results[1][3]);
		// Empty text has width 0 but the same height as "Hello".
		assertEquals(0, results[2][1]);
		assertEquals(results[1][2], results[2][2]);
	}
}
