/*
 * Static helpers for plain file I/O. They create a directory chain level by level, write a byte
 * array to a file, read a whole file into memory through a 4 KB copy loop, and append a string to
 * a file. Write errors are caught and printed, while the read path passes IOException to the
 * caller.
 */
package com.jallerex.attendance.util;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

public class FileUtil {
	public static final String TAG = "FileUtil";

	/**
	 * 按文件夹创建文件，当前目录不存在时继续创建，存在时忽略
	 *
	 * @param path_dir
	 */
	public static void mkDir(String path_dir) {
		// Builds each prefix in turn because File.mkdir creates one level only: "/data/a/b" splits
		// into "", "data", "a", "b", giving "/data", "/data/a", "/data/a/b". For a relative path
		// paths[0] is the base and is not created itself.
		String paths[] = path_dir.split("/");
		String files = "";
		for(int i = 1;i<paths.length;i++){
			files = files + "/" + paths[i];
			File f = new File(paths[0]+files);
			if(!f.exists()){
				f.mkdir();
			}
		}
	}

	/**
	 * 功能：byte[]创建文件
	 *
	 * @param b
	 *            byte[]数据源
	 * @param outputFile
	 *            根据文件路径转输出流
	 */
	public static void writeByteArrayToFile(byte[] b, String outputFile) {
		// Overwrites any existing file. Exceptions are caught and their stack trace is printed.
		try {
			// 根据文件路径转输出流
			File file = new File(outputFile);
			FileOutputStream fos = new FileOutputStream(file.getCanonicalPath());
			fos.write(b);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能：文件转byte[]
	 *
	 * @param filename
	 *            文件路径
	 *
	 */
	public static byte[] InputStream2ByteArray(String filename)
			throws IOException {

		// The whole file ends up in one byte array, so memory use grows with file size.
		InputStream in = new FileInputStream(filename);
		byte[] data = toByteArray(in);
		in.close();

		return data;
	}

	/**
	 * 功能：流转byte[]
	 *
	 */
	private static byte[] toByteArray(InputStream in) throws IOException {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024 * 4];
		int n = 0;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void writeToFile(File file,String str) {
		BufferedWriter bw = null;
		try {
			// The true argument opens the file in append mode, so each call adds to the end; the
			// writer uses the platform default charset.
			bw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(file, true)));
			bw.write(str);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				if (bw != null)
					bw.close();
			} catch (IOException e) {

			}
		}
	}
}
