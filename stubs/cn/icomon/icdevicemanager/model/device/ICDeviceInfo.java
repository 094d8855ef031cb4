// Stands in for the scale maker's SDK.
package cn.icomon.icdevicemanager.model.device;

public class ICDeviceInfo {}
