package unnamed;

/**
 * The Java form of Kotlin's inline Result that the decompiled writers in this package use: a
 * result is the value itself, or a Failure made by ResultKt.createFailure holding the exception.
 */
public final class Result {
    public static final Companion Companion = new Companion();

    private Result() {
    }

    public static final class Companion {
    }

    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    public static Object constructorImpl(Object value) {
        return value;
    }

    public static Object wrap(Object value) {
        return value;
    }

    public static Throwable exceptionOrNullImpl(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }

    public static Throwable exceptionOrNull(Object result) {
        return exceptionOrNullImpl(result);
    }
}
