package unnamed;

/** Makes the failure value of a Result (see Result). */
public final class ResultKt {
    private ResultKt() {
    }

    public static Object createFailure(Throwable exception) {
        return new Result.Failure(exception);
    }
}
