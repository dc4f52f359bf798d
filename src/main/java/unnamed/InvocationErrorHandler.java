/*
 * Coroutine-context element interface whose implementations receive a context and a thrown
 * exception. DEFAULT points to the nested singleton.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import kotlin.coroutines.CoroutineContext;

public interface InvocationErrorHandler extends CoroutineContext.b {
   DefaultHandler DEFAULT = DefaultHandler.INSTANCE;

   void onInvocationError(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException;

   public static final class DefaultHandler implements CoroutineContext.c {
      public static final DefaultHandler INSTANCE = new DefaultHandler();
   }
}
