/*
 * Repairs JPEG bytes on a Samsung A24. jpegImageToJpegByteArray copies plane 0's buffer into an
 * array and uses canParseSosMarker to test whether the segment chain after the opening SOI marker
 * reaches a start-of-scan marker. If it does, the bytes are kept from the start; if not,
 * findSecondFfd8Position finds the next SOI marker and everything before it is dropped.
 */
package androidx.camera.core.internal.compat.quirk;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.Quirk;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Quirk that indicates the device takes JPEG images with incorrect metadata segments.
 */
public final class IncorrectJpegMetadataQuirk implements Quirk {

    // List of manufacturer's models affected by the incorrect jpeg metadata quirk.
    private static final Set<String> SAMSUNG_DEVICES = new HashSet<>(
            Arrays.asList("A24"));

    // Walks the segment chain and reports whether the start of scan marker 0xFFDA is reached.
    private boolean canParseSosMarker(@NonNull byte[] buffer) {
        // Start reading buffer at 2 as this would skip the initial SOI marker 0xFFD8.
        int offset = 2;
        // Each step needs four bytes (marker pair plus length), so a chain cut short ends with
        // false.
        while (offset + 4 <= buffer.length) {
            if (buffer[offset] != (byte) 0xFF) {
                return false;
            }
            // The length is big-endian from the two bytes after the marker and counts those two
            // bytes itself, so the next marker sits at offset + 2 + size; for example FF E0 00 10
            // at offset 2 moves to offset 20.
            int size = ((buffer[offset + 2] & 0xFF) << 8) | (buffer[offset + 3] & 0xFF);
            if (buffer[offset] == (byte) 0xFF && buffer[offset + 1] == (byte) 0xDA) {
                return true;
            }
            offset = offset + 2 + size;
        }
        return false;
    }

    private int findSecondFfd8Position(@NonNull byte[] buffer) {
        // Find the next SOI marker (0xFFD8) after the initial one.
        int offset = 2;
        while (offset + 1 < buffer.length) {
            if (buffer[offset] == (byte) 0xFF && buffer[offset + 1] == (byte) 0xD8) {
                return offset;
            }
            offset++;
        }
        return -1;
    }

    /**
     * Checks if the current device is affected by the quirk.
     *
     * @return true if affected.
     */
    private static boolean isSamsungProblematicDevice() {
        return "Samsung".equalsIgnoreCase(Build.BRAND)
                && SAMSUNG_DEVICES.contains(Build.DEVICE.toUpperCase(Locale.US));
    }

    static boolean load() {
        return isSamsungProblematicDevice();
    }

    /**
     * Takes a {@link ImageProxy} and returns its byte array after searching and correcting
     * any possibly misplaced SOI markers.
     * @param image to correct.
     */
    @NonNull
    public byte[] jpegImageToJpegByteArray(@NonNull ImageProxy image) {
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();

        // The array is sized to capacity and filled from position 0 after the rewind, while the
        // copy below ends at limit.
        byte[] bytes = new byte[buffer.capacity()];
        buffer.rewind();
        buffer.get(bytes);

        int metadataEndPosition = 0;
        // Without a reachable SOS marker, skip ahead to the next SOI marker.
        if (!canParseSosMarker(bytes)) {
            metadataEndPosition = findSecondFfd8Position(bytes);
            if (metadataEndPosition == -1) {
                return bytes;
            }
        }

        // The start is 0 when the scan marker was reachable, so only bytes past limit are cut;
        // otherwise it is the offset of the second SOI marker.
        return Arrays.copyOfRange(bytes, metadataEndPosition, buffer.limit());
    }
}
