/*
 * Bridges a Bluetooth scale library to callers through two mutually exclusive modes: weight
 * reception for a list of allowed MAC addresses, and a one-shot scan that reports a scale's MAC
 * address. Each start method stores its own delegate and clears the other, so library callbacks
 * act only for the current mode. The library's init result and Bluetooth state are cached in
 * fields. A start method acts at once only when both show readiness; otherwise onBleState performs
 * the same work when Bluetooth turns on.
 */
package com.alvadex.ltweightscalebluetoothplugin;

import android.content.Context;

import cn.icomon.icdevicemanager.ICDeviceManager;
import cn.icomon.icdevicemanager.ICDeviceManagerDelegate;
import cn.icomon.icdevicemanager.callback.ICScanDeviceDelegate;
import cn.icomon.icdevicemanager.model.data.ICCoordData;
import cn.icomon.icdevicemanager.model.data.ICKitchenScaleData;
import cn.icomon.icdevicemanager.model.data.ICRulerData;
import cn.icomon.icdevicemanager.model.data.ICSkipData;
import cn.icomon.icdevicemanager.model.data.ICWeightCenterData;
import cn.icomon.icdevicemanager.model.data.ICWeightData;
import cn.icomon.icdevicemanager.model.data.ICWeightHistoryData;
import cn.icomon.icdevicemanager.model.device.ICDevice;
import cn.icomon.icdevicemanager.model.device.ICDeviceInfo;
import cn.icomon.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.icomon.icdevicemanager.model.device.ICUserInfo;
import cn.icomon.icdevicemanager.model.other.ICConstant;
import cn.icomon.icdevicemanager.model.other.ICDeviceManagerConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LtWeightScaleBluetoothManager {

    /**
     * Created on the first getInstance call and reused after that, so every caller shares the same
     * delegates and cached state.
     */
    private static LtWeightScaleBluetoothManager instance = null;

    /**
     * Registered with the shared manager by both start methods. Only the init, Bluetooth-state and
     * weight callbacks do work; every other callback is empty.
     */
    private ICDeviceManagerDelegate deviceManagerDelegate = new ICDeviceManagerDelegate() {
        @Override
        public void onInitFinish(boolean bSuccess) {
            // Read by the start methods, together with icBleState, to decide whether to act
            // immediately or wait for onBleState.
            isInit = bSuccess;
        }

        @Override
        public void onBleState(ICConstant.ICBleState state) {
            // Cached before the powered-on check, so a later start call sees the latest state even
            // when Bluetooth is off.
            icBleState = state;
            if (state != ICConstant.ICBleState.ICBleStatePoweredOn) {
                return;
            }
            // In scan mode, a Bluetooth power-on restarts scanning with the same scan delegate
            // that scanScale uses.
            if (delegateScan != null) ICDeviceManager.shared().scanDevice(scanDeviceDelegate);
            if (delegateWeight != null) {
                // A null list or a non-string entry throws here and is caught below; devices added
                // before the failing entry stay added and the rest are skipped.
                try {
                    for (int i = 0; i < listMacScalesAllowed.length(); i++) {
                        ICDevice device = new ICDevice();
                        device.setMacAddr(listMacScalesAllowed.getString(i));
                        // The null second argument means no result callback is requested, so a
                        // failed add is not reported here.
                        ICDeviceManager.shared().addDevice(device,null);
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onDeviceConnectionChanged(ICDevice icDevice, ICConstant.ICDeviceConnectState icDeviceConnectState) {}

        @Override
        public void onReceiveConfigWifiResult (ICDevice icDevice, ICConstant.ICConfigWifiState icConfigWifiState) {}

        @Override
        public void onReceiveWeightData(ICDevice icDevice, ICWeightData icWeightData) {
            // The caught JSONException covers both JSONObject.put rejecting a NaN or infinite
            // double and an exception thrown by the receiver's own callback; either way that
            // reading is dropped silently.
            try {
                // Readings that arrive in scan mode, or before any start call, are ignored because
                // delegateWeight is null then.
                if (delegateWeight != null) {
                    JSONObject data = new JSONObject();
                    data.put("weightKg", icWeightData.weight_kg);
                    data.put("bmi", icWeightData.bmi);
                    data.put("bmr", icWeightData.bmr);
                    data.put("musclePercent", icWeightData.musclePercent);
                    data.put("bodyFatPercent", icWeightData.bodyFatPercent);
                    data.put("visceralFat", icWeightData.visceralFat);
                    data.put("physicalAge", icWeightData.physicalAge);
                    // Passes the library's isStabilized flag through unchanged, so the receiver
                    // can tell readings apart by this value.
                    data.put("stabilized", icWeightData.isStabilized());
                    delegateWeight.onReceiveWeightData(data);
                }
            } catch (JSONException e) {}
        }

        @Override
        public void onReceiveSkipData (ICDevice icDevice, ICSkipData icSkipData) {}

        @Override
        public void onReceiveSkipBattery (ICDevice icDevice, int battery) {}

        @Override
        public void onReceiveRulerData (ICDevice icDevice, ICRulerData icRulerData) {}

        @Override
        public void onReceiveRulerHistoryData (ICDevice icDevice, ICRulerData icRulerData) {}

        @Override
        public void onReceiveWeightCenterData(ICDevice icDevice, ICWeightCenterData icWeightCenterData) {}

        @Override
        public void onReceiveHistorySkipData(ICDevice icDevice, ICSkipData icSkipData) {}

        @Override
        public void onReceiveMeasureStepData(ICDevice icDevice, ICConstant.ICMeasureStep icMeasureStep, Object o) {}

        @Override
        public void onReceiveWeightHistoryData(ICDevice icDevice, ICWeightHistoryData icWeightHistoryData) {}

        @Override
        public void onReceiveDeviceInfo(ICDevice icDevice, ICDeviceInfo icDeviceInfo) {}

        @Override
        public void onReceiveKitchenScaleData(ICDevice icDevice, ICKitchenScaleData icKitchenScaleData) {}

        @Override
        public void onReceiveKitchenScaleUnitChanged (ICDevice icDevice, ICConstant.ICKitchenScaleUnit icKitchenScaleUnit) {}

        @Override
        public void onReceiveRulerUnitChanged(ICDevice icDevice, ICConstant.ICRulerUnit icRulerUnit) {}

        @Override
        public void onReceiveRulerMeasureModeChanged(ICDevice icDevice, ICConstant.ICRulerMeasureMode icRulerMeasureMode) {}

        @Override
        public void onReceiveWeightUnitChanged(ICDevice icDevice, ICConstant.ICWeightUnit icWeightUnit) {}

        @Override
        public void onReceiveDebugData(ICDevice icDevice, int i, Object o) {}

        @Override
        public void onReceiveCoordData(ICDevice icDevice, ICCoordData icCoordData) {}

        @Override
        public void onReceiveUpgradePercent(ICDevice device, ICConstant.ICUpgradeStatus status, int percent) {}
    };

    private ICScanDeviceDelegate scanDeviceDelegate = new ICScanDeviceDelegate() {
        @Override
        public void onScanResult(ICScanDeviceInfo deviceInfo) {
            // Scanning stops before the MAC address is handed over, so one scan normally yields a
            // single reported scale. A new scanScale call or a Bluetooth power-on starts scanning
            // again.
            if (delegateScan != null) {
                ICDeviceManager.shared().stopScan();
                delegateScan.onFoundScale(deviceInfo.getMacAddr());
            }
        }
    };

    private WeightScaleBluetoothManagerDelegate delegateWeight = null;
    private ScanScaleBluetoothManagerDelegate delegateScan = null;
    /**
     * Kept after startReceiveWeightData returns so onBleState can add the same devices when
     * Bluetooth turns on later.
     */
    private JSONArray listMacScalesAllowed = null;
    /**
     * Starts as powered off, so no start method acts immediately until the first onBleState
     * callback reports powered on.
     */
    private ICConstant.ICBleState icBleState = ICConstant.ICBleState.ICBleStatePoweredOff;
    private boolean isInit = false;

    public static LtWeightScaleBluetoothManager getInstance() {
        if (instance == null) instance = new LtWeightScaleBluetoothManager();
        return instance;
    }

    private LtWeightScaleBluetoothManager() {}

    /**
     * The profile values feed the library's body-composition results. A JSONException can escape
     * only from the immediate add loop below, unlike the onBleState path, which swallows it.
     */
    public void startReceiveWeightData(Context applicationContext, int height, int male, int years, JSONArray listMacScalesAllowed, WeightScaleBluetoothManagerDelegate delegate) throws JSONException {
        this.delegateWeight = delegate;
        // Clearing the scan delegate stops onBleState and onScanResult from scanning or reporting
        // while in weight mode.
        this.delegateScan = null;
        this.listMacScalesAllowed = listMacScalesAllowed;
        ICDeviceManagerConfig config = new ICDeviceManagerConfig();
        config.context = applicationContext;
        ICUserInfo info = new ICUserInfo();
        info.age = years;
        info.height = height;
        // 1 maps to male; any other value maps to female.
        info.sex = male == 1 ? ICConstant.ICSexType.ICSexTypeMale : ICConstant.ICSexType.ICSexTypeFemal;
        // The remaining profile settings are fixed: user slot 1, kilograms, grams, centimetres and
        // the sportsman people type.
        info.userIndex = 1;
        info.weightUnit = ICConstant.ICWeightUnit.ICWeightUnitKg;
        info.kitchenUnit = ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitG;
        info.rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitCM;
        info.peopleType = ICConstant.ICPeopleType.ICPeopleTypeSportman;
        // The delegate is set before init so the resulting onInitFinish and onBleState callbacks
        // reach this object and update isInit and icBleState.
        ICDeviceManager.shared().setDelegate(deviceManagerDelegate);
        ICDeviceManager.shared().updateUserInfo(info);
        ICDeviceManager.shared().initMgrWithConfig(config);
        // If an earlier call's init succeeded and Bluetooth is on, the scales are added here.
        // Otherwise onBleState adds them once the state turns powered on, so both paths share the
        // same list.
        if (isInit && icBleState == ICConstant.ICBleState.ICBleStatePoweredOn) {
            for (int i = 0; i < listMacScalesAllowed.length(); i++) {
                ICDevice device = new ICDevice();
                device.setMacAddr(listMacScalesAllowed.getString(i));
                ICDeviceManager.shared().addDevice(device,null);
            }
        }
    }

    /**
     * Switches to scan mode. Clearing delegateWeight makes onReceiveWeightData ignore readings and
     * keeps onBleState from re-adding the allowed scales.
     */
    public void scanScale(Context applicationContext, ScanScaleBluetoothManagerDelegate delegate) {
        this.delegateScan = delegate;
        this.delegateWeight = null;
        ICDeviceManagerConfig config = new ICDeviceManagerConfig();
        config.context = applicationContext;
        ICDeviceManager.shared().setDelegate(deviceManagerDelegate);
        ICDeviceManager.shared().initMgrWithConfig(config);
        // On the first call isInit is still false, so the scan begins only once onBleState reports
        // powered on.
        if (isInit && icBleState == ICConstant.ICBleState.ICBleStatePoweredOn) ICDeviceManager.shared().scanDevice(scanDeviceDelegate);
    }

    public interface WeightScaleBluetoothManagerDelegate {
        /**
         * May throw JSONException; onReceiveWeightData catches it, so the exception never reaches
         * the library.
         */
        public void onReceiveWeightData(JSONObject data) throws JSONException;
    }

    public interface ScanScaleBluetoothManagerDelegate {
        /**
         * Receives the MAC address from the first scan result; the caller can pass it back in the
         * allowed list to startReceiveWeightData.
         */
        public void onFoundScale(String macAddressScale);
    }

}
