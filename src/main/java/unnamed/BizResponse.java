/*
 * Parses a JSON response body into a BizResponse that holds only its code, and saves any non-empty
 * data.utdid through UtdidStore as a side effect; isSuccess then classifies a code.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class BizResponse {


    /**
     * -1 until a code is parsed
     */
    public int code = -1;

    /**
     * 解析业务响应并返回响应结构
     */
    public static BizResponse parse(String body) {
        BizResponse response = new BizResponse();
        try {
            JSONObject jsonResponse = new JSONObject(body);
            if (jsonResponse.has("code")) {
                // getInt throws JSONException for a non-numeric code. That exception is caught, so
                // code stays -1 and the utdid step is skipped.
                response.code = jsonResponse.getInt("code");
            }
            if (jsonResponse.has("data")) {
                JSONObject data = jsonResponse.getJSONObject("data");
                // 关键utdid，提前保存
                if (data != null && data.has("utdid")) {
                    String utdid = data.getString("utdid");
                    if (StringUtils.isNotEmpty(utdid)) {
                        UtdidStore.save(utdid);
                    }
                }
            }

            Logger.error("BizResponse", "content", body);

        } catch (JSONException e) {

            Logger.error("", e.toString());
        }
        return response;
    }


    /**
     * check response code is success
     */
    public static boolean isSuccess(int code) {

        // 10012 counts as failure, as does any negative code, including the unparsed -1; 0 and
        // above succeed.
        if (code == 10012) {
            return false;
        }

        return code >= 0;
    }


}
