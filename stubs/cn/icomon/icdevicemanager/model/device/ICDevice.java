// Stands in for the scale maker's SDK.
package cn.icomon.icdevicemanager.model.device;

public class ICDevice {
    private String macAddr;

    public String getMacAddr() { return macAddr; }

    public void setMacAddr(String macAddr) { this.macAddr = macAddr; }
}
