/*
 * Runs the host app's flow once against the SDK classes under stubs and prints what comes back
 * instead of asserting on it.
 */
package com.alvadex.ltweightscalebluetoothplugin;

import android.content.Context;

import cn.icomon.icdevicemanager.Scale;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host app's part: finds a scale, then receives its readings. Run with mvn -q test -Dtest=ScaleExample.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LtWeightScaleBluetoothManagerTest.bluetoothOn(context);
        // A one-slot array lets the lambda store the MAC it finds, because a local variable
        // captured by a lambda must be effectively final.
        String[] mac = new String[1];
        LtWeightScaleBluetoothManager.getInstance().scanScale(context, found -> {
            mac[0] = found;
            System.out.println("Scale found: " + found);
        });
        Scale scale = new Scale("C8:47:8C:10:20:30");
        // The scan callback runs inside this call, so mac[0] is filled only after switchOn. That
        // is why switchOn must come before startReceiveWeightData reads mac[0].
        scale.switchOn();
        LtWeightScaleBluetoothManager.getInstance().startReceiveWeightData(context, 175, 1, 35, new JSONArray().put(mac[0]),
                data -> System.out.println("Reading: " + data));
        // Both readings are printed, first the unstabilized one and then the stabilized one.
        scale.weigh(72.4, false);
        scale.weigh(72.8, true);
    }
}
