// Stands in for the scale maker's SDK.
package cn.icomon.icdevicemanager.model.data;

public class ICWeightData {
    public double weight_kg, bmi, bmr, musclePercent, bodyFatPercent, visceralFat, physicalAge;
    public boolean stabilized;

    public boolean isStabilized() { return stabilized; }
}
