/*
 * Wraps a non-blocking NIO SocketChannel as a ChannelTransport. applyOptions opens and configures
 * the channel, register attaches it to a selector with no interest ops, and connect then sets
 * OP_CONNECT while the connect is still pending. Writes are queued in pendingWrites and sent in
 * order by flush, which stops at the first buffer the socket cannot take in full. That buffer
 * resumes on OP_WRITE or on a flush rescheduled on the context's event loop. closeChannel closes
 * the socket and fails every write still queued.
 */
package com.qiyukf.nimlib.net.socket;

import android.util.SparseArray;

import com.qiyukf.nimlib.net.channel.ChannelTransport;
import com.qiyukf.nimlib.net.channel.core.ChannelContext;
import com.qiyukf.nimlib.net.channel.core.ChannelException;
import com.qiyukf.nimlib.net.channel.core.ChannelFuture;
import com.qiyukf.nimlib.net.util.ChannelUtil;

import java.io.IOException;
import java.net.SocketAddress;
import java.net.SocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * JDK socket
 */
public final class JavaSocket implements ChannelTransport {

    private SocketChannel channel;
    private SelectionKey selectionKey;
    private ChannelContext context;

    /**
     * Guards flush against re-entry, for example when a callback completed inside doWrite queues
     * another write; the nested call only enqueues, and the outer loop picks the new entry up.
     */
    private boolean writing = false;
    /**
     * FIFO of writes not yet fully sent; only the head entry can be partly written.
     */
    private final List<PendingWrite> pendingWrites = new LinkedList<>();

    public static final class PendingWrite {
        ByteBuffer buffer;
        ChannelFuture callback;

        public PendingWrite(ByteBuffer buffer, ChannelFuture callback) {
            this.buffer = buffer;
            this.callback = callback;
        }
    }


    private static final int MAX_WRITE_COUNT = 16;
    /**
     * doWrite counts from this value up to MAX_WRITE_COUNT, so one call makes at most 16 - 9 = 7
     * write attempts before yielding.
     */
    private static final int OPTION_MAX_WRITE_COUNT = 9;

    public JavaSocket(ChannelContext context) {
        this.context = context;
    }

    /**
     * Must run before register and connect, because it creates the channel they use. Each value is
     * cast to the type its setter expects, so a value of another type throws ClassCastException;
     * unknown keys are ignored.
     */
    public void applyOptions(SparseArray<Object> options) throws Exception {
        channel = SelectorProvider.provider().openSocketChannel();
        channel.configureBlocking(false);

        for (int i = 0; i < options.size(); i++) {
            int key = options.keyAt(i);
            Object value = options.valueAt(i);

            if (key == SocketOptions.SO_SNDBUF) {
                channel.socket().setSendBufferSize((Integer) value);
            } else if (key == SocketOptions.SO_RCVBUF) {
                channel.socket().setReceiveBufferSize((Integer) value);
            } else if (key == SocketOptions.TCP_NODELAY) {
                channel.socket().setTcpNoDelay((Boolean) value);
            } else if (key == SocketOptions.SO_KEEPALIVE) {
                channel.socket().setKeepAlive((Boolean) value);
            } else if (key == SocketOptions.SO_REUSEADDR) {
                channel.socket().setReuseAddress((Boolean) value);
            } else if (key == SocketOptions.SO_LINGER) {
                // A positive value turns lingering on for that many seconds, and 0 or less turns
                // it off: 5 gives setSoLinger(true, 5), and 0 gives setSoLinger(false, 0).
                int soLinger = (Integer) value;
                channel.socket().setSoLinger(soLinger > 0, soLinger);
            } else if (key == SocketOptions.IP_TOS) {
                channel.socket().setTrafficClass((Integer) value);
            }
        }
    }

    public boolean isOpen() {
        return channel != null && channel.isOpen();
    }

    @Override
    public boolean isConnected() {
        return channel != null && channel.isOpen() && channel.isConnected();
    }

    @Override
    public boolean connect(SocketAddress remoteAddress) throws Exception {
        return doConnect(remoteAddress);
    }

    private boolean doConnect(SocketAddress remoteAddress) throws Exception {
        boolean connected;
        try {
            // In non-blocking mode this usually returns false and the connect completes later;
            // selectionKey must already be set by register, or the next line throws.
            connected = channel.connect(remoteAddress);
            if (!connected) {
                selectionKey.interestOps(SelectionKey.OP_CONNECT);
            }
        } catch (Throwable t) {
            // Any failure, including a null key, closes the channel before the original error is
            // rethrown.
            try {
                channel.close();
            } catch (IOException e) {
            }
            throw t;
        }
        return connected;
    }

    @Override
    public void close() throws Exception {
        // Completes a pending non-blocking connect; if the connect has not finished yet, an Error
        // is thrown rather than false returned.
        if (!channel.finishConnect()) {
            throw new Error();
        }
    }

    public void closeChannel() throws IOException {
        channel.close();

        // Each queued write is failed with a ChannelException whose cause comes from
        // ChannelUtil.pendingException for this context, and then the queue is emptied.
        for (PendingWrite writeRequest : pendingWrites) {
            writeRequest.callback.setFailure(
                    new ChannelException("Throwable in JavaSocket close",
                            ChannelUtil.pendingException(context)));
        }
        pendingWrites.clear();
    }

    public int read(ByteBuffer buffer) throws IOException {
        return channel.read(buffer);
    }

    @Override
    public void write(ByteBuffer buffer, ChannelFuture callback) {
        pendingWrites.add(new PendingWrite(buffer, callback));
        flush();
    }

    public void flush() {
        if (writing) {
            return;
        }

        writing = true;
        Iterator<PendingWrite> iterator = pendingWrites.iterator();
        boolean fullySend;
        while (iterator.hasNext()) {
            PendingWrite writeRequest = iterator.next();
            fullySend = doWrite(writeRequest.buffer, writeRequest.callback);
            // Only fully sent entries are removed; a partial write leaves its buffer at the head,
            // which keeps byte order across later flushes.
            if (fullySend) {
                iterator.remove();
            } else {
                break;
            }
        }
        writing = false;
    }

    private boolean doWrite(ByteBuffer buffer, ChannelFuture callback) {
        // An empty buffer counts as sent at once, without touching the socket.
        if (buffer.remaining() == 0) {
            callback.setSuccess();
            return true;
        }

        try {
            for (int i = OPTION_MAX_WRITE_COUNT; i < MAX_WRITE_COUNT; i++) {
                int write = channel.write(buffer);
                // The socket's send buffer is full, so the key asks for OP_WRITE and the flush can
                // resume once space frees up.
                if (write == 0) {
                    selectionKey.interestOps(SelectionKey.OP_WRITE);
                    return false;
                }

                if (buffer.remaining() <= 0) {
                    callback.setSuccess();
                    return true;
                }
            }
            // Not fully written after a few attempts: retry the flush later on the event loop
            context.getEventLoop().execute(new Runnable() {
                @Override
                public void run() {
                    flush();
                }
            });
        } catch (Throwable t) {
            // The error goes to the pipeline's exception handler, and the entry stays queued
            // because false is returned.
            context.getChannel().fireExceptionCaught(t);
        }
        return false;
    }

    public boolean isWriting() {
        return writing;
    }

    public SelectionKey register(Selector selector, ChannelContext context)
            throws ClosedChannelException {
        // Registered with no interest ops and with the context as attachment; doConnect and
        // doWrite later set OP_CONNECT or OP_WRITE on this key.
        selectionKey =
                channel.register(selector, 0, context);
        return selectionKey;
    }
}
