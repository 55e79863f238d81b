/*
 * Manages book storage on disk: creating and emptying directories, unpacking zip archives, writing
 * text as UTF-8, saving bitmaps as JPEG and hashing files. delete and removeChildDir call each
 * other to walk a tree depth-first. Streams are closed through close, which logs and swallows
 * close failures, so a failed close never hides the method's own result or exception.
 */
package com.zennora.reader.util;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for book storage: directories, zip archives, text and images.
 */
public class FileUtils {

    /**
     * Null is allowed, so finally blocks can pass a stream that was never opened.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean mkdirs(File dir) {
        // Gives true when the path already exists, without creating anything.
        return dir.exists() || dir.mkdirs();
    }

    public static void createDirIfNotExist(String dirPath) {
        mkdirs(new File(dirPath));
    }

    /**
     * Deletes a file, or a directory with all it holds.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because a directory can only be removed once it is empty; if any child
        // stays, file.delete() returns false.
        if (file.isDirectory()) {
            removeChildDir(file.getAbsolutePath());
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    /**
     * Deletes what the directory at path holds, and the file or directory itself when deleteSelf.
     */
    public static void deleteFile(String path, boolean deleteSelf) {
        if (deleteSelf) {
            deleteFile(path);
        } else if (path != null) {
            removeChildDir(path);
        }
    }

    /**
     * Empties a directory and keeps the directory itself.
     */
    public static void removeChildDir(String dirPath) {
        // listFiles gives null when the path is not a directory or cannot be read, and then
        // nothing is deleted.
        File[] children = new File(dirPath).listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    /**
     * Unpacks a zip archive into destDir. Entries that would land outside destDir are refused.
     */
    public static void decompress(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        mkdirs(dest);
        // The trailing separator keeps a sibling such as "books2" from passing a prefix check
        // meant for "books".
        String destCanonical = dest.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // Canonical paths resolve "..", so an entry such as "../x" resolves outside
                // destDir, fails this check and the whole unpack stops with an IOException.
                if (!out.getCanonicalPath().startsWith(destCanonical)) {
                    throw new IOException("bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    mkdirs(out);
                    continue;
                }
                // Entries may come without their directory entries, so the parent is created for
                // each file.
                mkdirs(out.getParentFile());
                OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
                try {
                    int n;
                    // read returns -1 at the end of the current entry, which ends this copy and
                    // lets the outer loop move on.
                    while ((n = zis.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    close(os);
                }
            }
        } finally {
            close(zis);
        }
    }

    public static void writeFile(String content, String path, boolean append) throws IOException {
        // append false truncates an existing file; a null content writes an empty file.
        Writer writer = new OutputStreamWriter(new FileOutputStream(path, append), "UTF-8");
        try {
            writer.write(content == null ? "" : content);
        } finally {
            close(writer);
        }
    }

    public static boolean saveBitmap(File file, Bitmap bitmap) {
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 90, so any alpha channel is lost; the result is compress's own
            // success flag.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(os);
        }
    }

    /**
     * Lower-case hex MD5 of a file's bytes, null when it can't be read.
     */
    public static String getFileHash(File file) {
        FileInputStream in = null;
        try {
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB blocks, so large files are never held in memory whole.
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md5.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }
}
