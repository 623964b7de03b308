/*
 * Holds one rule parsed from JSON: a url, start and end dates, and an optional set of barcodes to
 * filter.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScanRule {
    
    public String url;
    public long startDate;
    public long endDate;

    public boolean filterBarcode;
    public Set<String> filterBarcodes = new HashSet<String>();

    /**
     * A null object or missing keys leave url null or empty, dates 0 and filtering off.
     * filterBarcodes is never null, and list entries that cannot be read are skipped.
     */
    public ScanRule(JSONObject json) {
        if ( json != null) {
            url = json.optString("url");
            startDate = json.optLong("startDate");
            endDate = json.optLong("endDate");
            filterBarcode = json.optBoolean("isFilterBarcode");
            JSONArray barJson = json.optJSONArray("filterBarcodeList");
            if (barJson != null) {
                for (int i = 0; i < barJson.length(); i++) {
                    try {
                        filterBarcodes.add(barJson.getString(i));
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
