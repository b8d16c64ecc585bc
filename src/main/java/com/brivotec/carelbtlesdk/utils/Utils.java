/*
 * File helpers. WriteString replaces a file's text, and addToFile appends a trace line when
 * ReadLogTask's debug flag is on. Neither throws: failures are printed, and WriteString also
 * returns false.
 */
package com.brivotec.carelbtlesdk.utils;

import com.brivotec.carelbtlesdk.tasks.ReadLogTask;

import java.io.File;
import java.io.FileWriter;

public class Utils {

    /** Writes text to the file at path, replacing it. Returns false when the write fails. */
    public static boolean WriteString(String path, String text) {
        try (FileWriter writer = new FileWriter(path, false)) {
            writer.write(text);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Appends a line to the protocol trace in the cache folder, only while ReadLogTask.LOG_DEBUG is on. */
    public static void addToFile(String line) {
        if (!ReadLogTask.LOG_DEBUG) return;
        // The trace lives in the java.io.tmpdir folder and grows with every line, since nothing
        // here truncates it.
        try (FileWriter writer = new FileWriter(new File(System.getProperty("java.io.tmpdir"), "brivotec_trace.txt"), true)) {
            writer.write(line + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
