/*
 * Reads the entries in order from one ZipInputStream. Directory entries become folders, and each
 * file entry's bytes are copied through a 4 KB buffer to folderPath plus the entry's name.
 */
package com.nordatec.lac.mef.lawbook.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips a zip file into a folder; folderPath ends with "/".
 */
public class Decompress {

	private final String zipPath;
	private final String folderPath;

	public Decompress(String zipPath, String folderPath) {
		this.zipPath = zipPath;
		this.folderPath = folderPath;
	}

	public void unzip() {
		try {
			ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath));
			ZipEntry entry;
			byte[] buffer = new byte[4096];
			while ((entry = zin.getNextEntry()) != null) {
				// The path is built by plain concatenation, so without a trailing "/" the entry
				// names would be joined onto the folder's own name.
				File file = new File(folderPath + entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				OutputStream out = new FileOutputStream(file);
				int count;
				while ((count = zin.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.close();
			}
			zin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
