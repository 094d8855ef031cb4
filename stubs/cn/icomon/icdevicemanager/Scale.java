// Stands in for the scale: it advertises its MAC address once when switched on and sends one reading
// each time it is weighed on.
package cn.icomon.icdevicemanager;

public class Scale {

    private final String macAddr;

    public Scale(String macAddr) { this.macAddr = macAddr; }

    public void switchOn() { ICDeviceManager.shared().advertise(macAddr); }

    public void weigh(double kg, boolean stabilized) { ICDeviceManager.shared().weigh(macAddr, kg, stabilized); }
}
