/*
 * Reads the whole response body as a string and first parses it as a generic Result envelope to
 * check its code. Only when the code is "0000" is the same text parsed again into T with the
 * TypeAdapter. Any other code throws a BusinessException, which ExceptionMapper turns into an
 * ApiException that keeps that code.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.unicom.zworeader.framework.retrofit.entity.Result;
import com.unicom.zworeader.framework.retrofit.exception.BusinessException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so the text is kept here and parsed twice.
        String result = value.string();
        Result data = (Result) GsonUtils.fromJson(result, Result.class);
        if (null == data || null == data.getCode()) {
            throw new RuntimeException("null == response || null == data");
        }
        // Example: code "9014" throws a BusinessException with that code, which ResultCallback
        // later routes to onLoginExpired.
        if (!"0000".equals(data.getCode())) {
            throw new BusinessException(data.getCode(), data.getMessage().toString());
        }

        MediaType contentType = value.contentType();
        // The text is re-encoded with the response charset, or UTF-8 if none is given, and decoded
        // with the same charset so characters survive the round trip.
        Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
        InputStream inputStream = new ByteArrayInputStream(result.getBytes(charset));
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            T t = adapter.read(jsonReader);
            // Content left after the first JSON value is rejected instead of being silently
            // ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return t;
        } finally {
            // Closes the body whether the adapter succeeds or throws.
            value.close();
        }
    }
}
