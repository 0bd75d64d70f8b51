/*
 * Collects form fields twice: into the OkHttp form builder that becomes the request body, and into
 * a map that only toString reads.
 */
package com.gardetix.yilijia.utils;

import com.squareup.okhttp.FormEncodingBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Http请求参数类
 *
 */
public class HttpParamModel {
    public FormEncodingBuilder form = new FormEncodingBuilder();
    private Map<String, String> params = new HashMap<String, String>();

    public void add(String name, String value) {
        name = (name == null) ? "" : name;
        // Nulls become empty strings; a repeated name adds a second form field but overwrites the
        // map entry.
        value = (value == null) ? "" : value;
        form.add(name, value);
        params.put(name, value);
    }

    @Override
    public String toString() {
        // 密钥不输出到日志
        Map<String, String> shown = new HashMap<String, String>(params);
        if (shown.containsKey("secretKey")) {
            shown.put("secretKey", "***");
        }
        return "HttpParamModel{" +
                "params=" + shown +
                '}';
    }
}
