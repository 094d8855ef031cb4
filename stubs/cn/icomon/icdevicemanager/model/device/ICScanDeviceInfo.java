// Stands in for the scale maker's SDK.
package cn.icomon.icdevicemanager.model.device;

public class ICScanDeviceInfo {
    private final String macAddr;

    public ICScanDeviceInfo(String macAddr) { this.macAddr = macAddr; }

    public String getMacAddr() { return macAddr; }
}
