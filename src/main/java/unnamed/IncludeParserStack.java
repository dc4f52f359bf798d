/*
 * Tracks the parsers of layouts being inflated, so that a layout's root element can learn whether
 * the enclosing parser stands on an include tag. Parsers are kept on a stack of weak references.
 * Finished or collected ones are popped lazily whenever the active parent is searched.
 */
package unnamed;

import android.util.AttributeSet;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Deque;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IncludeParserStack {
  public final Deque<WeakReference<XmlPullParser>> parserStack = new ArrayDeque<>();

  /**
   * A cleared reference (null), an end tag, the end of the document or a parser error all count as
   * finished.
   */
  public static boolean isFinished(XmlPullParser pullParser) {
    try {
      return pullParser == null
          || pullParser.getEventType() == XmlPullParser.END_TAG
          || pullParser.getEventType() == XmlPullParser.END_DOCUMENT;
    } catch (XmlPullParserException e) {
      return true;
    }
  }

  /**
   * Returns null once the stack is empty, as it is for the first root seen.
   */
  public static XmlPullParser findActiveParser(Deque<WeakReference<XmlPullParser>> parserStack) {
    while (!parserStack.isEmpty()) {
      XmlPullParser lastParser = parserStack.peek().get();
      if (!isFinished(lastParser)) {
        return lastParser;
      }
      parserStack.pop();
    }
    return null;
  }

  public static boolean isNestedInclude(XmlPullParser currentParser, XmlPullParser parentParser) {
    try {
      return parentParser != null
          && currentParser != parentParser
          && parentParser.getEventType() == XmlPullParser.START_TAG
          && "include".equals(parentParser.getName());
    } catch (XmlPullParserException e) {
      return false;
    }
  }

  public boolean enterInclude(AttributeSet attrs) {
    // For the root element of a parsed layout, remembers its parser and reports whether
    // the still active parent parser currently stands on an <include> tag.
    if (attrs instanceof XmlPullParser) {
      XmlPullParser parser = (XmlPullParser) attrs;
      // Depth 1 is a layout's root element; deeper elements never touch the stack.
      if (parser.getDepth() == 1) {
        XmlPullParser parentParser = findActiveParser(parserStack);
        // The parent is searched before pushing, so the new parser can never be found as its own
        // parent.
        parserStack.push(new WeakReference<>(parser));

        if (isNestedInclude(parser, parentParser)) {
          return true;
        }
      }
    }
    return false;
  }
}
