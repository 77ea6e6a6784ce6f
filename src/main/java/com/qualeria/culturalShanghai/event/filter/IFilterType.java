/*
 * Enum tying a filter kind to its filter class; LOGIN points at IFilterLoginStatus.
 */
package com.qualeria.culturalShanghai.event.filter;

public enum IFilterType {
    LOGIN(IFilterLoginStatus.class);

    private Class<?> mClass;

    IFilterType(Class<?> clazz) {
        this.mClass = clazz;
    }

    public Class<?> getClazz() {
        return this.mClass;
    }
}
