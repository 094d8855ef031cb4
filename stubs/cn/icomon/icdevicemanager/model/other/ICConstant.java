// Stands in for the scale maker's SDK.
package cn.icomon.icdevicemanager.model.other;

public class ICConstant {
    public enum ICBleState { ICBleStatePoweredOn, ICBleStatePoweredOff }
    /**
     * These enums are empty in this stub, unlike the SDK's, which list states.
     */
    public enum ICDeviceConnectState {}
    public enum ICConfigWifiState {}
    public enum ICMeasureStep {}
    public enum ICUpgradeStatus {}
    public enum ICRulerMeasureMode {}
    public enum ICSexType { ICSexTypeMale, ICSexTypeFemal }
    public enum ICWeightUnit { ICWeightUnitKg }
    public enum ICKitchenScaleUnit { ICKitchenScaleUnitG }
    public enum ICRulerUnit { ICRulerUnitCM }
    public enum ICPeopleType { ICPeopleTypeSportman }
}
