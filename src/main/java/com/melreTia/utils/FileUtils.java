/*
 * Reads up to the first 50 characters of a file decoded as UTF-8, and gives an empty string when
 * opening or reading fails.
 */
package com.melreTia.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * The first 50 characters of a text file (fewer if it is shorter); "" when it cannot be read.
     */
    public static String readFirst50CharFromFile(File file) {
        char[] buffer = new char[50];
        int count = 0;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            int n;
            // read may deliver fewer characters than asked for, so the loop refills from offset
            // count until 50 are held or read returns -1; a 12-character file ends with count 12
            // and a 12-character string.
            while (count < buffer.length && (n = reader.read(buffer, count, buffer.length - count)) != -1) {
                count += n;
            }
        } catch (IOException e) {
            return "";
        }
        return new String(buffer, 0, count);
    }
}
