/*
 * Wraps SafeGsonConverterFactory: request bodies are converted by it without change. Each response
 * converter returned here passes the ResponseBody on to the delegate's converter. When the
 * delegate has no converter for a type, this wrapper is still returned and turns every body into
 * null, so Retrofit does not go on to try the next factory.
 */
package com.velretix.jingyu.http.factory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ResponseBufferingConverterFactory extends Converter.Factory {
    private final SafeGsonConverterFactory delegate;

    public ResponseBufferingConverterFactory(SafeGsonConverterFactory safeGsonConverterFactory) {
        this.delegate = safeGsonConverterFactory;
    }

    @Override
    public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return this.delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Converter responseBodyConverter = this.delegate.responseBodyConverter(type, annotations, retrofit);
        return new Converter() {
            @Override
            public final Object convert(Object value) throws IOException {
                ResponseBody body = (ResponseBody) value;
                RealResponseBody.create(body.contentType(), body.contentLength(), body.source().buffer().clone());
                // A null result here comes from a missing delegate converter. With
                // SafeGsonConverterFactory it can also come from an empty body.
                return responseBodyConverter != null ? responseBodyConverter.convert(body) : null;
            }
        };
    }
}
