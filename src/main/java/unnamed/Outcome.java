/*
 * Result type with three variants: Ok marks success, Error marks failure and carries a message,
 * and Empty also reports no success. Callers branch either on isSuccess or on the concrete
 * subclass.
 */
package unnamed;

/**
 * 操作结果密封类：表达成功/失败
 */
public abstract class Outcome {

    public final boolean success;

    /**
     * 成功结果（无返回载荷）
     */
    public static final class Ok extends Outcome {

        public static final Outcome.Ok INSTANCE = new Outcome.Ok();

        public Ok() {
            super(true);
        }
    }

    /**
     * 失败结果，携带错误描述
     *
     * @param error 错误描述字符串
     *
     */
    public static final class Error extends Outcome {

        public final String message;

        public Error(String error) {
            super(false);
            message = error;
        }
    }

    /**
     * 无结果占位
     */
    public static final class Empty extends Outcome {

        public static final Outcome.Empty INSTANCE = new Outcome.Empty();

        /**
         * Empty reports false too, so isSuccess alone cannot tell it apart from Error.
         */
        public Empty() {
            super(false);
        }
    }

    public Outcome(boolean success) {
        this.success = success;
    }

    public final boolean isSuccess() {
        return success;
    }
}
