/*
 * Stand-in for the anynet library's size-limited disc cache: a file a key in the folder, the
 * oldest files removed once the folder holds more than the size in bytes.
 */
package co.zhiliao.anynet.cache;

import co.zhiliao.anycache.disc.IDiscCacheAware;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

public class NetTotalSizeLimitedDiscCacheImp implements IDiscCacheAware<String, String> {

    private final File dir;
    private final long maxBytes;

    public NetTotalSizeLimitedDiscCacheImp(File dir, int maxBytes) {
        this.dir = dir;
        this.maxBytes = maxBytes;
    }

    @Override
    public synchronized String get(String key) {
        File file = getFile(key);
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public synchronized void put(String key, String value) {
        File file = getFile(key);
        try {
            dir.mkdirs();
            Files.write(file.toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return;
        }
        File[] files = dir.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (File f : files) {
            if (total <= maxBytes) {
                break;
            }
            if (!f.equals(file)) {
                total -= f.length();
                f.delete();
            }
        }
    }

    @Override
    public synchronized void remove(String key) {
        getFile(key).delete();
    }

    @Override
    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File getFile(String key) {
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
