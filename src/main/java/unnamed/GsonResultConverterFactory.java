/*
 * Gives Retrofit Gson converters in both directions, all sharing one Gson obtained from GsonUtils.
 * Each call wraps the TypeAdapter that Gson has for the requested type in a new converter.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converters for the reader API: responses go through GsonResponseBodyConverter, which
 * checks the Result envelope's code first.
 */
public class GsonResultConverterFactory extends Converter.Factory {

    /**
     * One Gson per factory, shared by every converter it hands out; create returns a new factory
     * each time.
     */
    private final Gson gson = GsonUtils.getGson();

    public static GsonResultConverterFactory create() {
        return new GsonResultConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Annotations are ignored, so this factory accepts every response type, and any factory
        // Retrofit consults after it is never reached for bodies.
        return new GsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new GsonRequestBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }
}
