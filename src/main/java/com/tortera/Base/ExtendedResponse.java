package com.tortera.Base;

import com.google.gson.OooOO0_2;

public class ExtendedResponse extends ParsedResponse {


    /**
     * Only stored here; no method in this class reads it.
     */
    private OooOO0_2 data2;

    public void setData2(OooOO0_2 data2) {
        this.data2 = data2;
    }
}
