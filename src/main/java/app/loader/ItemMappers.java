package app.loader;

import io.reactivex.functions.Function;

/**
 * Steps of the friends stream: kind 4 turns a page (a List) into its items, any other kind passes
 * an item on unchanged.
 */
public final class ItemMappers implements Function<Object, Object> {
    public final int kind;

    public ItemMappers(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 4:
                return (Iterable) value;
            default:
                return value;
        }
    }
}
