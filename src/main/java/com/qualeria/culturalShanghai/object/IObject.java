/*
 * Roots the models in Serializable and has toString call IGsonUtil.getJson2Str on the instance
 * itself.
 */
package com.qualeria.culturalShanghai.object;

import com.qualeria.culturalShanghai.Util.IGsonUtil;

import java.io.Serializable;

public class IObject implements Serializable{
    @Override
    public String toString() {
        return IGsonUtil.getJson2Str(this);
    }
}
