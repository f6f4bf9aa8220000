// Stand-in for Mojang's DataFixerUpper: a working replacement of RecordCodecBuilder, 10 fields only.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        MapCodec<O> fields = builder.apply(new Instance<>());
        return in -> in.isJsonObject() ? fields.decode(in.getAsJsonObject())
                : DataResult.error(() -> "Not a JSON object: " + in);
    }

    public interface Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10);
    }

    public static final class Instance<O> {
        /**
         * Only the ten-field group exists here; DataFixerUpper has group overloads for one to
         * sixteen fields.
         */
        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10>
                BiFunction<Instance<O>, Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, O>, MapCodec<O>> group(
                RecordCodecBuilder<O, T1> b1, RecordCodecBuilder<O, T2> b2, RecordCodecBuilder<O, T3> b3,
                RecordCodecBuilder<O, T4> b4, RecordCodecBuilder<O, T5> b5, RecordCodecBuilder<O, T6> b6,
                RecordCodecBuilder<O, T7> b7, RecordCodecBuilder<O, T8> b8, RecordCodecBuilder<O, T9> b9,
                RecordCodecBuilder<O, T10> b10) {
            return (i, f) -> o -> b1.field.decode(o).flatMap(a1 -> b2.field.decode(o).flatMap(a2 ->
                    b3.field.decode(o).flatMap(a3 -> b4.field.decode(o).flatMap(a4 ->
                    b5.field.decode(o).flatMap(a5 -> b6.field.decode(o).flatMap(a6 ->
                    b7.field.decode(o).flatMap(a7 -> b8.field.decode(o).flatMap(a8 ->
                    b9.field.decode(o).flatMap(a9 -> b10.field.decode(o).map(a10 ->
                    f.apply(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10)))))))))));
        }
    }
}
