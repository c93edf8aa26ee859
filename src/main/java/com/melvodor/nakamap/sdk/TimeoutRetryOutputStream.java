/*
 * Wraps an output stream so that flush and the array writes retry after a SocketTimeoutException,
 * pausing 100 ms between attempts. Retrying continues until the call succeeds, the stream is
 * closed or the thread is interrupted. Any other IOException reaches the caller at once.
 */
package com.melvodor.nakamap.sdk;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

/**
 * A replacement for OutputStream that retries on SocketTimeout exception.
 * 
 */
public final class TimeoutRetryOutputStream extends OutputStream {

	private final OutputStream out;
	private boolean closed = false;

	/**
	 * Constructor.
	 * 
	 * @param out
	 *            The underlying delegate stream.
	 */
	public TimeoutRetryOutputStream(final OutputStream out) {
		this.out = out;
	}

	/**
	 * Throws once close has run; otherwise it returns false, the value the retry loops test, so
	 * those loops end only through break or an exception.
	 */
	private boolean verifyOpen() throws IOException {
		if (closed) {
			throw new IOException("the socket is closed!");
		} else {
			return closed;
		}
	}

	/**
	 * An interrupt during the pause is restored on the thread and turned into an
	 * InterruptedIOException, which stops the retry loop.
	 */
	private void waitBeforeRetry() throws IOException {
		try {
			verifyOpen();
			TimeUnit.MILLISECONDS.sleep(100);
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new InterruptedIOException(
					"read was interrupted!");
		}
	}

	@Override
	public void close() throws IOException {
		closed = true;
		out.close();
	}

	@Override
	public void flush() throws IOException {
		while (!verifyOpen()) {
			try {
				out.flush();
				break;
			} catch (final SocketTimeoutException e) {
				waitBeforeRetry();
			}
		}
	}

	@Override
	public void write(final int b) {
		// single-byte writes are ignored
	}

	@Override
	public void write(final byte[] buf) throws IOException {
		while (!verifyOpen()) {
			try {
				out.write(buf);
				break;
			} catch (final SocketTimeoutException e) {
				waitBeforeRetry();
			}
		}
	}

	@Override
	public void write(final byte[] buf, final int start, final int count)
			throws IOException {
		while (!verifyOpen()) {
			try {
				out.write(buf, start, count);
				break;
			} catch (final SocketTimeoutException e) {
				waitBeforeRetry();
			}
		}
	}

}
