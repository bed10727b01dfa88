/*
 * Retrofit converter factory backed by one Gson whose string adapter comes from
 * NullStringToEmptyAdapterFactory. Replies are parsed from the body's character stream with a
 * lenient reader. Request objects are serialised with the same Gson into a UTF-8 JSON body.
 */
package com.velrezo.common.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter for Retrofit that reads replies leniently and null strings as "".
 */
public class LenientGsonConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson;

    private LenientGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static LenientGsonConverterFactory create() {
        return new LenientGsonConverterFactory(new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                .create());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once, when this converter is created, so each reply only has to
        // be read.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return body -> {
            JsonReader reader = gson.newJsonReader(body.charStream());
            // Lenient reading accepts malformed JSON, such as single-quoted strings or unquoted
            // names, that a strict reader rejects.
            reader.setLenient(true);
            try {
                return adapter.read(reader);
            } finally {
                // Closes the body whether reading succeeds or throws, which frees the connection.
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        // toJson builds the whole JSON string in memory before the request body is made.
        return value -> RequestBody.create(JSON, adapter.toJson(value));
    }
}
