// Stands in for the scale maker's SDK: follows the phone's Bluetooth state, scans for the stand-in Scale
// and works out each of its readings from the user's profile. musclePercent, visceralFat and
// physicalAge need the impedance that the stand-in scale does not measure: they stay 0.
package cn.icomon.icdevicemanager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Set;

import cn.icomon.icdevicemanager.callback.ICScanDeviceDelegate;
import cn.icomon.icdevicemanager.model.data.ICWeightData;
import cn.icomon.icdevicemanager.model.device.ICDevice;
import cn.icomon.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.icomon.icdevicemanager.model.device.ICUserInfo;
import cn.icomon.icdevicemanager.model.other.ICConstant;
import cn.icomon.icdevicemanager.model.other.ICDeviceManagerConfig;

public class ICDeviceManager {

    private static final ICDeviceManager shared = new ICDeviceManager();

    private ICDeviceManagerDelegate delegate;
    private ICScanDeviceDelegate scanDelegate;
    private ICUserInfo userInfo;
    private Context context;
    private final Set<String> added = new HashSet<>();

    public static ICDeviceManager shared() { return shared; }

    public void setDelegate(ICDeviceManagerDelegate delegate) { this.delegate = delegate; }

    public void updateUserInfo(ICUserInfo userInfo) { this.userInfo = userInfo; }

    /**
     * Inits once per context: reports init and the Bluetooth state, then each state change that
     * the context receives. Another context starts afresh.
     */
    public void initMgrWithConfig(ICDeviceManagerConfig config) {
        if (config.context == context) return;
        context = config.context;
        added.clear();
        scanDelegate = null;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) { reportBleState(); }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        delegate.onInitFinish(true);
        reportBleState();
    }

    private void reportBleState() {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        delegate.onBleState(adapter.isEnabled() ? ICConstant.ICBleState.ICBleStatePoweredOn : ICConstant.ICBleState.ICBleStatePoweredOff);
    }

    public void scanDevice(ICScanDeviceDelegate scanDelegate) { this.scanDelegate = scanDelegate; }

    public void stopScan() { scanDelegate = null; }

    public void addDevice(ICDevice device, Object callback) { added.add(device.getMacAddr()); }

    void advertise(String macAddr) {
        if (scanDelegate != null) scanDelegate.onScanResult(new ICScanDeviceInfo(macAddr));
    }

    void weigh(String macAddr, double kg, boolean stabilized) {
        if (!added.contains(macAddr)) return;
        boolean male = userInfo.sex == ICConstant.ICSexType.ICSexTypeMale;
        double m = userInfo.height / 100.0;
        ICWeightData data = new ICWeightData();
        data.weight_kg = kg;
        data.stabilized = stabilized;
        data.bmi = kg / (m * m);
        data.bmr = 10 * kg + 6.25 * userInfo.height - 5 * userInfo.age + (male ? 5 : -161);
        data.bodyFatPercent = 1.2 * data.bmi + 0.23 * userInfo.age - (male ? 10.8 : 0) - 5.4;
        ICDevice device = new ICDevice();
        device.setMacAddr(macAddr);
        delegate.onReceiveWeightData(device, data);
    }
}
