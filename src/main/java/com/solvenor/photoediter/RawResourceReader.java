/*
 * Reads a raw resource line by line into a string and returns whatever was read if an IOException
 * occurs.
 */
package com.solvenor.photoediter;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RawResourceReader {
    /**
     * Each line gets a '\n', so "a\nb" comes back as "a\nb\n". Try-with-resources closes the
     * reader, and the reader decodes with the platform default charset.
     */
    public static String readRawResource(final Context context, final int resourceId) {
        final BufferedReader bufferedReader =
                new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resourceId)));

        final StringBuilder body = new StringBuilder();

        String nextLine;

        try (bufferedReader) {
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return body.toString();
    }
}
