package com.velrezo.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {

    private GsonUtils(){

    }

    /**
     * 解析 json 对象
     *
     * @param json
     * @param tClass
     * @param <T>
     * @return T
     */
    public static <T> T parseJSON(String json, Class<T> tClass) {
        T bean = null;
        try {
            bean = new Gson().fromJson(json, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * 解析 json 数组
     *
     * @param json
     * @param type
     * @param <T>
     * @return T
     */
    public static <T> T parseJSONArray(String json, Type type ) {
        T bean = null;
        try {
            bean = new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static String convertJSON(Object object) {
        return new Gson().toJson(object);
    }
}
