/*
 * Sends the broadcasts that ExitReceiver and PackageReceiver listen for and checks what each one
 * records. ExitReceiver is bound to one ad id and an ExitAdapterListener. The test sends every
 * event for that id and for another id. It expects exactly one listener call per own event, in
 * send order, even after a double register, and none after unregister. PackageReceiver must add
 * the package named in a package-added broadcast to the installed set.
 */
package com.belbeno.utils.adboost.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.belbeno.utils.adboost.AdError;
import com.belbeno.utils.adboost.adapter.AdAdapter;
import com.belbeno.utils.adboost.adapter.ExitAdapterListener;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @Test
    public void exitReceiverTurnsItsOwnAdsBroadcastsIntoListenerCallsOnceEach() {
        final List<String> calls = new ArrayList<>();
        AdAdapter adapter = new AdAdapter() {
            @Override
            public void onDestroy() {
            }
        };
        ExitReceiver receiver = new ExitReceiver(AppStart.mApp, "id1", adapter, new ExitAdapterListener() {
            @Override
            public void onExitClicked(AdAdapter a) {
                calls.add("exit");
            }

            @Override
            public void onNoClicked(AdAdapter a) {
                calls.add("no");
            }

            @Override
            public void onAdClicked(AdAdapter a) {
                calls.add("clicked");
            }

            @Override
            public void onAdError(AdAdapter a, AdError error) {
                calls.add("error");
            }

            @Override
            public void onAdShow(AdAdapter a) {
                calls.add("show");
            }

            @Override
            public void onAdClose(AdAdapter a) {
                calls.add("close");
            }
        });
        receiver.register();
        // Registering twice must not double the calls checked below.
        receiver.register();
        for (String what : new String[]{"displayed", "clicked", "no", "exit", "dismissed"}) {
            send(what, "id1");
            // Events for id2 belong to a different ad and must be ignored.
            send(what, "id2");
        }
        // Broadcasts are delivered on the main looper, so it is drained before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // displayed maps to show and dismissed to close; the other events keep their names.
        assertEquals(Arrays.asList("show", "clicked", "no", "exit", "close"), calls);

        receiver.unregister();
        // After unregister the exit broadcast reaches no listener, so the count stays at 5.
        send("exit", "id1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, calls.size());
    }

    @Test
    public void packageReceiverKeepsTheInstalledPackage() {
        new PackageReceiver(AppStart.mApp).register();
        // The package name comes from the data URI's package: scheme.
        AppStart.mApp.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.sellevio.happyfarm")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Constant.INSTALL_PACKAGE_NAMES.contains("com.sellevio.happyfarm"));
    }

    private static void send(String what, String id) {
        // The action is the app's package, then .exit., the event, a colon and the ad id;
        // setPackage limits delivery to this app.
        Intent intent = new Intent(AppStart.mApp.getPackageName() + ".exit." + what + ":" + id);
        intent.setPackage(AppStart.mApp.getPackageName());
        AppStart.mApp.sendBroadcast(intent);
    }
}
