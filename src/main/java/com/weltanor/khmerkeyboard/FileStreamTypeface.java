package com.weltanor.khmerkeyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Typeface.createFromFile needs a file path, so the raw resource is first copied to external
 * storage. Returns null if the directory cannot be made or the copy throws.
 */
public class FileStreamTypeface {
	public static Typeface create(Context context, int resource) {
		Typeface typeface = null;
		InputStream inputStream = context.getResources().openRawResource(resource);
		
		// I The font file is copied to a temporary directory
		final String tmpDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gmg_underground_tmp";
		final File tmpDirFile = new File(tmpDir);
		final String tmpFontPath = tmpDir + "/tmp.raw";
		BufferedOutputStream bufferOutputStream = null;

		// II Then the file is read
		try {
			if (!tmpDirFile.exists() && !tmpDirFile.mkdirs()) { return typeface; }
			byte[] buffer = new byte[inputStream.available()];
			bufferOutputStream = new BufferedOutputStream(new FileOutputStream(tmpFontPath));

			int length = 0;
			while ((length = inputStream.read(buffer)) > 0) {
				bufferOutputStream.write(buffer, 0, length);
			}

			bufferOutputStream.close();
			// III Now create the TypeFace
			typeface = Typeface.createFromFile(tmpFontPath);

			
			// IV Delete the file
			// The file is deleted only after the typeface has been built from it.
			new File(tmpFontPath).delete();

		} catch (IOException e) {
			typeface = null;
			new File(tmpFontPath).delete();
		} finally {
			try {
				inputStream.close();
				if (bufferOutputStream != null) {
					bufferOutputStream.close();
				}
			} catch (IOException ignored) {
			}
		}

		return typeface;
	}
}
