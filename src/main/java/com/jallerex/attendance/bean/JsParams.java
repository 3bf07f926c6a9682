/*
 * Wraps a map of values passed in from JavaScript and reads them back through typed getters. build
 * is the only way to create an instance. Every scalar getter goes through the private get, and the
 * Integer, Long and Float getters first read the value as a Double and then narrow it. The list
 * getters go through getArrayList, which copies matching elements into a new ArrayList.
 */
package com.jallerex.attendance.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class JsParams {
    private Map<String, Object> params;

    private JsParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * 构建新的JsParams实例
     */
    public static JsParams build(Map<String, Object> params) {
        // Using Collections.emptyMap keeps later params.get calls from hitting null; that map is
        // immutable, so calling put on the map from getParams throws
        // UnsupportedOperationException.
        if (params == null) {
            params = Collections.emptyMap();
        }

        return new JsParams(params);
    }

    /**
     * Returns the wrapped map itself, not a copy, so changes made through it are seen by every
     * getter.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public Object get(String key) {
        return params.get(key);
    }

    public Integer getInteger(String key) {
        return getInteger(key, null);
    }

    public Integer getInteger(String key, Integer defaultValue) {
        Double value = getDouble(key);
        // Only a Double value or a numeric string gets here. intValue truncates toward zero, so
        // 3.9 gives 3 and -3.9 gives -3. A stored Integer 5 is neither a Double nor a String, so
        // the default is returned.
        return value != null ? (Integer) value.intValue() : defaultValue;
    }

    public Long getLong(String key) {
        return getLong(key, null);
    }

    public Long getLong(String key, Long defaultValue) {
        Double value = getDouble(key);
        return value != null ? (Long) value.longValue() : defaultValue;
    }

    public Float getFloat(String key) {
        return getFloat(key, null);
    }

    public Float getFloat(String key, Float defaultValue) {
        Double value = getDouble(key);
        return value != null ? (Float) value.floatValue() : defaultValue;
    }

    public Double getDouble(String key) {
        return getDouble(key, null);
    }

    public Double getDouble(String key, Double defaultValue) {
        return get(key, Double.class, defaultValue);
    }

    public Boolean getBoolean(String key) {
        return getBoolean(key, null);
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        // A string goes through Boolean.parseBoolean, which never throws: "TRUE" gives true and
        // "yes" gives false, so the default comes back only for a missing value or a value that is
        // neither a String nor a Boolean.
        return get(key, Boolean.class, defaultValue);
    }

    /**
     * Only String values match; a number such as 5.0 is not turned into text, so the default is
     * returned.
     */
    public String getString(String key) {
        return get(key, String.class, null);
    }

    public String getString(String key, String defaultValue) {
        return get(key, String.class, defaultValue);
    }

    public ArrayList<Integer> getIntegerArrayList(String key) {
        return getArrayList(key, Integer.class);
    }

    public ArrayList<Long> getLongArrayList(String key) {
        return getArrayList(key, Long.class);
    }

    public ArrayList<Double> getDoubleArrayList(String key) {
        return getArrayList(key, Double.class);
    }

    public ArrayList<String> getStringArrayList(String key) {
        return getArrayList(key, String.class);
    }

    /**
     * 从Object中指定List类型的字段（暂只支持Integer, Long, Double, String类型）
     * 因为Java中JSON反序列化后数字类型只有Double类型，所以Integer或Long类型的元素按Double读取，
     * 再转换为对应的Integer或Long类型
     */
    private <T> ArrayList<T> getArrayList(String key, Class<T> type) {
        Object value = params.get(key);
        if (value != null && value instanceof List) {
            List list = (List) value;
            ArrayList<T> list1 = new ArrayList<>();
            for (Object aList : list) {
                if (aList != null) {
                    // Integer and Long elements are read as Double, and an element of any other
                    // class, or a null, is skipped without error, so [1.0, "2", null, 3.9] read as
                    // Integer gives [1, 3].
                    Class keyType = type == Integer.class || type == Long.class ? Double.class : type;
                    if (keyType.isInstance(aList)) {
                        if (type == Integer.class) {
                            list1.add((T) Integer.valueOf(((Double) aList).intValue()));
                        } else if (type == Long.class) {
                            list1.add((T) Long.valueOf(((Double) aList).longValue()));
                        } else {
                            list1.add((T) aList);
                        }
                    }
                }
            }
            return list1;
        }
        // Reached for a missing key or a value that is not a List, so the caller gets null here
        // and a list, possibly empty, in every other case.
        return null;
    }

    /**
     * 从Object中指定类型的字段（一般在JS中传入的对象值，通过JSON转换后Java对象中的属性值类型只有Number,String,boolean三种）
     */
    private <T> T get(String key, Class<T> type, T defaultValue) {
        Object value = params.get(key);

        if (value != null) {
            if (type.isInstance(value)) {
                return (T) value;
            } else {
                if (value instanceof String) {
                    String s = (String) value;

                    try {
                        if (type == Double.class) {
                            // parseDouble throws NumberFormatException for text such as "abc", and
                            // the catch below turns that into the default; "1e3" parses to 1000.0.
                            value = Double.parseDouble(s);
                        } else if (type == Boolean.class) {
                            value = Boolean.parseBoolean(s);
                        }

                        return (T) value;
                    } catch (Exception e) {
                        // unparsable value: fall back to the default
                    }
                }
            }
        }

        return defaultValue;
    }
}
