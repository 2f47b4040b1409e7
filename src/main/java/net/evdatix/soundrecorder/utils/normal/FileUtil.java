package net.evdatix.soundrecorder.utils.normal;

import java.io.File;

public class FileUtil {

    /**
     * Deletes the file at path; false when there was none or it could not be deleted.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
