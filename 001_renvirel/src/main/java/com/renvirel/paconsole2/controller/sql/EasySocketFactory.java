package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.io.IOException;
import java.net.Socket;
import java.security.cert.X509Certificate;

import javax.net.SocketFactory;
import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;

/**
 * A socket factory which returns a client socket.
 *
 * <ul><li>If not SSL a raw socket will be rendered.</li>
 *		<li>If SSL is enabled, any server certificate is accepted.</li>
 *	</ul>
 */

// TODO - Implement a trust store?
public class EasySocketFactory {
	private static final FormattingLogger log = Debug.getLog( EasySocketFactory.class);
	private static final String SSL = "SSL";
	private final SSLContext sslcontext;

	@NotNull
	public static EasySocketFactory create() throws SSLException { return new EasySocketFactory(); }

	private EasySocketFactory() throws SSLException {
		try {
			sslcontext = SSLContext.getInstance( SSL);
			sslcontext.init( null, new TrustManager[] { new PollyAnna()}, null);
		} catch( Exception e) {
			throw new SSLException( "Failed to init socket factory", e);
		}
	}

	/**
	 * creates a <b>new</b> client socket on every call.
	 * @param ssl - true for SSL, false to use a plain socket
	 * @return a new, unconnected (client) socket
	 * @throws IOException
	 */

	public Socket createClientSocket( boolean ssl) throws IOException {
		mustNotBeEventThread();
		Socket cs;

		if( ssl) {
			cs = sslcontext.getSocketFactory().createSocket();
			((SSLSocket) cs).addHandshakeCompletedListener( new HandshakeCompletedListener() {
				@Override
				public void handshakeCompleted( HandshakeCompletedEvent event) {
					log.debug( null, "SSL Handshake completed: %s", event);
				}
			});
		} else {
			cs = SocketFactory.getDefault().createSocket();
		}

		return cs;
	}

	/**
	 * This call is only allowed from a background thread.
	 */

	private void mustNotBeEventThread() {
		AppController.mustNotBeEventThread( getClass());
	}

	/**
	 * Accepts any certificate whether it is trusted or not.
	 */

	static class PollyAnna implements X509TrustManager {
		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}

		@Override
		public void checkClientTrusted( X509Certificate[] certs, String authType) { }

		@Override
		public void checkServerTrusted( X509Certificate[] certs, String authType) { }
	}
}
