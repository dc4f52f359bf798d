/* Stand-in (RTM 2.x): why a call to the messaging stand-in failed. */
package io.agora.rtm;

public class ErrorInfo {
    private final RtmConstants.RtmErrorCode errorCode;
    private final String errorReason;
    private final String operation;

    public ErrorInfo(RtmConstants.RtmErrorCode errorCode, String errorReason, String operation) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
        this.operation = operation;
    }

    public RtmConstants.RtmErrorCode getErrorCode() { return errorCode; }

    public String getErrorReason() { return errorReason; }

    public String getOperation() { return operation; }

    @Override
    public String toString() { return operation + ": " + errorCode + " " + errorReason; }
}
