/*
 * Retrofit converter factory that unwraps the backend's code/msg/data envelope for every response
 * type. It also offers code() so an interceptor can read the code from a raw body. A non-zero code
 * becomes a UniteException carrying the code and msg; otherwise data is deserialised into the
 * requested type.
 */
package com.tencent.game.service.sconverter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.game.exception.UniteException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 后台响应统一为 {"code":0,"msg":"","data":...}：code 为 0 时转换 data，否则抛出 UniteException
 */
public class SConvertFactory extends Converter.Factory {
    /* 未登录 */
    public static final int CODE_NOT_LOGIN = 401;

    private final Gson gson;

    private SConvertFactory(Gson gson) {
        this.gson = gson;
    }

    public static SConvertFactory create(Gson gson) {
        return new SConvertFactory(gson);
    }

    /**
     * 读取响应中的 code，不是 JSON 对象时返回 0
     */
    public int code(String body) {
        try {
            JsonObject object = gson.fromJson(body, JsonObject.class);
            // For example, {"code":401} gives 401, an empty body parses to null and gives 0, and
            // non-object text gives 0 through the catch.
            return object != null && object.has("code") ? object.get("code").getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The cast lets one lambda serve every requested type; type is captured so that data is
        // read into it.
        return (Converter<ResponseBody, Object>) body -> {
            try {
                JsonObject object = gson.fromJson(body.charStream(), JsonObject.class);
                int code = object.get("code").getAsInt();
                if (code != 0) {
                    throw new UniteException(code, object.get("msg").getAsString());
                }
                return gson.fromJson(object.get("data"), type);
            } finally {
                // Closes the body whether conversion succeeds or throws, which releases the
                // connection.
                body.close();
            }
        };
    }
}
