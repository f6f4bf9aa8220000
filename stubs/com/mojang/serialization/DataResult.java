// Stand-in for Mojang's DataFixerUpper: a working replacement of DataResult.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.*;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return Optional.ofNullable(value);
    }

    /**
     * An error here never carries a partial value, so this gives empty; the real one can return a
     * partial result.
     */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) {
            onError.accept(error.get());
        }
        return result();
    }

    public <U> DataResult<U> map(Function<R, U> f) {
        return flatMap(v -> success(f.apply(v)));
    }

    public <U> DataResult<U> flatMap(Function<R, DataResult<U>> f) {
        return error == null ? f.apply(value) : error(error);
    }

    public DataResult<R> prefix(String name) {
        return error == null ? this : error(() -> name + ": " + error.get());
    }
}
