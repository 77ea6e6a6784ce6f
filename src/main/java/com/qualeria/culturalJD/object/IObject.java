/*
 * Root of the data objects: makes each subclass Serializable and renders any instance as JSON text
 * through JsonUtils2.
 */
package com.qualeria.culturalJD.object;

import java.io.Serializable;

import app.common.JsonUtils2;

/**
 * 所有Object对象的父类，Object对象必须实现Serializable接口。
 */
public class IObject implements Serializable {

    /**
     * 将当前对象转换为json
     */
    @Override
    public String toString() {
        return JsonUtils2.toJson(this);
    }
}
