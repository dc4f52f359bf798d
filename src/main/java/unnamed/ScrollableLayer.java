/*
 * Contract for an axis layer that can be attached to objects, bound to a main and a translate
 * layout, hit-tested at a point, shown or hidden, styled and scaled, and that reports its start
 * and end points, value range, tick spacing, tick count and renderer. It adds these members to
 * those of GlClearable.
 */
package unnamed;

public interface ScrollableLayer extends GlClearable {

    /**
     * 指定的对象是否附加到当前轴
     */
    boolean isAttached(Object obj);

    /**
     * 绑定到指定的布局
     */
    void bindLayout(Object obj, AxisLayout layout, AxisLayout translateLayout);

    /**
     * 判断指定的坐标是否在当前轴上
     */
    boolean containsPoint(Object obj, float width, float height);

    /**
     * 轴是否可见
     *
     * @return true表示可见，false表示不可见
     */
    boolean isEnabled();

    /**
     * 获取当前轴正在使用的索引位置
     */
    int getIndex();

    /**
     * 移除指定的对象
     */
    void remove(Object obj);

    /**
     * 设置当前轴的可见性
     */
    void setVisible(boolean enabled);

    /**
     * 获取轴上指定位置启动点
     */
    AxisPoint getStartPoint();

    /**
     * 获取轴上指定位置结束点
     */
    AxisPoint getEndPoint();

    /**
     * 当前轴是否可以移动
     */
    boolean canMove(Object obj, float desPosition);

    /**
     * 获取渲染器
     */
    AxisRenderer getRenderer();

    /**
     * 获取当前值的最小值
     */
    float getMinValue();

    /**
     * 获取当前值的最大值
     */
    float getMaxValue();

    /**
     * 刻度之间的间隔
     */
    float getSpacing();

    /**
     * 时间轴中所用的刻度个数
     */
    int getCount();

    /**
     * 获取轴的显示样式
     */
    AxisStyle getStyle();

    /**
     * 设置轴的显示样式
     */
    void setStyle(AxisStyle style);

    /**
     * 获取当前时间轴的缩放倍数
     */
    float getScale();

    /**
     * 设置当前时间轴的缩放倍数
     */
    void setScale(float scale);
}
