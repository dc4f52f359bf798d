/*
 * Buffers characters from write and clears them when a newline arrives or when flush or close is
 * called. The newline itself is never stored, and tag is kept but not read here.
 */
package unnamed;

import java.io.Writer;

/**
 * Collects written text and drops each completed line.
 */
public final class LogWriter extends Writer
{
    public final String tag;
    public StringBuilder buffer = new StringBuilder(128);

    public LogWriter(String tag)
    {
        this.tag = tag;
    }

    public final void flushBuffer()
    {
        if (buffer.length() > 0)
        {
            buffer.toString();
            buffer.delete(0, buffer.length());
        }
    }

    public void close()
    {
        flushBuffer();
    }

    public void flush()
    {
        flushBuffer();
    }

    public void write(char[] cbuf, int off, int len)
    {
        for (int n = 0; n < len; n++)
        {
            // Only '\n' ends a line. Every other character, including '\r', is appended as is.
            char ch = cbuf[off + n];
            switch (ch)
            {
                case '\n':
                    flushBuffer();
                    break;
                default:
                    buffer.append(ch);
                    break;
            }
        }
    }
}
