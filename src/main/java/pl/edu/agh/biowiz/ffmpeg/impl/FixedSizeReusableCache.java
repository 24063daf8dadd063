/*
 * Holds a fixed number of objects that a supplier creates up front, and hands them out
 * round-robin, wrapping from the last index back to 0.
 */
package pl.edu.agh.biowiz.ffmpeg.impl;

import java.util.ArrayList;
import java.util.function.Supplier;
import java.util.stream.IntStream;

public class FixedSizeReusableCache<T> {

    private final Supplier<T> creator;
    private final int size;
    private final ArrayList<T> list;
    /**
     * Starts at -1 so that the first getNext returns index 0.
     */
    private int currentIndex = -1;


    public FixedSizeReusableCache(Supplier<T> creator, int size) {
        this.creator = creator;
        this.size = size;
        list = new ArrayList<>(size);
        initialize();
    }


    private void initialize() {
        IntStream.range(0, size).forEach(i -> list.add(creator.get()));
    }


    public T getNext() {
        if (currentIndex == list.size() - 1) {
            currentIndex = -1;
        }
        currentIndex++;
        return list.get(currentIndex);
    }

    /**
     * toBeReplaced must be in the list, matched by equals; otherwise indexOf returns -1 and set
     * throws.
     */
    public void replace(T toBeReplaced, T replacement) {
        int index = list.indexOf(toBeReplaced);
        list.set(index, replacement);
    }
}
