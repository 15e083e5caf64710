package com.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.BaseAgent;
import com.belbeno.utils.plugin.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL through a file cache under Constant.publicResourceDir: a URL's file is the
 * MD5 of its last path segment. Downloads run on one background thread; views are set on the main
 * thread. file:///android_asset/ URLs are read from the app's assets.
 */
public class ImgLoader {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final ImgLoader instance = new ImgLoader();
    /**
     * A single thread runs one download at a time, so two requests for one URL never write the
     * same .part file together.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ImgLoader getInstance() {
        return instance;
    }

    public boolean exists(String url) {
        File file = cacheFile(url);
        // An empty file counts as not cached.
        return file != null && file.length() > 0;
    }

    public void cacheImg(final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        });
    }

    public void loadImg(final String url, final ImageView view) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = download(url);
                // An image that fails to decode leaves the view unchanged.
                final Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    BaseAgent.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    private File cacheFile(String url) {
        if (url == null || url.isEmpty() || Constant.publicResourceDir == null) {
            return null;
        }
        // Only the text after the last '/' is hashed, query included. URLs ending in the same file
        // name share one cache file.
        return new File(Constant.publicResourceDir, EncryptUtils.encryptMD5(url.substring(url.lastIndexOf('/') + 1)));
    }

    /** The cached file of the URL, fetched first when it is not cached; null when it can't be had. */
    private File download(String url) {
        File file = cacheFile(url);
        if (file == null || file.length() > 0) {
            return file;
        }
        // Data goes to a .part file and is renamed only when complete. A half-written download is
        // never taken as cached, since any non-empty file counts.
        File part = new File(file.getPath() + ".part");
        file.getParentFile().mkdirs();
        try (InputStream in = url.startsWith(ASSET_PREFIX)
                ? AppStart.mApp.getAssets().open(url.substring(ASSET_PREFIX.length()))
                : new URL(url).openStream();
             OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            DLog.e("image download failed: " + url, e);
            // The partial file is removed, so the next call starts over.
            part.delete();
            return null;
        }
        // A failed rename yields null.
        return part.renameTo(file) ? file : null;
    }
}
