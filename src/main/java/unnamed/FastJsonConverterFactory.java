/*
 * Retrofit converter factory that serializes request bodies and parses response bodies with
 * fastjson. Instances come only from create(), and every converter receives the factory's own
 * config fields. The parser uses the global ParserConfig and the default parser features.
 * serializeConfig, serializerFeatures and features start as null and are passed on as they are.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class FastJsonConverterFactory extends Converter.Factory {

    private ParserConfig parserConfig = ParserConfig.getGlobalInstance();
    /**
     * @see JSON#DEFAULT_PARSER_FEATURE
     */
    private int parserFeature = JSON.DEFAULT_PARSER_FEATURE;
    private SerializeConfig serializeConfig;
    private SerializerFeature[] serializerFeatures;
    private Feature[] features;

    private FastJsonConverterFactory() {
    }

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    /**
     * @see retrofit2.Converter.Factory#responseBodyConverter(Type,
     * Annotation[], Retrofit)
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // A converter is returned for every type and the annotations are ignored. Retrofit uses
        // the first factory that returns a converter, so this factory claims all response bodies
        // that reach it.
        return new FastJsonResponseBodyConverter<>(type, parserConfig, parserFeature, features);
    }

    /**
     * @see retrofit2.Converter.Factory#requestBodyConverter(Type,
     * Annotation[], Annotation[], Retrofit)
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // Request bodies are treated the same way: every type gets a converter.
        return new FastJsonRequestBodyConverter<>(serializeConfig, serializerFeatures);
    }
}
