package com.tortera.Entity;

import com.tortera.Base.BaseBean;

import java.util.List;

/**
 * The user's bean balance now, with one page of its records.
 */
public class CloudBeanListEntity extends BaseBean {
    private Long integralNow;
    private List<CloudBeanRecordEntity> userIntegralDetails;

    public Long getIntegralNow() {
        return integralNow;
    }

    public List<CloudBeanRecordEntity> getUserIntegralDetails() {
        return userIntegralDetails;
    }
}
