// Stand-in for the analytics SDK the app carries under com.torbedor.analytics (a Sensors Analytics
// build), whose classes are not in the source and which no served package has. Events go into the app's
// log (android.util.Log, tag SensorsDataAPI); nothing is stored for upload or sent off the machine.
package com.torbedor.analytics;

import org.json.JSONObject;

public interface SensorsDataDynamicSuperProperties {
    JSONObject getDynamicSuperProperties();
}
