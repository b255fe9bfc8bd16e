/*
 * Sends requests to the engine as XML over the socket. send only appends to a buffer guarded by
 * messageLock; a MessageSender, started on its own transmit thread in the constructor, takes
 * everything buffered at once and marshals the requests one by one to a single StAX writer,
 * keeping their order. Pings and other requests are logged separately when the Request.ping.log or
 * Request.log system property is set. A marshalling failure is reported to the SqlConnection as a
 * socket error, and close stops the sender and then closes the writer.
 */
package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.AppThreadName;
import com.renvirel.paconsole2.controller.core.ThreadPriority;
import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.LogLevel;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Collections;
import java.util.LinkedList;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class SqlWriter {
	private static final FormattingLogger log = Debug.getLog(SqlWriter.class, LogLevel.DEBUG, "Request.ping.log", "Request.log");
	private static final String SEND_FAILED = "Failed to send message: %s";
	private static final String UNEXPECTED_SQL_INIT_FAILURE = "Unexpected sql init failure";
	/**
	 * Guards the sender's buffer and is the monitor the sender waits on for new requests.
	 */
	private final Object messageLock = new Object();
	private final MessageSender messageSender;
	private final AppController appController;
	private final SqlConnection connection;
	private final Marshaller marshaller;
	private final boolean logPingRequests, logRequests;
	private final XMLStreamWriter socketWriter;
	/**
	 * Written by close and read by the sender thread, hence volatile.
	 */
	private volatile boolean halt;


	SqlWriter(AppController appController, Socket socket, SqlConnection connection) throws IOException {
		this.appController = appController;
		this.connection = connection;
		messageSender = new MessageSender();
		Thread thread = appController.createAppThread(messageSender, AppThreadName.TransmitThread, ThreadPriority.important);
		thread.start();
		// Boolean.getBoolean is true only when the named system property equals "true", ignoring
		// case.
		logPingRequests = Boolean.getBoolean("Request.ping.log");
		logRequests = Boolean.getBoolean("Request.log");
		OutputStream os = socket.getOutputStream();
		try {
			// Each setup failure below closes the socket output stream and rethrows as
			// IOException, so the caller sees a single failure type.
			socketWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(os);
		}
		catch(XMLStreamException e) {
			os.close();
			throw new IOException(e);
		}
		catch(FactoryConfigurationError e) {
			os.close();
			throw new IOException(e);
		}

		Marshaller newMarshaller;
		try {
			JAXBContext jaxb = JAXBContext.newInstance(Request.class);
			newMarshaller = jaxb.createMarshaller();
		}
		catch(JAXBException e) {
			os.close();
			throw new IOException(e);
		}

		try {
			// Pretty printing stays off unless the jaxb.formatted.output system property is true;
			// a marshaller that rejects the property only logs a warning.
			boolean format = Boolean.valueOf(System.getProperty("jaxb.formatted.output", "false"));
			newMarshaller.setProperty("jaxb.formatted.output", format);
		}
		catch(PropertyException e) {
			log.warn(e, UNEXPECTED_SQL_INIT_FAILURE);
		}
		marshaller = newMarshaller;
	}


	public void send(final Request... requests) {
		// Added at once, not through the work pool, whose threads may run two sends in either
		// order; the engine answers in the order the requests are sent.
		messageSender.add(requests);
	}

	void close() {
		halt = true;
		// Stops the sender first: halt is set and the buffer cleared, so queued requests are
		// discarded instead of being written to a closing socket.
		messageSender.halt();
		try {
			if (socketWriter != null)  socketWriter.close();
		}
		catch(Throwable ignored) {}
	}


	class MessageSender implements Runnable {
		private final LinkedList<Request> buffer = GenericTypeFactory.newLL();

		void add(Request... requests) {
			synchronized (messageLock) {
				Collections.addAll(buffer, requests);
				// Wakes the sender from its timed wait so that new requests go out at once.
				messageLock.notifyAll();
			}
		}

		void halt() {
			synchronized (messageLock) {
				// Unsent requests are dropped, and notifyAll lets a waiting sender see halt and
				// leave its loop.
				buffer.clear();
				messageLock.notifyAll();
			}
		}

		// Producer/consumer loop: drains the buffer under the lock, then sends outside of it.
		public void run() {
			AppController.mustNotBeEventThread(getClass());
			LinkedList<Request> unpacked = new LinkedList<Request>();
			while (!halt) {
				try {
					synchronized (messageLock) {
						// Checked again under the lock because close may have run since the loop
						// test.
						if (!halt) {
							if (buffer.isEmpty()) {
								// The one-second timeout bounds how long the sender waits before
								// checking halt again if no notify arrives.
								messageLock.wait(1000);
							}
							else {
								// Moving the whole buffer into a local list keeps the lock held
								// only briefly, so send is never blocked by socket writes.
								unpacked.addAll(buffer);
								buffer.clear();
							}
						}
					}
					while(!unpacked.isEmpty()) {
						sendOneMessage(unpacked.removeFirst());
					}
				}
				catch(JAXBException e) {
					// Requests still in unpacked after a failure stay there and are tried on the
					// next pass unless the writer has been halted.
					reportError(e);
				}
				catch(InterruptedException ignored) {}
			}
		}


		private void sendOneMessage(Request message) throws JAXBException {
			try {
				if (socketWriter != null)  marshaller.marshal(message, socketWriter);
			}
			catch(NullPointerException e) {
				// report NPEs from a closed writer as send failures
				throw new JAXBException(e);
			}
			if (message.getSqlCommand() == SqlCommand.ping) {
				if (logPingRequests)  log.debug(null, "    Ping: %s", message);
			}
			else {
				if (logRequests)  log.debug(null, "    Sent: %s", message);
			}
		}

		private void reportError(JAXBException e) {
			String msg;
			if (e.getCause() instanceof XMLStreamException) {
				// When the cause is an XMLStreamException, that cause rather than the JAXB wrapper
				// is put in the reported message.
				msg = String.format(SEND_FAILED, e.getCause());
			}
			else {
				msg = String.format(SEND_FAILED, e);
			}
			log.error(null, "%s", msg);
			connection.reportSocketError(msg);
		}
	}
}
