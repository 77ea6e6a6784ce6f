/*
 * Wraps every Gson type adapter so that reading a value yields a default instead of failing.
 * create asks Gson for the adapter it would otherwise use and returns a wrapper whose write passes
 * straight through. On read, a null result is replaced by defaultValue for the declared type. If
 * the delegate throws, skipValue consumes the token the reader now points at, and the default is
 * returned. Defaults come from two mutable fields that are read at parse time, so calling a setter
 * on the registered instance changes later reads.
 */
package com.tortera.Network.Gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 自定义数据类型转换工厂类
 */

public class GsonTypeAdapterFactory implements TypeAdapterFactory {
    //默认值
    private Integer defaultInt = null;
    /**
     * Returned for String targets when the value is null or fails to parse. defaultInt, which is
     * null unless set, seeds the Integer, Long and Double boxed defaults.
     */
    private String defaultString = "";

    /**
     * 跳过解析
     *
     * @param in 输入流
     */
    private void skipValue(JsonReader in) throws IOException {
        // Does nothing when the current array or object has no further element.
        if (in.hasNext()) {

            // Dispatches on the next token type. Containers are entered and each element is
            // skipped recursively before closing, so {"a":[1,2]} goes beginObject, name "a",
            // beginArray, 1, 2, endArray, endObject.
            JsonToken peek = in.peek();
            if (peek == JsonToken.STRING) {
                in.nextString();
            } else if (peek == JsonToken.BEGIN_ARRAY) {//解析数组头
                in.beginArray();
                while (in.hasNext()) {
                    skipValue(in);
                }
                in.endArray();
            } else if (peek == JsonToken.END_ARRAY) {//解析数组尾
                in.endArray();
            } else if (peek == JsonToken.BEGIN_OBJECT) {//解析对象头
                in.beginObject();
                while (in.hasNext()) {
                    skipValue(in);
                }
                in.endObject();
            } else if (peek == JsonToken.END_OBJECT) {//解析对象尾
                in.endObject();
            } else if (peek == JsonToken.NUMBER) {//解析数字
                // Numbers are consumed as text, so no range or format conversion can fail while
                // skipping.
                in.nextString();
            } else if (peek == JsonToken.BOOLEAN) {//解析布尔
                in.nextBoolean();
            }  else if (peek == JsonToken.NAME) {//解析变量名
                // A field name is consumed together with its value, which keeps object members
                // paired while skipping.
                in.nextName();
                skipValue(in);
            } else if (peek == JsonToken.NULL) {//解析Json Null
                in.nextNull();
            }
        }
    }

    /**
     * 返回基本数据类型的默认值
     * @param typeToken 数据类型
     */
    private Object defaultValue(TypeToken typeToken) {
        // Chooses by raw class. Boxed Integer, Long and Double follow defaultInt, which is null
        // unless set. Primitives get zero because they can't hold null. Any other type yields
        // null. For example, after setDefaultInt(5) a failed Long reads as 5L and a failed double
        // reads as 0.0.
        if (typeToken.getRawType() == String.class) {
            return defaultString;
        } else if (typeToken.getRawType() == Integer.class) {
            return defaultInt;
        } else if (typeToken.getRawType() == int.class) {
            return 0;

        } else if (typeToken.getRawType() == Long.class) {
            Integer value = defaultInt;
            if (value == null) {
                return null;
            } else {
                return Long.valueOf(value);
            }

        } else if (typeToken.getRawType() == long.class) {
            return 0L;
        } else if (typeToken.getRawType() == Double.class) {
            Integer value = defaultInt;
            if (value == null) {
                return null;
            } else {
                return Double.valueOf(value);
            }

        } else if (typeToken.getRawType() == double.class) {
            return 0.0;
        }
        return null;
    }

    @Override
    public TypeAdapter create(Gson gson, TypeToken typeToken) {
        // Takes the next adapter after this factory, so the wrapper doesn't resolve to itself and
        // recurse.
        final TypeAdapter delegate = gson.getDelegateAdapter(this, typeToken);
        return new TypeAdapter() {
            @Override
            public void write(JsonWriter out, Object value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public Object read(JsonReader in) throws IOException {
                try {

                    // A JSON null or a null from the delegate is swapped for the type default, for
                    // example "" for a String unless setDefaultString changed it.
                    Object value = delegate.read(in);
                    if (value == null) {
                        value = defaultValue(typeToken);
                    }
                    return value;
                } catch (Throwable t) {

                    // Catches any Throwable, not only parse errors. The current token is skipped
                    // before the type default is returned in place of the failure.
                    skipValue(in);
                    return defaultValue(typeToken);
                }
            }
        };
    }

    /**
     * 设置int
     */
    public void setDefaultInt(Integer defaultInt) {
        // Passing null makes the Integer, Long and Double defaults null again.
        this.defaultInt = defaultInt;
    }

    /**
     * 设置字符串
     */
    public void setDefaultString(String defaultString) {
        this.defaultString = defaultString;
    }


}
