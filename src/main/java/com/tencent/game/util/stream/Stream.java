/*
 * Wraps an Iterable without copying it, so forEach sees later changes; Consumer is also the
 * callback type PingTaskManager takes.
 */
package com.tencent.game.util.stream;

/**
 * 简单的集合遍历，以及通用的回调接口
 */
public class Stream<T> {
    private final Iterable<T> items;

    private Stream(Iterable<T> items) {
        this.items = items;
    }

    public static <T> Stream<T> of(Iterable<T> items) {
        return new Stream<>(items);
    }

    public void forEach(Consumer<? super T> consumer) {
        for (T item : items) {
            consumer.accept(item);
        }
    }

    public interface Consumer<T> {
        void accept(T t);
    }
}
