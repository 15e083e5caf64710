/*
 * Checks that ImgLoader copies a readable URL into Constant.publicResourceDir, under the MD5 of
 * its last path part, and that a URL that cannot be read leaves no entry.
 */
package com.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belbeno.utils.plugin.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImgLoaderTest {

    @Test
    public void cachesAUrlUnderTheMd5OfItsFileName() throws Exception {
        String url = "file:///android_asset/app_cfg.json";
        String missing = "file:///android_asset/none.png";
        assertFalse(ImgLoader.getInstance().exists(url));
        ImgLoader.getInstance().cacheImg(url);
        ImgLoader.getInstance().cacheImg(missing);
        // The copy completes later, so this polls exists() up to 100 times 20 ms, about two
        // seconds, before asserting.
        for (int i = 0; i < 100 && !ImgLoader.getInstance().exists(url); i++) {
            Thread.sleep(20);
        }
        assertTrue(ImgLoader.getInstance().exists(url));
        assertTrue(new File(Constant.publicResourceDir, EncryptUtils.encryptMD5("app_cfg.json")).isFile());
        // none.png cannot be read, so no cached file appears for it.
        assertFalse(ImgLoader.getInstance().exists(missing));
    }
}
