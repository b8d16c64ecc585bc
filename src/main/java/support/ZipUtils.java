/*
 * Writes each given file into a new zip archive as an entry named after the file, with no
 * directory path. On any exception it removes the partial archive and returns false.
 */
package support;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /** Zips the files (by their names) into zipPath; false when that fails. */
    public static boolean zipFiles(File[] files, String zipPath) {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) zip.write(buffer, 0, n);
                }
                zip.closeEntry();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Try-with-resources closes the zip stream before this catch runs, so the partial file
            // is already closed when deleted. Duplicate file names also end here, because
            // putNextEntry rejects a repeated entry name.
            new File(zipPath).delete();
            return false;
        }
    }
}
