/*
 * Reads a Retrofit response body as text and parses it with fastjson into the target type, using
 * the parser config, feature bit values and feature list fixed at construction.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    /**
     * Used when features is null, so the parse call always gets an array.
     */
    private static final Feature[] EMPTY_FEATURES = new Feature[0];

    private final Type type;
    private final ParserConfig config;
    private final int featureValues;
    private final Feature[] features;

    public FastJsonResponseBodyConverter(Type type, ParserConfig config, int featureValues, Feature... features) {
        this.type = type;
        this.config = config;
        this.featureValues = featureValues;
        this.features = features;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // value.string() loads the entire body into memory; a parse failure propagates to
            // Retrofit as fastjson's exception.
            return JSON.parseObject(value.string(), type, config, featureValues,
                    features != null ? features : EMPTY_FEATURES);
        } finally {
            // Closing in finally releases the body on success and on failure alike.
            value.close();
        }
    }
}
