package com.beldafen.advertisingsdk.util;

import com.beldafen.advertisingsdk.AdSdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Switch files a tester drops in the app's external files folder (adsdk/), such as
 * nofbnative.txt or bannerId.txt.
 */
public final class FileSwitches {

    private static File file(String name) {
        return new File(new File(AdSdk.getContext().getExternalFilesDir(null), "adsdk"), name);
    }

    public static boolean exists(String name) {
        return file(name).exists();
    }

    /**
     * The file's text, trimmed, or null when there is no such file.
     */
    public static String read(String name) {
        File file = file(name);
        if (!file.exists()) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            return null;
        }
        return text.toString().trim();
    }
}
