package unnamed;

/**
 * 提供文件名的接口。
 * 继承自 [DataSource]。
 */
public interface FileNameProvider extends DataSource {

    /**
     * 返回文件名。
     *
     * @return 文件名
     */
    String getFileName();
}
