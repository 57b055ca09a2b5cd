/*
 * Writes an object to a file with Java serialization and reads one back, reporting failure by
 * returning false or null rather than throwing.
 */
package mobi.melvono.adlibrary.internal.utils;

import com.rendalia.util.FileUtil;
import com.rendalia.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class StorageUtils {

	/**
	 * Returns false when source is null or fileName is empty per StringUtil.isEmpty. source must
	 * be Serializable, or writeObject throws an IOException, which is caught and printed.
	 */
	public static boolean serializeToFile(Object source, String fileName) {
		if (source != null && !StringUtil.isEmpty(fileName)) {
			ObjectOutputStream objectOutputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				File file = new File(fileName);
				// An existing file is deleted and then recreated by the FileOutputStream below; a
				// missing one is created through FileUtil.createFile first.
				if (file.exists()) {
					file.delete();
				} else {
					FileUtil.createFile(fileName);
				}
				fileOutputStream = new FileOutputStream(fileName);
				objectOutputStream = new ObjectOutputStream(fileOutputStream);
				objectOutputStream.writeObject(source);
				objectOutputStream.flush();
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fileOutputStream != null)
						fileOutputStream.close();
					if (objectOutputStream != null)
						objectOutputStream.close();
				} catch (IOException ie) {
					ie.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * A null or empty path yields null. A missing file is created before reading, and reading an
	 * empty file fails when ObjectInputStream reads its stream header, so the result is still
	 * null.
	 */
	public static Object FileToObject(String path) {
		Object object = null;
		if (path != null && !path.equals("")) {
			File file = new File(path);
			if (!file.exists()) {
				file = FileUtil.createFile(path);
			}
			object = FileToObject(file);
		}

		return object;
	}

	/**
	 * Returns null for a null or missing file and for any read failure, including a class that
	 * cannot be found. Each failure is printed, not thrown.
	 */
	public static Object FileToObject(File file) {
		Object object = null;
		ObjectInputStream objectInputStream = null;
		FileInputStream fileInputStream = null;
		if (file != null && file.exists()) {
			try {
				fileInputStream = new FileInputStream(file);
				objectInputStream = new ObjectInputStream(fileInputStream);
				object = objectInputStream.readObject();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fileInputStream != null)
						fileInputStream.close();
					if (objectInputStream != null)
						objectInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return object;
	}
}
