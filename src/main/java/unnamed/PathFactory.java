package unnamed;

import android.graphics.Path;

/**
 * 路径工厂，用于创建路径
 */
public abstract class PathFactory {
    /**
     * 创建路径
     * @return 创建的路径对象
     */
    public abstract Path createPath(float startX, float startY, float endX, float endY);
}
