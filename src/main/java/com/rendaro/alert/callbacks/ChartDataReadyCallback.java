/*
 * Callback that receives a map of integer keys to long values once chart data is ready.
 */
package com.rendaro.alert.callbacks;

import java.util.HashMap;

public interface ChartDataReadyCallback {
    void onDataReady(HashMap<Integer, Long> insights);
}
