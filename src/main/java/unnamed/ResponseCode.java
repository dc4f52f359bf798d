/*
 * Maps each backend result name to its code, kept as a string rather than a number.
 */
package unnamed;

/** Result codes of the app's REST backend, as the server sends them in a reply's code field. */
public enum ResponseCode {
    SUCCESS("200"),
    NETWORK_EXCEPTION("-1"),
    UNKONW_ERROR("-2"),
    UNKNOWN_EXCEPTION("-3"),
    PARAMETER_ERROR("400"),
    TOKEN_ERROR("401"),
    /**
     * From here on the codes have four digits. Every code in the enum is distinct, so a code
     * string maps back to at most one constant.
     */
    INVALID_DATE("1001"),
    ACCOUNT_ERROR("1002"),
    ACCOUNT_REGISTER("1003"),
    ACCOUNT_UNREGISTER("1004"),
    ACCOUNT_PASSWORD_ERROR("1005"),
    ACCOUNT_AUTH_CODE_ERROR("1006"),
    ACCOUNT_AUTH_CODE_EXPIRED("1007"),
    LOGIN_ERROR_LIMIT("1008"),
    AUTH_CODE_ERROR_LIMIT("1009"),
    SMS_CODE_ERROR_MINI_LIMIT("1010"),
    SMS_CODE_ERROR_HOUR_LIMIT("1011"),
    SMS_CODE_ERROR_DAY_LIMIT("1012"),
    SMS_CODE_ERROR_IP_LIMIT("1013"),
    NOT_BIND_USER("1014"),
    UOM_BUZZY("1015");

    /**
     * Each constant keeps its code unchanged; getCode, code and getValue all return this same
     * string, so callers may use any of them.
     */
    private final String code;

    ResponseCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String code() {
        return code;
    }

    public String getValue() {
        return code;
    }
}
