// Stands in for the scale maker's SDK.
package cn.icomon.icdevicemanager.model.device;

import cn.icomon.icdevicemanager.model.other.ICConstant;

public class ICUserInfo {
    public int age, height, userIndex;
    public ICConstant.ICSexType sex;
    public ICConstant.ICWeightUnit weightUnit;
    public ICConstant.ICKitchenScaleUnit kitchenUnit;
    public ICConstant.ICRulerUnit rulerUnit;
    public ICConstant.ICPeopleType peopleType;
}
