/*
 * Declares a decoder that turns an object into a Reply, made of a head key, a list of item keys
 * and a body, alongside an accepts test on an object.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public interface PacketCodec {
    Reply decode(Object obj, int first, int second, Options options);

    boolean accepts(Object obj);

    public static class Reply {
        public final CacheKey head;
        public final ReplyBody body;
        public final List<CacheKey> items;

        /**
         * None of the arguments may be null, because checkNotNull rejects null. The two-argument
         * form supplies an empty item list.
         */
        public Reply(CacheKey head, List<CacheKey> items, ReplyBody body) {
            this.head = (CacheKey) Preconditions.checkNotNull(head);
            this.items = (List) Preconditions.checkNotNull(items);
            this.body = (ReplyBody) Preconditions.checkNotNull(body);
        }

        public Reply(CacheKey head, ReplyBody body) {
            this(head, Collections.emptyList(), body);
        }
    }
}
