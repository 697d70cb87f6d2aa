// Stand-in for Firebase Storage's StorageReference: a path in the bucket folder; downloads copy the file or
// fail when the folder is not set or the file is absent.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * getDownloadUrl gives a local file Uri rather than the SDK's https URL, and getFile finishes at
 * once with the File itself, where the SDK returns a FileDownloadTask that yields a snapshot.
 */
public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public String getPath() {
        return "/" + path;
    }

    private File source() throws IOException {
        String root = System.getProperty(FirebaseStorage.STORAGE_DIR_PROPERTY);
        if (root == null) throw new IOException("Network unavailable");
        File file = new File(root, path);
        if (!file.isFile()) throw new IOException("Object does not exist at location: " + path);
        return file;
    }

    public Task<File> getFile(File destination) {
        try {
            Files.copy(source().toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Tasks.forResult(destination);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Uri> getDownloadUrl() {
        try {
            return Tasks.forResult(Uri.fromFile(source()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
