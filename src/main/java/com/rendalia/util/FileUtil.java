package com.rendalia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {
	final static String TAG = "FileUtil";

	/**
	 * Children are deleted before their directory, because a non-empty directory cannot be
	 * deleted. Failures on children are ignored; the result reflects only the final delete of f.
	 */
	public static boolean deleteRecursively(File f) {
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			if (files != null) {
				for (File child : files) {
					deleteRecursively(child);
				}
			}
		}
		return f.delete();
	}

	/**
	 * Returns true only if folder is a listable directory and every match was deleted. A folder
	 * with no matches also gives true.
	 */
	public static boolean deleteFilteredFiles(File folder, FilenameFilter filter) {
		boolean ret = false;
		if (folder.isDirectory()) {
			File[] files = folder.listFiles(filter);
			if (files != null) {
				ret = true;
				for (File f : files) {
					if (!deleteRecursively(f)) {
						ret = false;
					}
				}
			}
		}
		return ret;
	}

	public static File[] listFilesIgnoreCase(File f, final String fileName) {
		File[] ret = null;
		if (f.isDirectory()) {
			ret = f.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return StringUtil.equalsIgnoreCase(name, fileName);
				}
			});
		}
		return ret;
	}

	/**
	 * get the part of the path before the first dot
	 * @param filepath
	 * @return
	 */
 	public static String getFilename(String filepath) {
		String ret = null;
		if (filepath == null) {
			ret = null;
		} else {
			// The cut is at the first dot anywhere in the path. For example, "test.test.test"
			// gives "test", and "a.b/c.txt" gives "a".
			int pos = filepath.indexOf(".");
			if (pos >= 0) {
				ret = filepath.substring(0, pos);
			} else {
				ret = filepath;
			}
		}
		return ret;
	}

	/**
	 * get file extension, if return empty string, there is no extension found
	 * 
	 * @param filepath
	 * @return
	 */
	public static String getFileExtension(String filepath) {
		String ret = null;
		if (filepath == null) {
			ret = null;
		} else {
			// A dot counts only if it comes after the last separator. The returned extension keeps
			// the dot: "/x/c.tar.gz" gives ".gz", and "/a.b/c" gives "".
			int pos = filepath.lastIndexOf(".");
			if (pos < 0) {
				ret = "";
			} else {
				int spos = filepath.lastIndexOf(File.separator);
				if (spos < 0 || spos < pos) {
					ret = filepath.substring(pos, filepath.length());
				} else {
					ret = "";
				}
			}
		}
		return ret;
	}

	/**
	 * check whether a file is a zip file
	 * 
	 * @param f
	 * @return
	 */
	public static boolean isZip(File f) {
		// A file counts as a zip if ZipFile can open it. Any exception gives false.
		boolean ret = false;
		ZipFile zf = null;
		try {
			zf = new ZipFile(f);
			zf.entries();

			ret = true;
		} catch (Exception e) {
		} finally {
			IOUtil.closeQuietly(zf);
		}
		return ret;
	}

	/**
	 * Creates the parent folders and the file when missing; returns the File either way.
	 */
	public static File createFile(String path) {
		File file = new File(path);
		try {
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			file.createNewFile();
		} catch (Exception e) {
			Log.w(TAG, e);
		}
		return file;
	}

	/**
	 * delete file
	 * @param f
	 * @return true if the file does not exist or was deleted
	 */
	public static boolean delete(File f) {
		boolean ret = false;
		try {
			if (!f.exists()) {
				ret = true;
			} else {
				ret = f.delete();
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * @param file
	 *            src file to extract
	 * @param parent
	 *            target file folder
	 * @return whether all the file extracted successfully
	 */
	public static boolean extractZip(File file, File parent) {
		boolean ret = false;
		ZipFile zf = null;
		try {
			byte[] buf = new byte[256];
			zf = new ZipFile(file);
			// The trailing separator keeps a sibling folder such as "out2" from passing the prefix
			// check for "out".
			String parentPath = parent.getCanonicalPath() + File.separator;
			@SuppressWarnings("rawtypes")
			Enumeration entries = zf.entries();
			ZipEntry entry = null;
			if (entries == null) {
				ret = false;
				return ret;
			}
			while (entries.hasMoreElements()) {
				entry = (ZipEntry) entries.nextElement();
				if (entry != null) {
					// skip entries that would be written outside the target folder
					if (!new File(parent, entry.getName()).getCanonicalPath().startsWith(parentPath)) {
						continue;
					}
					if (entry.isDirectory()) {
						File f = new File(parent, entry.getName());
						f.mkdirs();
					} else {
						FileOutputStream fos = null;
						BufferedOutputStream bos = null;
						InputStream is = null;
						BufferedInputStream bis = null;
						try {
							File outFile = new File(parent, entry.getName());
							if (outFile.exists() == false) {
								// Parent folders are created here because a file entry may come
								// before its directory entry, or have none at all.
								outFile.getParentFile().mkdirs();
							}
							is = zf.getInputStream(entry);
							bis = new BufferedInputStream(is);
							fos = new FileOutputStream(outFile);
							bos = new BufferedOutputStream(fos);
							int count = 0;
							while ((count = bis.read(buf)) > 0) {
								bos.write(buf, 0, count);
							}
						} finally {
							if (is != null) {
								is.close();
							}
							if (bis != null) {
								bis.close();
							}
							if (bos != null) {
								bos.close();
							}
							if (fos != null) {
								fos.close();
							}
						}
					}
				}
			}
			// True means no exception occurred. Entries skipped by the prefix check do not make
			// the result false.
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();

			ret = false;
		} finally {
			IOUtil.closeQuietly(zf);
		}
		return ret;
	}

	private static String mSdRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static String mDataRootPath = null;
	private static final String FOLDER_NAME = "/swiftime";

	/**
	 * Sets the folder that getStorageDirectory falls back to when external storage is not mounted.
	 */
	public static void init(Context context) {
		mDataRootPath = context.getFilesDir().getAbsolutePath();
	}

	public static void test() {
		String name = getFilename("test.test.test");
		Log.i(TAG, name);
	}

	/**
	 * Get the storage directory
	 * 
	 * @return
	 */
	public static String getStorageDirectory() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? mSdRootPath + FOLDER_NAME : mDataRootPath
				+ FOLDER_NAME;
	}

	public static String getPackageLocalPath(Context context) {
		// getDir creates the folder if needed, under the app's private data as "app_swiftime".
		File localPath = context.getDir("swiftime", Context.MODE_PRIVATE);
		return localPath.getAbsolutePath();
	}

	/**
	 * 保存图片到app目录
	 */
	public static void saveBitmapToPackageFile(Context context, String fileName, Bitmap bitmap) {
		FileOutputStream fos = null;
		try {
			File file = new File(getPackageLocalPath(context));
			if (file.exists()) {
				Log.d("fileUtils", file.isDirectory() + "");
			}
			if (!file.exists()) {
				file.mkdirs();
			}
			// ".png" is appended to fileName, and an existing file with that name is overwritten.
			// The quality value 100 has no effect for lossless PNG.
			file = new File(file.getPath() + File.separator + fileName + ".png");
			file.createNewFile();
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		} finally {
			IOUtil.closeQuietly(fos);
		}
	}
	
	public static String getCacheDir(Context context){  
		String cachePath;
		// The external cache is also used when storage is built-in and not removable, even if it
		// is not reported as mounted, as long as the system gives one.
		if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
				&& context.getExternalCacheDir() != null) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return cachePath;
	} 
	
}
