/*
 * Turns a Retrofit request value into JSON bytes with fastjson and sends them as an
 * application/json body in UTF-8. The config and features given at construction shape the output.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * The content type of every body this converter builds.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    /**
     * Substituted for a null feature array, so fastjson never receives null.
     */
    private static final SerializerFeature[] EMPTY_FEATURES = new SerializerFeature[0];

    private final SerializeConfig serializeConfig;
    private final SerializerFeature[] serializerFeatures;

    public FastJsonRequestBodyConverter(SerializeConfig config, SerializerFeature... features) {
        this.serializeConfig = config;
        this.serializerFeatures = features;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // Without a config or features of its own, the global config and no features are used.
        byte[] content = JSON.toJSONBytes(value,
                serializeConfig != null ? serializeConfig : SerializeConfig.getGlobalInstance(),
                serializerFeatures != null ? serializerFeatures : EMPTY_FEATURES);
        // The whole JSON is serialised into memory before the body is created.
        return RequestBody.create(MEDIA_TYPE, content);
    }
}
