/*
 * Retrofit converter factory that reads response bodies and writes request bodies with one
 * supplied Gson instance, in lenient mode both ways. For each declared type it looks up a Gson
 * TypeAdapter and wraps it in an inner converter. Retrofit's built-in converters handle parameters
 * that are already a RequestBody, so for ApiService this factory mainly parses the BaseResponse
 * results.
 */
package d.n.a.g;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

public class GsonConverterFactory extends Converter.Factory {
    public static GsonConverterFactory createDefault() {
        // Uses a plain Gson, without the date format or null handling that ApiClient configures.
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        // Fails at construction, not at the first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        TypeAdapter<?> adapter = this.gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(this.gson,adapter);
    }

    public class GsonResponseBodyConverter<T> implements Converter<ResponseBody,T>{
        private final TypeAdapter<T> adapter;
        private final Gson gson;

        public GsonResponseBodyConverter(Gson gson,TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;

        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            // Lenient reading accepts input that strict JSON rejects, such as unquoted names or
            // single-quoted strings.
            jsonReader.setLenient(true);
            try {
                return this.adapter.read(jsonReader);
            } finally {
                // The body is closed in finally, so the connection is released even when parsing
                // throws.
                value.close();
            }
        }
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody>{
        private final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        private final Charset UTF_8 = Charset.forName("UTF-8");
        private final TypeAdapter<T> adapter;
        private final Gson gson;

        public GsonRequestBodyConverter(Gson gson,TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;

        }
        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            // Characters go through a UTF-8 writer into an in-memory okio Buffer, matching the
            // charset declared in MEDIA_TYPE.
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(),UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            // A lenient writer also writes NaN and infinite doubles, which strict mode refuses.
            jsonWriter.setLenient(true);
            adapter.write(jsonWriter,value);
            // Closing flushes the OutputStreamWriter into the buffer; without it, buffered
            // characters could be missing from the body.
            jsonWriter.close();

            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }
}
