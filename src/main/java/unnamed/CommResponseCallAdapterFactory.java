/*
 * Plugs into Retrofit's call-adapter lookup: for service methods declared to return Call of
 * CommResponse, it supplies an adapter whose response type is that CommResponse type and which
 * wraps each Call in a CommResponseCall. Any other return type gets null, so Retrofit moves on to
 * the next factory.
 */
package unnamed;

import com.torrelin.network.model.CommResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;

public final class CommResponseCallAdapterFactory extends CallAdapter.Factory {
   @Override
   public CommResponseAdapter get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
      Intrinsics.checkNotNullParameter(returnType, "returnType");
      Intrinsics.checkNotNullParameter(annotations, "annotations");
      Intrinsics.checkNotNullParameter(retrofit, "retrofit");
      if (Intrinsics.areEqual(CallAdapter.Factory.getRawType(returnType), Call.class)) {
         // For Call<CommResponse<X>> this yields CommResponse<X>; a wildcard such as ? extends T
         // yields its bound T.
         Type callType = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType)returnType);
         if (Intrinsics.areEqual(CallAdapter.Factory.getRawType(callType), CommResponse.class)) {
            Intrinsics.checkNotNull(callType);
            return new CommResponseCallAdapterFactory.CommResponseAdapter(callType);
         }
      }

      return null;
   }

   public static final class CommResponseAdapter implements CallAdapter {
      public final Type resultType;

      public CommResponseAdapter(Type resultType) {
         Intrinsics.checkNotNullParameter(resultType, "resultType");
         this.resultType = resultType;
      }

      @Override
      public Type responseType() {
         // Retrofit's converter decodes the response body into this type.
         return this.resultType;
      }

      @Override
      public Call adapt(Call call) {
         Intrinsics.checkNotNullParameter(call, "call");
         return new CommResponseCall(call);
      }
   }
}
