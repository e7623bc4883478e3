package com.zensara.newguide.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Random picks for labels and counts.
 */
public class RandomUtil {
    private static final Random RANDOM = new Random();

    /**
     * A number from min to max, both included.
     */
    public static int randomRange(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static String randomOne(String[] array) {
        return array[RANDOM.nextInt(array.length)];
    }

    /**
     * count distinct items of the list in random order, or all of them when it holds fewer.
     */
    public static <T> List<T> getListByDataCount(List<T> list, int count) {
        List<T> copy = new ArrayList<>(list);
        Collections.shuffle(copy, RANDOM);
        return copy.subList(0, Math.min(count, copy.size()));
    }
}
