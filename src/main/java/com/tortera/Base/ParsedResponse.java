package com.tortera.Base;

import com.google.gson.OooOO0_2;

import java.lang.reflect.Type;

public abstract class ParsedResponse extends ApiResponse {

    private Object parsedData;
    private OooOO0_2 data1;


    public Object getParsedData() {
        return parsedData;
    }

    /**
     * The base parse runs first; data1 is converted only when it succeeded. If conversion throws,
     * parsedData keeps its previous value.
     */
    public void parse(String status, Type type, Type dataType) {
        super.parseResponse(status, type);
        if (isSuccess()) {
            try {
                if (data1 != null && !data1.OooO0oO()) {
                    parsedData = fromJson(data1, dataType);
                } else {
                    parsedData = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setData1(OooOO0_2 json) {
        this.data1 = json;
    }

}
