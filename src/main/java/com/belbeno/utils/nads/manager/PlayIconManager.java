package com.belbeno.utils.nads.manager;

import android.widget.FrameLayout;

/**
 * Holds the frame that the play icon ads are drawn into.
 */
public class PlayIconManager {

    /**
     * Public and never set here; null until a caller assigns it.
     */
    public FrameLayout mFrameLayout;

    private PlayIconManager() {}

    private static class SingletonHolder {
        private static final PlayIconManager instance = new PlayIconManager();
    }

    public static PlayIconManager getInstance() {
        return SingletonHolder.instance;
    }
}
