/*
 * A Gson factory that supplies a StringNullAdapter for String and returns null for every other
 * type, so Gson moves on to its other factories.
 */
package com.tortera.Network.Gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * 解决Gson中遇到string为null转换异常的问题，转换成空字符串
 */
public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        if (rawType != String.class) {
            return null;
        }
        return (TypeAdapter<T>) new StringNullAdapter();
    }
}
