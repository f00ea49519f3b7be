/*
 * Wraps Gson's converter factory so that request bodies are serialized by it without change, while
 * response parsing accepts an empty body. The response converter calls Gson's converter and
 * catches only EOFException. Every other IOException or parse error still reaches the caller of
 * the Retrofit call.
 */
package com.velretix.jingyu.http.factory;

import java.io.EOFException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class SafeGsonConverterFactory extends Converter.Factory {
    private final GsonConverterFactory delegate;

    public SafeGsonConverterFactory(GsonConverterFactory gsonConverterFactory) {
        this.delegate = gsonConverterFactory;
    }

    @Override
    public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return this.delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Converter responseBodyConverter = this.delegate.responseBodyConverter(type, annotations, retrofit);
        // The delegate converter is looked up once for each type and reused by every call of this
        // lambda.
        return body -> {
            Object result = null;
            try {
                result = responseBodyConverter.convert(body);
            } catch (EOFException e) {
                // an empty body yields null instead of an error
            }
            return result;
        };
    }
}
