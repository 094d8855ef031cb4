// Stands in for the scale maker's SDK.
package cn.icomon.icdevicemanager;

import cn.icomon.icdevicemanager.model.data.*;
import cn.icomon.icdevicemanager.model.device.ICDevice;
import cn.icomon.icdevicemanager.model.device.ICDeviceInfo;
import cn.icomon.icdevicemanager.model.other.ICConstant;

public interface ICDeviceManagerDelegate {
    void onInitFinish(boolean bSuccess);
    void onBleState(ICConstant.ICBleState state);
    void onDeviceConnectionChanged(ICDevice device, ICConstant.ICDeviceConnectState state);
    void onReceiveConfigWifiResult(ICDevice device, ICConstant.ICConfigWifiState state);
    void onReceiveWeightData(ICDevice device, ICWeightData data);
    void onReceiveSkipData(ICDevice device, ICSkipData data);
    void onReceiveSkipBattery(ICDevice device, int battery);
    void onReceiveRulerData(ICDevice device, ICRulerData data);
    void onReceiveRulerHistoryData(ICDevice device, ICRulerData data);
    void onReceiveWeightCenterData(ICDevice device, ICWeightCenterData data);
    void onReceiveHistorySkipData(ICDevice device, ICSkipData data);
    void onReceiveMeasureStepData(ICDevice device, ICConstant.ICMeasureStep step, Object data);
    void onReceiveWeightHistoryData(ICDevice device, ICWeightHistoryData data);
    void onReceiveDeviceInfo(ICDevice device, ICDeviceInfo info);
    void onReceiveKitchenScaleData(ICDevice device, ICKitchenScaleData data);
    void onReceiveKitchenScaleUnitChanged(ICDevice device, ICConstant.ICKitchenScaleUnit unit);
    void onReceiveRulerUnitChanged(ICDevice device, ICConstant.ICRulerUnit unit);
    void onReceiveRulerMeasureModeChanged(ICDevice device, ICConstant.ICRulerMeasureMode mode);
    void onReceiveWeightUnitChanged(ICDevice device, ICConstant.ICWeightUnit unit);
    void onReceiveDebugData(ICDevice device, int type, Object data);
    void onReceiveCoordData(ICDevice device, ICCoordData data);
    void onReceiveUpgradePercent(ICDevice device, ICConstant.ICUpgradeStatus status, int percent);
}
