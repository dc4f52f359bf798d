/*
 * Callback interface whose single method receives each Event delivered to the listener.
 */
package unnamed;

public interface EventListener {
   void onEvent(Event event);
}
