/*
 * A process-wide exit screen. Its constructor wires the ExitAdapter's callbacks once, each
 * forwarding to whatever ExitListener is set when the callback fires. show() marks the screen as
 * shown, loads the exit ad with the application context and shows it right away. The listener can
 * be null or replaced at any time.
 */
package com.belbeno.utils.adboost;

import com.belbeno.utils.adboost.adapter.AdAdapter;
import com.belbeno.utils.adboost.adapter.ExitAdapter;
import com.belbeno.utils.adboost.adapter.ExitAdapterListener;
import com.belbeno.utils.adboost.listener.ExitListener;
import com.belbeno.utils.plugin.AppStart;

/**
 * The exit screen (AdActivity, page "exit"), with the "exit" self ad when there is one. The
 * player's answer goes to the ExitListener: Exit to onExit, No to onNo.
 */
public class ExitAd {
    /** True once the exit screen has been shown in this process. */
    public boolean hasShowExit;
    /**
     * One adapter for the singleton, with its listener installed once in the constructor.
     */
    private final ExitAdapter exitAdapter = new ExitAdapter();
    private ExitListener listener;

    private ExitAd() {
        exitAdapter.setExitAdapterListener(new ExitAdapterListener() {
            @Override
            public void onExitClicked(AdAdapter adapter) {
                // Each callback reads the listener when it fires, so setAdListener may come after
                // getInstance, and a null listener is skipped.
                if (listener != null) {
                    listener.onExit();
                }
            }

            @Override
            public void onNoClicked(AdAdapter adapter) {
                if (listener != null) {
                    listener.onNo();
                }
            }

            @Override
            public void onAdClicked(AdAdapter adapter) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdError(AdAdapter adapter, AdError error) {
                if (listener != null) {
                    listener.onAdError(error.getErrorMessage());
                }
            }

            @Override
            public void onAdShow(AdAdapter adapter) {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClose(AdAdapter adapter) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }

    public static ExitAd getInstance() {
        return SingletonHolder.instance;
    }

    public void setAdListener(ExitListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Set before loading, so it is true even when no exit ad is found.
        hasShowExit = true;
        exitAdapter.loadExitAd(AppStart.mApp);
        exitAdapter.show();
    }

    /**
     * The holder builds the instance on the first getInstance call, lazily and once, by class
     * initialisation.
     */
    private static class SingletonHolder {
        private static final ExitAd instance = new ExitAd();
    }
}
