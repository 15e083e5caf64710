package tr.brisarex;

import android.app.Application;

import com.belbeno.utils.plugin.AppStart;

/**
 * The app's Application: it starts the SDK's AppStart before any activity runs.
 */
public class TRApplication extends Application {
    public static boolean isDebug;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity's onCreate, so activities find AppStart ready.
        AppStart.init(this);
    }
}
