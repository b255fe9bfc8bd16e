package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.controller.sql.message.PingRequest;
import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.model.core.DataQualityEvent;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.beans.Beans;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Opens a connection to the Engine on a background thread. If it fails to connect
 * within the allotted number of milliseconds, an IOException is thrown.
 */

class EngineSocketConnecter {
	private static final FormattingLogger log = Debug.getLog( EngineSocketConnecter.class);
	private static final String RESPONSE = "</response>";
	private final Socket socket;

	EngineSocketConnecter( EasySocketFactory socketFactory, final Watchdog watchdog, InetAddress engineAddress, int enginePort, int connectTimeout, int commTimeout, final boolean ssl) throws IOException {
		AppController.mustNotBeEventThread( getClass());
		socket = socketFactory.createClientSocket( ssl);

		if( !Beans.isDesignTime())
			log.debug( null, "Try to connect using ssl=%s and timeout=%d", ssl, connectTimeout);

		/**
		 * The normal read timeout is used to defend the code against the server not responding for
		 * a long period. This includes the first time the server does not respond to HELLO.
		 */

		try {
			socket.setSoTimeout( connectTimeout);
			socket.connect( new InetSocketAddress( engineAddress, enginePort), connectTimeout);
			log.info( null, "Raw socket connection established, set read timeout to %s", connectTimeout);

			new EventThreadAction() {
				@Override
				protected void invokeImpl() {
					watchdog.fireDqEvent( DataQualityEvent.Type.rawSocketConnected);
				}
			}.invoke();

			if( engineAddress != null && engineAddress.isLoopbackAddress())
				socket.setSoTimeout( commTimeout);
			else
				socket.setSoTimeout( connectTimeout);

			InputStream is = socket.getInputStream(); // Don't access byte streams directly if possible. Use BufferedXmlReader
			OutputStream os = socket.getOutputStream();
			sendGreeting( os);
			log.info( null, "GREETING sent");
			StringBuilder response = new StringBuilder( 1024);

			while( response.indexOf( RESPONSE) == -1) {
				int ch = is.read();

				if( ch == -1) {
					if( response.length() == 0)
						throw new HelloException( "The engine closed the socket before I read any of the HELLO response");
					else
						throw new HelloException( "The engine closed the socket while I read the HELLO response");
				}

				response.append( (char) ch);
			}
		} catch( IOException | RuntimeException e) {
			try {
				socket.close();
			} catch( IOException ce) {
				e.addSuppressed( ce);
			}
			throw e;
		}

		log.info( null, "Connection is verified, set read timeout to %d", commTimeout);
		socket.setSoTimeout( commTimeout);

		new EventThreadAction() {
			@Override
			protected void invokeImpl() {
				if( ssl)
					watchdog.fireDqEvent( DataQualityEvent.Type.sslConnectionReady);
				else
					watchdog.fireDqEvent( DataQualityEvent.Type.plainConnectionReady);
			}
		}.invoke();
	}

	/**
	 * Greet the engine with a ping request.
	 * @param os The output stream to the engine.
	 * @throws IOException if we cannot send the greeting.
	 */

	private static void sendGreeting( OutputStream os) throws IOException {
		Request msg = new PingRequest().getRequest();

		try {
			JAXBContext jaxb = JAXBContext.newInstance( Request.class);
			Marshaller m = jaxb.createMarshaller();
			boolean format = Boolean.valueOf( System.getProperty( "jaxb.formatted.output", "false"));
			m.setProperty( "jaxb.formatted.output", format);
			StringWriter writer = new StringWriter( 1024);

			m.marshal( msg, writer);
			String text = writer.toString();
			os.write( text.getBytes());
		} catch( JAXBException e) {
			throw new IOException( e);
		}
	}

	public Socket getSocket() { return socket; }
}
