/*
 * Lists filter kinds, each holding its filter class. LOGIN maps to IFilterLoginStatus, which is
 * read back through getClazz.
 */
package com.qualeria.culturalJD.event.filter;

/**
 * Description:过滤器类型</br>
 * 
 */
public enum IFilterType {
    LOGIN(IFilterLoginStatus.class);

    private Class<?> mClass;
    
    private IFilterType(Class<?> clazz) {
        this.mClass = clazz;
    }
    
    /**
     * 获取过滤器类对象
     * @return
     */
    public Class<?> getClazz() {
        return mClass;
    }
}
