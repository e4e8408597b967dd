package valmenix.utilities;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Files under <external storage>/Android/data/<package>/files/<subfolder>/<name>, the same path
 * that the activities read pictures from.
 */
public class ExternalStorageUtil {

	private Context context;

	public ExternalStorageUtil(Context context) {
		this.context = context;
	}

	private File getFile(String subfolder, String fileName) {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
				+ context.getPackageName() + "/files/" + subfolder + "/" + fileName);
	}

	/**
	 * Writes the bytes, creating the folders it needs. Returns false when the file could not be
	 * written.
	 */
	public boolean SaveFileToExternalAppStorage(String subfolder, String fileName, byte[] content) {
		File file = getFile(subfolder, fileName);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream outputStream = new FileOutputStream(file);
			try {
				outputStream.write(content);
			} finally {
				outputStream.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A file that is not there is already deleted.
	 */
	public boolean DeleteFileFromExternalAppStorage(String subfolder, String fileName) {
		File file = getFile(subfolder, fileName);
		return !file.exists() || file.delete();
	}

	public boolean ExternalAppStorageFileExists(String subfolder, String fileName) {
		return getFile(subfolder, fileName).exists();
	}
}
