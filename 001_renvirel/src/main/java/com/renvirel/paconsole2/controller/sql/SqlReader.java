/*
 * Reads the engine's XML replies from the socket on its own thread. run wraps the input stream in
 * a BufferedXmlReader, opens a StAX reader with DTDs and external entities turned off, and
 * unmarshals one element after another until halted. Results reach the RequestResponseBuffer,
 * which the constructor installs as the unmarshaller's listener. A read failure that was not
 * caused by close is reported to the SqlConnection as a socket error.
 */
package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

class SqlReader implements Runnable {
	private static final FormattingLogger log = Debug.getLog(SqlReader.class);
	private static final String SOCKET_READER_FAILED = "Socket reader failed: %s";
	private static final String XML_CFG_ERROR = "Unexpected XML binding error in SQL reader";

	private final SqlConnection connection;
	private final Unmarshaller unmarshaller;
	private volatile boolean halt;
	private Thread runThread;
	private final InputStream inputStream;


	SqlReader(AppController appController, Socket socket, SqlConnection connection, RequestResponseBuffer requestBuffer) throws IOException {
		inputStream = socket.getInputStream();
		this.connection = connection;
		// A JAXB setup failure is logged as fatal through the app controller and leaves the
		// unmarshaller null.
		Unmarshaller um = null;
		try {
			JAXBContext jaxb = JAXBContext.newInstance(DummySql.class);
			um = jaxb.createUnmarshaller();
			um.setListener(requestBuffer);
		}
		catch(Exception e) {
			log.fatal(appController, e, XML_CFG_ERROR);
		}
		unmarshaller = um;
	}

	public void run() {
		// Remembered so that close can interrupt the thread while it is blocked on the socket.
		runThread = Thread.currentThread();
		BufferedXmlReader socketReader = null;
		try {
			socketReader = new BufferedXmlReader(inputStream);
			XMLInputFactory factory = XMLInputFactory.newInstance();
			// the stream comes from the network, so never resolve DTDs or external entities
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader rdr = factory.createXMLStreamReader(socketReader);

			while(!halt) {
				// Each call reads the next element from the shared stream reader, and the listener
				// gets callbacks as objects are built.
				unmarshaller.unmarshal(rdr);
			}
		}
		catch (Exception e) {
			// After close the halt flag is already set, so the exception from the interrupted or
			// closed stream is not reported.
			if (!halt) {
				String msg;
				Throwable cause = e;
				// The wrapped cause, when there is one, names the underlying failure more directly
				// than the wrapper does.
				if (e.getCause() != null)  cause = e.getCause();
				msg = String.format(SOCKET_READER_FAILED, cause);
				log.error(null, "%s", msg);
				connection.reportSocketError(msg);
			}
		}
		finally {
			try {
				// Closes the wrapper if it was built, otherwise the raw socket stream.
				if (socketReader != null)  socketReader.close();
				else
					if (inputStream != null)  inputStream.close();
			}
			catch(IOException e) {}
		}
	}

	public void close() {
		// halt is set before the interrupt so that run treats the resulting exception as a normal
		// stop.
		halt = true;
		if (runThread != null) {
			runThread.interrupt();
			runThread = null;
		}
	}
}
