package com.sellevio.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command (README): runs Session under Robolectric, fed from standard input. */
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.flush();
        // Exit status is 0 only when Session ran without failure; failure traces went to standard
        // error.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
