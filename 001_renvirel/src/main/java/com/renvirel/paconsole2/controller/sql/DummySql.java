package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.controller.sql.message.Response;
import com.renvirel.paconsole2.controller.sql.message.XmlMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.AbstractList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The engine sends an endless run of <code>&lt;response&gt;</code> elements without a document
 * around them. This is the root element the client puts around that run, so that a single
 * unmarshal reads every response as a child and the unmarshaller listener sees each one as soon as
 * it ends.
 */

@XmlRootElement( name = DummySql.ROOT)
@XmlAccessorType( XmlAccessType.FIELD)
/* package */ class DummySql {
	static final String ROOT = "dummySql";
	private static final String ROOT_START = "<" + ROOT + ">";
	private static final String CHARSET = "UTF-8";

	/**
	 * The responses are handed out by the listener, so the root keeps none of them for the life
	 * of the connection.
	 */
	@XmlElement( name = XmlMessage.RESPONSE)
	private final List<Response> responses = new DiscardingList();

	/**
	 * Wrap the engine stream in a reader that first yields the root start tag, then the
	 * engine's characters.
	 * @param is the stream from the engine
	 * @return a Reader over the root start tag followed by the stream
	 * @throws UnsupportedEncodingException if the engine charset is not supported
	 */

	static Reader getWrapper( InputStream is) throws UnsupportedEncodingException {
		return new RootReader( new InputStreamReader( is, CHARSET));
	}

	/**
	 * Yields the root start tag from memory, so the XML reader can start without waiting for the
	 * engine, and then reads from the stream.
	 */

	private static class RootReader extends Reader {
		private final Reader in;
		private int prefixPos;

		RootReader( Reader in) { this.in = in; }

		@Override
		public int read( char[] buf, int off, int len) throws IOException {
			if( prefixPos < ROOT_START.length()) {
				int cnt = Math.min( len, ROOT_START.length() - prefixPos);
				ROOT_START.getChars( prefixPos, prefixPos + cnt, buf, off);
				prefixPos += cnt;
				return cnt;
			}

			return in.read( buf, off, len);
		}

		@Override
		public void close() throws IOException { in.close(); }
	}

	/**
	 * A list that drops whatever is added to it.
	 */

	private static class DiscardingList extends AbstractList<Response> {
		@Override
		public void add( int index, Response response) {}

		@Override
		public Response get( int index) { throw new IndexOutOfBoundsException( "Index: " + index); }

		@Override
		public int size() { return 0; }
	}
}
