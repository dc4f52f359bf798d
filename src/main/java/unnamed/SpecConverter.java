/*
 * Rewrites an outgoing request and turns a raw response into a result.
 */
package unnamed;

public interface SpecConverter {
    Request2 transformRequest(Request2 request);
    Result transformResponse(Input response);
}
