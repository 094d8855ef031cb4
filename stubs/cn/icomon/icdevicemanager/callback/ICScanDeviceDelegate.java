// Stands in for the scale maker's SDK.
package cn.icomon.icdevicemanager.callback;

import cn.icomon.icdevicemanager.model.device.ICScanDeviceInfo;

public interface ICScanDeviceDelegate {
    void onScanResult(ICScanDeviceInfo deviceInfo);
}
