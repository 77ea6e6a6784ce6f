/*
 * Adds a second payload, data1, converted to its own dataType after the base reply succeeds. parse
 * runs parseResponse first; a conversion failure is only printed, leaving isSuccess true and
 * parsedData unchanged.
 */
package com.tortera.Base;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public abstract class ParsedResponse<T> extends ApiResponse<T> {

    private Object parsedData;
    private JsonElement data1;


    public Object getParsedData() {
        return parsedData;
    }

    public void parse(String status, Type type, Type dataType) {
        super.parseResponse(status, type);
        if (isSuccess()) {
            try {
                if (data1 != null && !data1.isJsonNull()) {
                    // Uses the same fromJson, so a string-valued data1 is parsed as JSON text and
                    // nullable applies.
                    parsedData = fromJson(data1, dataType);
                } else {
                    parsedData = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setData1(JsonElement json) {
        this.data1 = json;
    }

}
