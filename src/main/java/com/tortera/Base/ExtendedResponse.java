/*
 * Extends ParsedResponse with a third raw JSON element, data2, which has only a setter.
 */
package com.tortera.Base;

import com.google.gson.JsonElement;

public class ExtendedResponse<T> extends ParsedResponse<T> {


    private JsonElement data2;

    public void setData2(JsonElement data2) {
        this.data2 = data2;
    }
}
