/*
 * Keeps one client connection to an engine open, reconnecting after failures, and passes requests
 * from the event thread into a shared request buffer. runLoop runs on its own thread. When there
 * is no reader it calls connect, which opens a socket, creates a writer and a reader thread, then
 * queues a login on the event thread. Other threads report socket errors into a queue that runLoop
 * waits on for up to five seconds. Each error closes the reader, writer and socket and lengthens
 * the delay before the next connect, and destroy sets the halt flag, closes the connection and
 * interrupts the loop thread.
 */
package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.AppThreadName;
import com.renvirel.paconsole2.controller.core.CmdLine;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.controller.core.ThreadPriority;
import com.renvirel.paconsole2.controller.sql.message.LoginRequest;
import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.model.core.DataQualityEvent;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.beans.Beans;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SqlConnection
{
   private static final FormattingLogger log = Debug.getLog(SqlConnection.class);
   private static final String CONNECTED = "Connected to %s:%d in %s msecs";
   private static final String FAILED_TO_CONNECT = "Failed to connect to engine at %s:%d, %s ";
   private static final String NO_ADDRESS = "Waiting for user to enter engine address";
   private static final String HALTING = "Halting SqlConnection in response to InterruptedException";
   private static final String SQL_CONNECTION_DESTROY = "SqlConnection.destroy";

   /**
    * Reader, writer and socket sit in atomic references so closeExistingConnection can take and
    * clear each one with getAndSet, closing it at most once. A null reader tells runLoop to
    * reconnect.
    */
   private final AtomicReference<SqlReader> reader;
   private final AtomicReference<SqlWriter> writer;
   private final AtomicReference<Socket> clientSocket;
   private final RequestResponseBuffer requestBuffer;
   private final EasySocketFactory socketFactory;
   private final AppController appController;
   /**
    * Holds error messages queued by reportSocketError. It is also the monitor that runLoop waits
    * on and that reporters notify.
    */
   private final Deque<String> socketErrors = GenericTypeFactory.newLL();
   /**
    * Set once, and true only for a loopback engine address. It allows ssl to be flipped after a
    * failed attempt and allows the opposite-protocol retry after a HelloException.
    */
   private final boolean alternateProtocolAllowed;
   /**
    * May be null until connect takes it from the command line. While it is null, connect reports
    * an error that asks for an address instead of connecting.
    */
   private InetAddress engineAddress;

   private final SessionInfo sessionInfo;
   private final SqlDriver driver;
   private final Watchdog watchdog;
   private final CmdLine cmdLine;
   /**
    * Volatile because destroy sets it on one thread while runLoop and connect read it on another.
    */
   private volatile boolean halt;
   private Thread runThread;
   private boolean loggedIn;
   /**
    * Milliseconds that connect sleeps before its next attempt. It is reset to 0 on a successful
    * connect and grown by increaseConnectDelay on each socket error.
    */
   private long connectDelay;
   /**
    * Starts from the command line setting, and for loopback engines is flipped by each failed
    * connect attempt.
    */
   private boolean ssl;
   private boolean connected;

   SqlConnection(@NotNull AppController appController, @NotNull CmdLine cmdLine, @NotNull Watchdog watchdog, @NotNull SqlDriver driver)
   {
      this.appController = appController;
      this.cmdLine = cmdLine;
      this.watchdog = watchdog;
      this.driver = driver;
      this.connected = false;
      this.ssl = cmdLine.isSsl();

      // An engine address taken from the system property is only used when running as an applet
      if (!cmdLine.isEngineAddrFromSysProp() ||
            (appController.getAppView().isApplet() && cmdLine.isEngineAddrFromSysProp()))
         this.engineAddress = cmdLine.getEngineAddress();
      else
         this.engineAddress = null;

      this.alternateProtocolAllowed = engineAddress != null && engineAddress.isLoopbackAddress();
      this.clientSocket = new AtomicReference<Socket>();
      this.reader = new AtomicReference<SqlReader>();
      this.writer = new AtomicReference<SqlWriter>();
      this.sessionInfo = new SessionInfo(cmdLine.getUserName(), cmdLine.getPassword());

      requestBuffer = new RequestResponseBuffer(this, watchdog);

      // If the factory throws SSLException, the failure is logged as fatal and socketFactory is
      // left null.
      EasySocketFactory f = null;
      try
      {
         f = EasySocketFactory.create();
      }
      catch (SSLException e)
      {
         log.fatal(appController, e, "Failed to create the socket factory");
      }
      this.socketFactory = f;
   }

   public void runLoop()
   {
      // Recorded so that destroy can interrupt this thread out of its wait or its retry sleep.
      runThread = Thread.currentThread();

      while (!halt)
      {
         try
         {
            // A null reader means either the first pass or that closeExistingConnection has
            // cleared the previous connection.
            if (reader.get() == null)
               connect();

            synchronized (socketErrors)
            {
               // The timed wait of 5*1000 ms wakes the loop even without reports, so halt and the
               // missing reader are rechecked at least every five seconds.
               if (socketErrors.isEmpty())
                  socketErrors.wait(5*1000);

               // Each queued message triggers handleSocketError, and the text itself is discarded.
               // Two queued errors against a remote engine therefore grow the delay twice, from 0
               // to 20000 and then to 40000.
               while (!halt && !socketErrors.isEmpty())
               {
                  socketErrors.removeFirst();
                  handleSocketError();
               }
            }
         }
         catch (SocketTimeoutException e)
         {
            handleFailedConnectAttempt(e);
         }
         catch (ConnectException e)
         {
            handleFailedConnectAttempt(e);
         }
         catch (SocketException e)
         {
            handleFailedConnectAttempt(e);
         }
         catch (InterruptedException ignored)
         {
            log.info(null, HALTING);
         }
         catch (IOException e)
         {
            // Suppress these annoying messages during development
            if (!Beans.isDesignTime() && !halt)
            {
               String msg = String.format("Unexpected failure to connect to engine at %s:%d, %s ", cmdLine.getEngineAddress(), cmdLine.getEnginePort(), e);
               log.error(e, "%s", msg);
            }
            handleSocketError();
         } // end catch
      } // loop...
   }

   /**
    * Logs the failure unless halting, closes the connection and grows the delay through
    * handleSocketError. For loopback engines it then flips ssl, so the next attempt uses the other
    * protocol.
    */
   private void handleFailedConnectAttempt(Exception e)
   {
      String msg;
      if (engineAddress == null)
         msg = NO_ADDRESS;
      else
         msg = String.format(FAILED_TO_CONNECT, engineAddress, cmdLine.getEnginePort(), e);
      if (!Beans.isDesignTime() && !halt)
         log.error(null, "%s", msg);
      handleSocketError();
      if (alternateProtocolAllowed)
         ssl = !ssl;
   }

   /**
    * Must not run on the event thread. It only queues the message and wakes runLoop, which does
    * the teardown on its own thread.
    */
   public void reportSocketError(@NonNls String msg)
   {
      mustNotBeEventThread();
      synchronized (socketErrors)
      {
         socketErrors.add(msg);
         socketErrors.notifyAll();
      }
   }

   public boolean isConnected()
   {
      return connected;
   }

   public void destroy()
   {
      // Only the first call acts. Because halt is set before closing, schedule runs each close and
      // the interrupt on a new thread rather than through the app controller.
      if (!halt)
      {
         halt = true;
         log.info(null, SQL_CONNECTION_DESTROY);
         closeExistingConnection();
         schedule(new Runnable() { @Override public void run() { if (runThread != null) runThread.interrupt(); }});
      }
   }

   private void schedule(Runnable runnable)
   {
      if (halt)
      {
         try
         {
            new Thread(runnable).start();
         }
         catch (Exception ignored) {}
      }
      else
         appController.scheduleWork(runnable);
   }

   /**
    * Marks the connection down and invalidates the auth token and subscriptions. It then detaches
    * reader, writer and socket, and getAndSet(null) means a second call finds nulls and closes
    * nothing again. Closing is handed to schedule rather than done inline.
    */
   private void closeExistingConnection()
   {
      mustNotBeEventThread();

      connected = false;

      driver.getSessionInfo().invalidateAuthToken();

      driver.invalidateSubscriptions();

      final SqlReader readerCopy = reader.getAndSet(null);
      if (readerCopy != null)
         schedule(new Runnable() { @Override public void run() { readerCopy.close(); }});

      final SqlWriter writerCopy = writer.getAndSet(null);
      if (writerCopy != null)
         schedule(new Runnable() { @Override public void run() { writerCopy.close(); }});

      final Socket socketCopy = clientSocket.getAndSet(null);
      if (socketCopy != null)
         schedule(new Runnable() { @Override public void run() { try { socketCopy.close(); } catch (IOException ignored) {} }});
   }

   /**
    * Event thread only. It wraps the handlers in a new ResponseHandler and queues the request with
    * addPriorityRequest. After halt the request is dropped without notice.
    */
   void sendPriorityRequest(Request request, @NotNull AuxResponseHandler ... auxResponseHandlers)
   {
      mustBeEventThread();
      if (!halt)
      {
         request.setResponseHandler(new ResponseHandler(appController, driver, watchdog, auxResponseHandlers));
         requestBuffer.addPriorityRequest(request);
      }
   }

   /**
    * The sendRequest overloads differ only in the ResponseHandler constructor they use. Each one
    * drops the request once halt is set.
    */
   void sendRequest(Request request, @NotNull AuxResponseHandler ... auxResponseHandlers)
   {
      mustBeEventThread();
      if (!halt)
      {
         request.setResponseHandler(new ResponseHandler(appController, driver, watchdog, auxResponseHandlers));
         requestBuffer.add(request);
      }
   }

   void sendRequest(Request request, @NotNull RowAddCallback callback, @NotNull AuxResponseHandler...auxResponseHandlers)
   {
      mustBeEventThread();
      if (!halt)
      {
         request.setResponseHandler(new ResponseHandler(appController, driver, watchdog, callback, auxResponseHandlers));
         requestBuffer.add(request);
      }
   }

   public void sendRequest(Request request, AuxResponseHandler extra, AuxResponseHandler[] auxResponseHandlers)
   {
      mustBeEventThread();
      if (!halt)
      {
         request.setResponseHandler(new ResponseHandler(appController, driver, watchdog, extra, auxResponseHandlers));
         requestBuffer.add(request);
      }
   }

   /**
    * Always closes the connection. Only when not halting does it fire a commError data-quality
    * event on the event thread and increase the retry delay.
    */
   private void handleSocketError()
   {
      mustNotBeEventThread();
      closeExistingConnection();
      if (!halt)
      {
         if (!Beans.isDesignTime())
            new EventThreadAction() { @Override protected void invokeImpl() { watchdog.fireDqEvent(DataQualityEvent.Type.commError); }}.invoke();
         connectDelay = increaseConnectDelay(connectDelay);
      }
   }

   private void connect() throws IOException
   {
      mustNotBeEventThread();

      // An interrupt during this sleep is swallowed. A destroy that arrives meanwhile is caught by
      // the halt check after the socket opens.
      if (connectDelay > 0)
      {
         try
         {
            if (!Beans.isDesignTime())
               log.debug(null, "Connect retry delay = %d", connectDelay);
            Thread.sleep(connectDelay);
         }
         catch (InterruptedException ignored) {}
      }

      long t0 = System.currentTimeMillis();

      int enginePort = cmdLine.getEnginePort();
      // We only want to peek on the command line for the engine address once, so that
      // we don't stomp over the configured address.
      if (engineAddress == null && !cmdLine.isEngineAddrFromSysProp())
        engineAddress = cmdLine.getEngineAddress();

      // With no address, reportSocketError queues a message, so runLoop treats it as a socket
      // error and the delay grows before the next try.
      if (engineAddress != null)
      {
         EngineSocketConnecter connector = createAndConnectClientSocket(engineAddress, enginePort);
         Socket socket = connector.getSocket();
         // The delay is reset and the connection marked up as soon as the socket opens, before the
         // reader and writer exist.
         connectDelay = 0;
         connected = true;

         long t1 = System.currentTimeMillis();
         if(engineAddress != null)
           log.debug(null, CONNECTED, engineAddress, enginePort, t1 - t0);
         watchdog.enable();
         // If destroy ran while connecting, the socket that was just opened is closed instead of
         // being used.
         if (!halt)
         {
            writer.set(new SqlWriter(appController, socket, this));
            reader.set(new SqlReader(appController, socket, this, requestBuffer));
            // The reader runs on its own important-priority app thread. Login is then queued on
            // the event thread, because attemptLogin requires it.
            appController.createAppThread(reader.get(), AppThreadName.SqlReader, ThreadPriority.important).start();
            watchdog.petTheDog("Socket connected");

            new EventThreadAction()
            {
               @Override protected void invokeImpl()
               {
                  new AutoLogin().attemptLogin();
               }
            }.invoke();
         }
         else
            closeExistingConnection();
      }
      else
         reportSocketError(i18n.ENTER_ENGINE_HOST.getUserString());
   }

   /**
    * A HelloException is rethrown as IOException unless the engine is loopback, where one retry
    * uses !ssl without changing the ssl field. The socket is stored before returning so that
    * closeExistingConnection can close it.
    */
   private EngineSocketConnecter createAndConnectClientSocket(InetAddress engineAddress, int enginePort) throws IOException
   {
      EngineSocketConnecter connecter;
      try
      {
         connecter = new EngineSocketConnecter(socketFactory, watchdog, engineAddress, enginePort,
               cmdLine.getConnectTimeout(), cmdLine.getCommTimeout(), ssl);
      }
      catch (HelloException e)
      {
         if (!alternateProtocolAllowed)
            throw new IOException(e);
         connecter = new EngineSocketConnecter(socketFactory, watchdog, engineAddress, enginePort,
                 cmdLine.getConnectTimeout(), cmdLine.getCommTimeout(), !ssl);
      }

      sessionInfo.setOrigin(connecter.getSocket().getLocalAddress());
      clientSocket.getAndSet(connecter.getSocket());

      // The comparison uses the ssl field, so the warning reflects flips made by
      // handleFailedConnectAttempt.
      if (ssl != cmdLine.isSsl()) // we are falling back to an alternate protocol
         log.warn(null, "Connected using fall-back engine connection, ssl=%s (expected %s)", ssl, !ssl);

      return connecter;
   }

   public SqlWriter getWriter()
   {
      return writer.get();
   }

   public SessionInfo getSessionInfo()
   {
      return sessionInfo;
   }

   /**
    * The token must be non-null because equals is called on it. An unchanged token is not set
    * again.
    */
   public void setAuthToken(String token)
   {
      if (!token.equals(sessionInfo.getAuthToken()))
         sessionInfo.setAuthToken(token);
   }

   public boolean isLoggedIn()
   {
      return loggedIn;
   }

   /**
    * Clears the logged-in state in this object, in the request buffer and in the session token.
    */
   public void logout()
   {
      mustBeEventThread();
      loggedIn = false;
      requestBuffer.logout();
      sessionInfo.invalidateAuthToken();
   }

   /**
    * Stores the new credentials before attemptLogin checks whether the session is ready to
    * authenticate.
    */
   public void sendLoginMsg(@NotNull String userName, String password)
   {
      mustBeEventThread();

      sessionInfo.setUserName(userName);
      sessionInfo.setPassword(password);

      new AutoLogin().attemptLogin();

   }

   private void mustBeEventThread()
   {
      AppController.mustBeEventThread(getClass());
   }

   private void mustNotBeEventThread()
   {
      AppController.mustNotBeEventThread(getClass());
   }

   /**
    * For loopback engines the delay starts at 1000 and then grows by 1000 up to 32000
    * (0→1000→2000…→32000). For remote engines it starts at 20000 and then doubles up to a cap of
    * 90000, so 20000→40000→80000→90000.
    */
   private long increaseConnectDelay(long delay)
   {
      if (engineAddress != null && engineAddress.isLoopbackAddress())
      {
         if (delay == 0)
            return 1 * 1000;
         return Math.min(delay + 1 * 1000, 32 * 1000);
      }

      // Remote engines start at 20 seconds, then double up to a minute and a half
      if (delay == 0)
         return 20000;
      else
         delay = Math.min(delay*2, 90*1000);

      return delay;
   }

   // Logs in with the session credentials and handles the engine's login response
   class AutoLogin extends DoNothingAdapter
   {
      @Override
      public void handleEngineResponse(ResponseType responseType, ResponseHandler details)
      {
         // Only success is handled here, and other response types are ignored. Facilities and
         // realms are read from the first two data items only when exactly two columns came back.
         // The request buffer is then flushed and the driver is told about the login.
         if (responseType == ResponseType.success)
         {
            loggedIn = true;
            List<String> columns = details.getColumnNames();
            details.getRoData();
            if (columns.size() == 2) // For some reason, not all loginDone responses are packaged this way
            {
               sessionInfo.setUserFacilities(details.getDatum(0));
               sessionInfo.setLoadRealms(details.getDatum(1));
            }
            requestBuffer.flush();
            driver.handleLogin();
         }
      }

      /**
       * isReadyToAuthenticate returns null when ready and a reason string otherwise. The login is
       * sent as a priority request with this object as its handler, so handleEngineResponse
       * receives the result. When not ready, the controller logs out and shows the login screen.
       */
      void attemptLogin()
      {
         mustBeEventThread();
         final String reason = sessionInfo.isReadyToAuthenticate();
         if (reason == null)
         {
            watchdog.fireDqEvent(DataQualityEvent.Type.loggingIn, sessionInfo.getUserName());
            log.debug(null, "Attempting to log in as '%s'", sessionInfo.getUserName());
            sendPriorityRequest(new LoginRequest().getRequest(), this);
         }
         else
            appController.logoutAndShowLogin(String.format("AutoLogin not attempted: %s", reason), false);
      }
   }
}
