// Stand-in for the ACRA crash reporter (org.acra, not served here): only the members the app calls.
package org.acra;

public final class ACRA {

    private static final ErrorReporter ERROR_REPORTER = new ErrorReporter();

    private ACRA() {
    }

    public static ErrorReporter getErrorReporter() {
        return ERROR_REPORTER;
    }
}
