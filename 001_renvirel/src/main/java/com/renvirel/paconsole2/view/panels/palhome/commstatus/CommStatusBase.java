/*
 * Keeps the connection-status bar in step with the engine session. Each of the three label setters
 * calls configure, which does its setup only once all three labels are present: it registers for
 * data-quality events, subscribes to the restart table, shows a first lookup message and adds a
 * tooltip hook. Data-quality events then change dataQuality and rewrite the status text and icon.
 * A separate restart indicator blinks and accepts clicks only when a restart is wanted and the
 * user is logged in. The static usingSSL carries the connection kind from the connection-ready
 * event to the later logged-in message.
 */
package com.renvirel.paconsole2.view.panels.palhome.commstatus;

import com.renvirel.paconsole2.model.constants.Constants;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.DataQualityEvent;
import com.renvirel.paconsole2.model.core.DataQualityListener;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.RestartTable;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;
import java.net.InetAddress;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommStatusBase extends TlPanel implements DataQualityListener {

    private static final Pattern ADDRESS_SEPERATOR= Pattern.compile ("/");
    /**
     * Static, so every instance shares it. getStatusSummary sets it on sslConnectionReady or
     * plainConnectionReady and reads it on loggedIn, so the logged-in message matches the
     * connection only if a connection event came first.
     */
    private static boolean usingSSL;

    /**
     * A single listener instance, so removeMouseListener can remove exactly the object that was
     * added.
     */
    private final MouseListener engineBooter;
    /**
     * May stay null here and be filled lazily from the command line when configure runs or events
     * arrive.
     */
    private InetAddress engineAddress;
    private StylableLabel commStatusLabel, restartRequiredLabel, sessionWarningLabel;
    /**
     * The last accepted connection state. restartRequired, dataBaseReady and watchdogUpdate events
     * never replace it.
     */
    private DataQualityEvent.Type dataQuality = DataQualityEvent.Type.initial;
    private RestartTable restartTable;
    private boolean restartRequiredFlag; // Based on "restart required" events from the core.
    private String restartFader, sessionFader; // Names we allocated for AlphaBlinker animations

    /**
     * No-args constructor.
     */
    CommStatusBase () {
        super(null);
        // The address is left null only when not running as an applet and the engine address comes
        // from a system property. Otherwise it is read from the command line now.
        if(!appController.getAppView().isApplet() &&
                ( appController.getAppView().isApplet()|| appController.getCmdLine().isEngineAddrFromSysProp())) {
            engineAddress=null;
        }
        else {
            engineAddress= appController.getCmdLine ().getEngineAddress ();
        }
        engineBooter= new EngineBooter ();
    }

    public String getCommStatusMsg(){
        return commStatusLabel.getText();
    }

    public StylableLabel getCommStatusLabel () {
        return commStatusLabel;
    }

    public void setCommStatusLabel (StylableLabel commStatusLabel) {
        this.commStatusLabel= commStatusLabel;
        configure (); // Require (commStatusLabel, restartRequiredLabel, sessionWarningLabel)
    }

    public StylableLabel getRestartRequiredLabel () {
        return restartRequiredLabel;
    }

    public void setRestartRequiredLabel (StylableLabel restartRequiredLabel) {
        this.restartRequiredLabel= restartRequiredLabel;
        configure (); // Require (commStatusLabel, restartRequiredLabel, sessionWarningLabel)
    }

    public StylableLabel getSessionWarningLabel () {
        return sessionWarningLabel;
    }

    public void setSessionWarningLabel (StylableLabel sessionWarningLabel) {
        this.sessionWarningLabel= sessionWarningLabel;
        configure (); // Require (commStatusLabel, restartRequiredLabel, sessionWarningLabel)
    }

    /**
     * Accepting these events from the EDT, we update the JLabel with our dataQuality indicator --
     * unless the given event is a different phase of session persistence.
     */
    @Override
    public void handleDataQualityEvent (@NotNull DataQualityEvent event) {
        // Events that isAmbiguous flags are dropped entirely, so they change neither the state nor
        // the text.
        if (!isAmbiguous (dataQuality, event.getType ())) {
            DataQualityEvent.Type newDataQuality= event.getType ();
            switch (newDataQuality) {
                // restartRequired sets the sticky flag only; clearRestartRequired is what resets
                // it.
                case restartRequired:
                    // just remember this; we don't change dataQuality
                    restartRequiredFlag= true;
                    updateRestartRequired ();
                    return;

                case dataBaseReady:
                    // Fall thru...
                case watchdogUpdate:
                case initial:
                    // These events refresh only the restart indicator and leave dataQuality and
                    // the status text alone.
                    updateRestartRequired ();
                    return;
                case watchdogTimeout:
                case commError:
                case loggedOut:
                case loggingIn:
                case sessionExpired:
                    // Losing the connection or the session removes any session-expiry warning and
                    // its blinker before the new state is reported.
                    hideSessionWarning ();
                    break;
                case rawSocketConnected:
                case sslConnectionReady:
                case plainConnectionReady:
                case loggedIn:
                case loginFailed:
                    break;
                default:
                    // Any other event type is ignored.
                    return;
            }
            dataQuality= newDataQuality;
            // Retries the command-line address each time it is still null, unless the address
            // comes from a system property.
            if((engineAddress==null)
                    && !appController.getCmdLine().isEngineAddrFromSysProp())
                engineAddress= appController.getCmdLine ().getEngineAddress ();

            if (engineAddress != null) {
                String address= formatAddress (engineAddress);
                // A null summary keeps the old text, but reportStatus still updates the icon and
                // the restart indicator.
                reportStatus (getStatusSummary (newDataQuality, address, event.getUserName ()));
            } else {
                reportStatus (i18n. CANNOT_CONNECT_WITHOUT_A_HOST. getUserString ());
            }
        }
    }

    /**
     * A null message does nothing and leaves any shown warning as it is. Otherwise the blinker is
     * created once and reused while the warning stays up.
     */
    public void setSessionExpiryTime (@Nullable InternationalMessage message) {
        if (message != null) {
            if (sessionFader == null) {
                sessionFader= appController. getSimpleAnimator ()
                            . addAlphaBlinker (sessionWarningLabel, 1.0f, 0.0f);
            }
            sessionWarningLabel. setText (message. getUserString ());
            sessionWarningLabel. setVisible (true);
        }
    }

    private void hideSessionWarning () {
        // Removes the blinker under the name it was registered with, then forgets the name so the
        // next warning creates a fresh one.
        if (sessionFader != null) {
            appController. getSimpleAnimator ()
                                        . remove (sessionFader, sessionWarningLabel);
            sessionFader= null;
        }
        sessionWarningLabel. setText ("");
        sessionWarningLabel. setVisible (false);
    }

    private void configure () {
        // Each label setter calls this method, and the setup runs only when all three labels are
        // set.
        if (commStatusLabel != null
                && restartRequiredLabel != null
                && sessionWarningLabel != null) {
            AppDataModel appDataModel= appController.getModel ();
            appDataModel. hookPermanentDataQualityListener (this);
            // The table must be assigned before reportStatus below, because that call ends in
            // updateRestartRequired, which reads a cell from it.
            restartTable= subscribe (TableName.restart, new RestartRequiredListener ());
            if(engineAddress == null  && !appController.getCmdLine().isEngineAddrFromSysProp())
                engineAddress= appController.getCmdLine ().getEngineAddress ();
            if (engineAddress != null) {
                reportStatus (String.format (i18n. LOOKING_FOR_ENGINE. getUserString (), formatAddress (engineAddress)));
            } else {
                reportStatus (i18n. ENTER_ENGINE_HOST. getUserString ());
            }
            // Both indicators start hidden at run time and visible in a GUI designer.
            restartRequiredLabel. setVisible (Beans. isDesignTime ());
            sessionWarningLabel. setVisible (Beans. isDesignTime ());

            // The tooltip is computed on each mouse entry, so it matches the dataQuality of that
            // moment.
            commStatusLabel.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent e) {
                    commStatusLabel.setToolTipText(getStatusDetails(dataQuality));
                }
            });
        }
    }

    /**
     * A null message keeps the previous text. The icon comes from the current dataQuality, and the
     * restart indicator is re-evaluated on every call.
     */
    private void reportStatus (@Nullable String msg) {
        if (commStatusLabel != null) {
            if (msg != null) {
                commStatusLabel.setText (msg);
            }
            ImageName icon= dataQuality. getIcon ();
            if (icon != null) {
                commStatusLabel.setImageName (StylePropertyName.defaultImg, icon);
            }
        }
        updateRestartRequired ();
    }

    public void clearRestartRequired () {
        restartRequiredFlag= false;
        updateRestartRequired ();
    }

    private void updateRestartRequired () {
        // Reads the restart column of row 1 of the restart table. This needs configure to have
        // run, so that restartTable and restartRequiredLabel are set.
        boolean fromTable= SqlTools. sqlBool (restartTable.getCell (1, RestartTable.Col.restartrequired));
        // Any of three sources asks for a restart: the table, a restartRequired event, or the
        // system property force.restart.required set to true.
        boolean flag= fromTable || restartRequiredFlag || Boolean. getBoolean ("force.restart.required");
        // Outside a designer the label shows only while logged in. For example, with the flag true
        // but the state commError it stays hidden until a loggedIn event arrives.
        boolean visible= Beans. isDesignTime ()
                || flag && (dataQuality == DataQualityEvent.Type.loggedIn);
        // Acting only on a change keeps the blinker and the click listener from being added twice.
        if (visible != restartRequiredLabel.isVisible ()) {
            setRestartRequiredVisible (visible);
        }
    }

    private void setRestartRequiredVisible (boolean visible) {
        restartRequiredLabel.setVisible (visible);
        if (visible) {
            // The blinker and click listener are added together, and only while no blinker name is
            // held, so each is attached once.
            if (restartFader == null) {
                restartFader= appController. getSimpleAnimator ()
                                .addAlphaBlinker (restartRequiredLabel, 1.0f, 0.0f);
                restartRequiredLabel. addMouseListener (engineBooter);
            }
        } else {
            if (restartFader != null) {
                appController. getSimpleAnimator ()
                     .remove (restartFader, restartRequiredLabel);
                restartFader= null;
            }
            // AWT's removeMouseListener does nothing for a listener that is absent, so this runs
            // whether or not the listener was added.
            restartRequiredLabel.removeMouseListener (engineBooter);
        }
    }

    // Join the non-empty parts of "host/address", skipping a part that the result already starts with
    private static String formatAddress (InetAddress address) {
        // Loopback addresses are shown as a fixed constant rather than as their own text.
        if (address.isLoopbackAddress ()) {
            return Constants.LOCALHOST_127;
        } else {
            String[] split= ADDRESS_SEPERATOR. split (address. toString ());
            StringBuilder formatted= new StringBuilder (128);
            for (String s : split) {
                if (s.isEmpty ()) {
                    continue;
                }
                // Skips any part the result already starts with. For example, "addr/addr" becomes
                // "addr", "/addr" becomes "addr", and "name/addr" stays "name/addr".
                if (formatted. indexOf (s) == 0) {
                    continue;
                } else {
                    if (formatted. length () > 0) {
                        formatted.append (ADDRESS_SEPERATOR);
                    }
                    formatted. append (s);
                }
            }
            return formatted. toString ();
        }
    }

    /**
     * Allow several events in a row for the log-out/log-in sequence.
     */
    private static boolean isAmbiguous (DataQualityEvent.Type existingDQ,
                                        DataQualityEvent.Type newDQ) {
        // Only two transitions count as ambiguous and are dropped: sessionExpired followed by
        // loggedOut, and initial followed by sessionExpired.
        if (existingDQ == DataQualityEvent.Type.sessionExpired
                && newDQ == DataQualityEvent.Type.loggedOut) {
            return true; // Session expiration is unequivocal, but we'll try to log back in.
        }
        // If we're still "initial", we want to see the login state transitions, but if
        // we're already expired, those transitions are only "unreliable".
        return existingDQ == DataQualityEvent.Type.initial
                && newDQ == DataQualityEvent.Type.sessionExpired;
    }

    /**
     * @param dataQuality "selection handle" for the status message
     * @param engineAddress         | one of its parameters
     * @param userName              | |
     * @return macro-expanded status, if any, or null for {@link DataQualityEvent.Type#restartRequired})
     */
    @Nullable
    static String getStatusSummary (DataQualityEvent.Type dataQuality, String engineAddress, String userName) {
        // Each connection state maps to a localised pattern filled with the address, plus the user
        // name for the log-in messages. restartRequired, dataBaseReady and any other type return
        // null.
        switch (dataQuality) {
            case watchdogTimeout:
                return i18n.WDTIMEOUT. getUserString ();

            case commError:
                return String.format (i18n. LOOKING_FOR_ENGINE. getUserString (), engineAddress);

            case loggedOut:
                return String.format (i18n. LOGGED_OUT_OF. getUserString (), engineAddress);

            case loggingIn:
                return String.format (i18n. LOGGING_IN_TO_AS. getUserString (), engineAddress, userName);

            case sessionExpired:
                return String.format (i18n. SESSION_EXPIRED. getUserString (), engineAddress);

            case rawSocketConnected:
                return String.format (i18n. ESTABLISHING_CONNECTION. getUserString (), engineAddress);

            case sslConnectionReady:
                // Side effect: records the connection kind for the later loggedIn message.
                usingSSL = true;
                return String.format (i18n. CONNECTED_TO_POWERALERT_SSL. getUserString (), engineAddress);

            case plainConnectionReady:
                usingSSL = false;
                return String.format (i18n. CONNECTED_TO_POWERALERT_PLAIN. getUserString (), engineAddress);

            case loggedIn:
                if (usingSSL) {
                    return String.format (i18n. LOGGED_IN_SSL. getUserString (), engineAddress, userName);
                } else {
                    return String.format (i18n. LOGGED_IN_PLAIN. getUserString (), engineAddress, userName);
                }

            case loginFailed:
                return String.format (i18n. LOGIN_FAILED. getUserString (), engineAddress);

            default:
                return null;
        }
    }

    /**
     * @param dataQuality "selection handle" for the status details tooltip.
     *                    These are not macro-expanded.
     * @return the status detail message
     */
    @Nullable
    static String getStatusDetails (DataQualityEvent.Type dataQuality) {
        // Unlike the summaries, these messages take no arguments. restartRequired has a hint here
        // even though it never becomes the dataQuality. initial and dataBaseReady yield null,
        // which turns the Swing tooltip off.
        switch (dataQuality) {
            case watchdogTimeout:
                return i18n. WD_TIMEOUT_DETAILS. getUserString ();

            case commError:
                return i18n. LOOKING_FOR_ENGINE_DETAILS. getUserString ();

            case loggedOut:
                return i18n. LOGGED_OUT_OF_DETAILS. getUserString ();

            case loggingIn:
                return i18n. LOGGING_IN_TO_AS_DETAILS. getUserString ();

            case sessionExpired:
                return i18n. SESSION_WILL_EXPIRE_DETAILS. getUserString ();

            case rawSocketConnected:
                return i18n. ESTABLISHING_CONNECTION_DETAILS. getUserString ();

            case sslConnectionReady:
                return i18n. CONNECTED_DETAILS_SSL. getUserString ();

            case plainConnectionReady:
                return i18n. CONNECTED_DETAILS_PLAIN. getUserString ();

            case loggedIn:
                return i18n. LOGGED_IN_DETAILS. getUserString ();

            case loginFailed:
                return i18n. LOGIN_FAILED_DETAILS. getUserString ();

            case restartRequired:
                return i18n. RESTART_PENDING_HINT. getUserString ();

            default:
                return null;
        }
    }

    /**
     * Keeps the restart indicator in step with the restart table, both on a full reload and on any
     * row update that touches the restartrequired column.
     */
    class RestartRequiredListener extends RestartTable.Subscriber {

        @Override
        public void acceptNewTableData () {
            updateRestartRequired ();
        }

        @Override
        public void acceptRowUpdate (Set<RestartTable.Col> colNames, int rowID) {
            if (colNames.contains (RestartTable.Col. restartrequired)) {
                updateRestartRequired ();
            }
        }
    }

    /**
     * MouseListener: click ==> Pop up a dialog that can restart the engine.
     */
    class EngineBooter extends MouseAdapter {

        @Override
        public void mouseClicked (MouseEvent e) {
            // Opens the engine restart dialog, owned by the main window and placed relative to the
            // restart label.
            Window owner= appController. getAppWindowHandle ();
            EngineBootWindow dlog= new EngineBootWindow (owner);
            dlog. popupTopJustified (restartRequiredLabel);
        }
    }
}
