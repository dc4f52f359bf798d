/*
 * Narrows ClassDescriptor2 so that getReportType is declared never null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ReportSource extends ClassDescriptor2 {

    @NotNull
    @Override
    public ClassDescriptor2.ReportType getReportType();
}
