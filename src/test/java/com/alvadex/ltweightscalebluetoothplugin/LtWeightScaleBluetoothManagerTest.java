/*
 * Runs LtWeightScaleBluetoothManager under Robolectric against the SDK classes under stubs, with
 * Scale objects acting as scales that advertise and send readings. Each test turns Bluetooth on
 * through bluetoothOn, either before or after calling scanScale or startReceiveWeightData. It then
 * switches scales on or weighs on them and checks what reached the found and readings lists. The
 * SDK classes deliver every callback synchronously inside switchOn and weigh, so the assertions
 * can follow those calls directly. The expected body values come from the formulas in
 * ICDeviceManager.weigh applied to the profile that receive sets.
 */
package com.alvadex.ltweightscalebluetoothplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.icomon.icdevicemanager.Scale;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LtWeightScaleBluetoothManagerTest {

    /**
     * Robolectric gives each test a fresh application, so an ICDeviceManager inited with it does
     * not carry over the previous test's added scales or scan.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * getInstance gives one shared manager, so the same object serves every test; only the two
     * lists below are new for each test.
     */
    private final LtWeightScaleBluetoothManager manager = LtWeightScaleBluetoothManager.getInstance();
    private final List<String> found = new ArrayList<>();
    private final List<JSONObject> readings = new ArrayList<>();

    /**
     * Turns the Robolectric Bluetooth adapter on and announces the change. The broadcast has no
     * state extra because the receiver in ICDeviceManager asks the adapter itself. Idling the main
     * looper delivers the queued broadcast now; without it, no receiver would see the change
     * before the test goes on. The method is static so that ScaleExample can reuse it.
     */
    static void bluetoothOn(Context context) {
        ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes height 180 and age 30, which with 81 kg give a BMI of 81 / (1.8 × 1.8) = 25. The male
     * flag is passed through unchanged, and macs become the JSONArray of allowed scales.
     */
    private void receive(int male, String... macs) throws Exception {
        manager.startReceiveWeightData(context, 180, male, 30, new JSONArray(macs), readings::add);
    }

    @Test
    public void scanReportsFirstScaleFound() {
        bluetoothOn(context);
        manager.scanScale(context, found::add);
        new Scale("AA:01").switchOn();
        new Scale("AA:02").switchOn();
        // Only the first scale is reported; AA:02, which advertises after it, adds no second
        // entry.
        assertEquals(List.of("AA:01"), found);
    }

    @Test
    public void scanStartsWhenBluetoothTurnsOn() {
        manager.scanScale(context, found::add);
        // Bluetooth is still off, so this advertisement is not reported, and it is not replayed
        // later because a Scale advertises only at switchOn.
        new Scale("AA:01").switchOn();
        assertTrue(found.isEmpty());
        bluetoothOn(context);
        new Scale("AA:02").switchOn();
        assertEquals(List.of("AA:02"), found);
    }

    @Test
    public void readingsOfAllowedScalesArriveAsJson() throws Exception {
        bluetoothOn(context);
        receive(1, "AA:01");
        new Scale("AA:01").weigh(81, true);
        // AA:02 is not in the allowed list, so its reading never reaches readings.
        new Scale("AA:02").weigh(70, true);
        assertEquals(1, readings.size());
        JSONObject data = readings.get(0);
        assertEquals(81, data.getDouble("weightKg"), 1e-9);
        assertEquals(25, data.getDouble("bmi"), 1e-9);
        // Male BMR is 10 × 81 + 6.25 × 180 − 5 × 30 + 5 = 810 + 1125 − 150 + 5 = 1790.
        assertEquals(1790, data.getDouble("bmr"), 1e-9);
        // Body fat is 1.2 × 25 + 0.23 × 30 − 10.8 − 5.4 = 30 + 6.9 − 16.2 = 20.7.
        assertEquals(20.7, data.getDouble("bodyFatPercent"), 1e-9);
        assertTrue(data.getBoolean("stabilized"));
    }

    @Test
    public void scalesAreAddedWhenBluetoothTurnsOn() throws Exception {
        receive(1, "AA:01");
        // With Bluetooth off the scale has not been added, so this reading is dropped.
        new Scale("AA:01").weigh(81, false);
        assertTrue(readings.isEmpty());
        bluetoothOn(context);
        // Once the scale is added, even an unstabilized reading is delivered.
        new Scale("AA:01").weigh(81, false);
        assertEquals(1, readings.size());
    }

    @Test
    public void secondCallAfterInitAddsItsScales() throws Exception {
        bluetoothOn(context);
        receive(1, "AA:01");
        // The manager is already inited for this context, so this call has to add AA:02 itself for
        // its reading to arrive.
        receive(1, "AA:02");
        new Scale("AA:02").weigh(81, true);
        assertEquals(1, readings.size());
    }

    @Test
    public void maleZeroGivesWomansProfile() throws Exception {
        bluetoothOn(context);
        receive(0, "AA:01");
        new Scale("AA:01").weigh(81, true);
        // The female profile gives 810 + 1125 − 150 − 161 = 1624, which is 166 below the male
        // 1790.
        assertEquals(1624, readings.get(0).getDouble("bmr"), 1e-9);
    }

    @Test
    public void scanAfterReceiveDropsReadings() throws Exception {
        bluetoothOn(context);
        receive(1, "AA:01");
        // Starting a scan after receiving stops readings even from the allowed scale AA:01.
        manager.scanScale(context, found::add);
        new Scale("AA:01").weigh(81, true);
        assertTrue(readings.isEmpty());
    }
}
