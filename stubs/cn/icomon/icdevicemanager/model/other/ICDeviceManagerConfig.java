// Stands in for the scale maker's SDK.
package cn.icomon.icdevicemanager.model.other;

import android.content.Context;

public class ICDeviceManagerConfig {
    public Context context;
}
