package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

/**
 * A small wrapper around a stream suitable for use as an XML input buffer.
 */

/* package */ class BufferedXmlReader extends BufferedReader {
	private static final FormattingLogger log = Debug.getLog( BufferedXmlReader.class);
	private final boolean dumpEnabled = Boolean.valueOf( System.getProperty( "XML.dump", "false"));

	BufferedXmlReader( InputStream is) {
		super( createReader( is));
	}

	/**
	 * Read a single value from the original <code>InputStream</code>, retrying on read timeouts.
	 * @return either the character read or -1 if the stream has been closed.
	 */

	@Override
	public synchronized int read() throws IOException {
		mustNotBeEventThread();
		Integer ch = null;

		do {
			try {
				ch = junkFilter( super.read());
			} catch( SocketTimeoutException ignored) {}
		} while( ch == null);

		if( dumpEnabled && ch != -1)
			System.err.print( (char) (int) ch);

		return ch;
	}

	/**
	 * Control characters such as null (0x00) confuse the XML Reader.
	 * @param ch a character to filter
	 * @return '-' for characters 0 to 9, the original character otherwise
	 */

	private static int junkFilter( int ch) {
		return ch >= 0 && ch < 10 ? '-' : ch;
	}

	@Override
	public synchronized int read( char[] buf, int off, int len) throws IOException {
		mustNotBeEventThread();
		Integer cnt = null;

		do {
			try {
				cnt = super.read( buf, off, len);
			} catch( SocketTimeoutException ignored) {}
		} while( cnt == null);

		if( cnt > 0) {
			for( int i = 0; i < cnt; i++) {
				char c = buf[off + i];
				buf[off + i] = (char) junkFilter( buf[off + i]);

				if( dumpEnabled)
					System.err.print( c);
			}
		}

		return cnt;
	}

	/**
	 * Create a Reader for the stream, falling back to a plain InputStreamReader.
	 * @param is The InputStream to wrap
	 * @return a Reader to use to scan the contents of the Engine response.
	 */

	private static Reader createReader( InputStream is) {
		try {
			return DummySql.getWrapper( is);
		} catch( UnsupportedEncodingException e) {
			log.unexpectedError( e);
			return new InputStreamReader( is);
		}
	}

	/**
	 * This call is only allowed from a background thread.
	 */

	private void mustNotBeEventThread() {
		AppController.mustNotBeEventThread( getClass());
	}
}
