/*
 * Wraps each adapter Gson picks. Writing passes straight through, and reading runs the delegate
 * first, so the hook sees every field already set.
 */
package com.galraria.fsf_library.Beans;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Registered on a GsonBuilder, it calls postProcess() on every PostProcessable object once Gson
 * has filled it in.
 */
public class PostProcessingEnabler implements TypeAdapterFactory {

    public interface PostProcessable {
        void postProcess();
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter returns the next adapter after this factory, so the wrapper never
        // wraps itself.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                T value = delegate.read(in);
                // A JSON null reads as null and fails instanceof, so no hook runs. Nested
                // PostProcessable objects get their hook when their own read returns, which is
                // before the object holding them finishes.
                if (value instanceof PostProcessable) {
                    ((PostProcessable) value).postProcess();
                }
                return value;
            }
        };
    }
}
