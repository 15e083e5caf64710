package com.common.utils;

import java.util.Random;

public class LocalUtils {
    private static final Random RANDOM = new Random();

    /** A number from 0 to n - 1. */
    public static int getRandomNumber(int n) {
        // n must be positive; Random.nextInt throws IllegalArgumentException otherwise.
        return RANDOM.nextInt(n);
    }
}
