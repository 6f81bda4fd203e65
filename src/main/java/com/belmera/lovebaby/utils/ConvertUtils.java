/*
 * Reads a whole file into memory by copying it through a 4 KB buffer into a growing byte stream.
 */
package com.belmera.lovebaby.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class ConvertUtils {

	/**
	 * Reads the whole file. Returns null when it cannot be read.
	 */
	public static byte[] File2byte(String filePath) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filePath);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			// read returns -1 at end of file, and n may be below 4096, so only the first n bytes
			// of each read are kept.
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// fis stays null when opening fails, so close is skipped.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
