package app.device;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers on path strings. None of them throws: a failure reads as false, 0 or null.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean isExist(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * Creates the directory and its parents; true when it exists afterwards.
     */
    public static boolean createDir(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Creates the parent directory of the given file path.
     */
    public static boolean createDirWithFile(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return false;
        }
        File parent = new File(filePath).getAbsoluteFile().getParentFile();
        return parent != null && (parent.isDirectory() || parent.mkdirs());
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean delete(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return file.isDirectory() ? deleteDirectorySafe(file) : file.delete();
    }

    /**
     * Deletes a single file; a missing path or a directory is left alone.
     */
    public static boolean deleteFileSafe(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    public static boolean deleteDirectorySafe(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectorySafe(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * Moves from to to, replacing a file already there.
     */
    public static boolean rename(String from, String to) {
        if (!isExist(from) || to == null || to.length() == 0) {
            return false;
        }
        File target = new File(to);
        createDirWithFile(to);
        if (target.exists()) {
            target.delete();
        }
        return new File(from).renameTo(target);
    }

    public static boolean writeFile(byte[] data, String path) {
        if (data == null || !createDirWithFile(path)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the stream to the file and closes the stream.
     */
    public static boolean writeFile(InputStream source, String path) {
        if (source == null || !createDirWithFile(path)) {
            return false;
        }
        try (InputStream in = source; OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The file's text as UTF-8, or "" when it can't be read (the cache readers take its length at once).
     */
    public static String read(String path) {
        if (!isExist(path)) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static long getSize(String path) {
        return isExist(path) ? new File(path).length() : 0;
    }

    /**
     * The extension after the last dot of the file name, as written, or "" when there is none.
     */
    public static String getExt(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The file name without its directory and without its extension.
     */
    public static String getNameNoPostfix(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
