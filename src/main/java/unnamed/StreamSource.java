package unnamed;

import java.io.InputStream;

/**
 * An interface that defines how to open streams.
 * 数据流源
 */
public interface StreamSource {
  /**
   * Opens and returns an InputStream for the given source.
   * 返回输入流
   */
  InputStream open(r52 path);
}
