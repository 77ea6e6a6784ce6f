package com.tortera.Entity;

import com.tortera.Base.BaseBean;

/**
 * One row of the browsing history: the title of what was seen and when.
 */
public class MyHistoryBean extends BaseBean {
    private String ititled;
    private String createTime;

    public String getItitled() {
        return ititled;
    }

    public String getCreateTime() {
        return createTime;
    }
}
