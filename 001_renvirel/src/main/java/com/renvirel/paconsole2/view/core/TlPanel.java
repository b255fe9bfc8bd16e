package com.renvirel.paconsole2.view.core;

import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.bd.TitleBar;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.misc.JComponentTree;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;

import java.awt.GridLayout;
import java.text.Collator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JPanel that might contain a heading.
 * <p/>
 * <b>CREATION:</b><br>
 * Do not instantiate this class directly, but via its TlPanelFactory<T extends TlPanel> subclass during
 * TlPanelFactory.replacePanel().
 * <p/>
 * <b>UNHOOKING:</b><br>
 * Whenever a module no longer needs to be used, call unhookPanel() in order to remove any listeners and
 * subscriptions registered to the panel.
 * <p/>
 * <b>LAYOUT:</b><br>
 * The default panel layout is GridLayout(1,1). Client code can override by calling setLayout().
 */
@BeanInfo(isContainer = true)
public class TlPanel extends StylablePanel {
    private static final FormattingLogger log = Debug.getLog( TlPanel.class );

    protected final AppController appController;

    protected final Collator collator = Collator.getInstance();

    private             boolean restartOnSave;
    @NotNull private    i18n heading;
    private             i18n subHeading;

    /**
     * Keyed by subscriber, so every subscriber of a table is recorded here. Unsubscribed and
     * cleared on every unhook.
     */
    private final Map<TableSubscriber<?,?>,EngineDataTable<?,?>> subscriptions = GenericTypeFactory.newHM( 1 );

    public TlPanel()
    {
        // Starts with an empty heading, which toString() treats as untitled.
        this( i18n.EMPTY_STRING );
    }

    /**
     * @param s If <tt>null</tt>, panel has no title.
     */
    protected TlPanel( @Nullable i18n s )
    {
        // A single-cell grid, so one child fills the whole panel.
        super( new GridLayout(1,1) );

        appController = AppController.get();
        // heading is never null, so toString() can call isEmpty() without a check.
        heading = s == null ? i18n.EMPTY_STRING : s;
        if( !heading.isEmpty() )
            configureHeading();
    }


    /** Returns whether or not device needs to be restarted before taking effect. */
    public boolean isRestartOnSave()
    {
        return restartOnSave;
    }

    /**
     * @param restartOnSave True if preferences changes to this panel require a device restart.
     */
    public void setRestartOnSave( boolean restartOnSave )
    {
        this.restartOnSave = restartOnSave;

        if( restartOnSave )
        {
            if( appController.getNetworkModel().isWebCard() )
                setSubHeading( i18n.RESTART_REQUIRED_HINT_CARD );
            else
                setSubHeading( i18n.RESTART_REQUIRED_HINT_PAL );
        }
    }

    @NotNull
    public i18n getHeading()
    {
        return heading;
    }

    public void setHeading( @NotNull i18n s )
    {
        heading = s;
        configureHeading();
    }

    public i18n getSubHeading() {
        return subHeading;
    }

    public void setSubHeading( i18n subHeading ) {
        this.subHeading = subHeading;
        configureHeading();
    }

    private Feedback feedback;
    public Feedback getFeedback()
    {
        return feedback;
    }
    public void setFeedback( Feedback feedback )
    {
        this.feedback = feedback;
    }


    /* Permanent subscription methods */

    /**
     * Subscribes permanently to the specified table and records the subscription for this panel.
     *
     * @return The subscribed table.
     */
    public<C extends Enum<C>,T extends EngineDataTable<C,T>>
    T subscribe( @NotNull TableName tableName, @NotNull TableSubscriber<C,T> subscriber )
    {
        // The table returned by the model is used as the bookkeeping key.
        T table = appController.getModel().subscribePermanently( tableName, subscriber );

        // Bookkeeping
        subscriptions.put( subscriber, table );

        return table;
    }


    /**
     * Unhooks this panel and all of its TlPanel descendants. Must be called on the event thread.
     */
    public final void unhookPanel()
    {
        // The thread is checked before any panel in the tree is touched.
        AppController.mustBeEventThread( getClass() );

        // The walk includes this panel itself as well as nested TlPanels. Each one is unhooked
        // once.
        for( TlPanel c : new JComponentTree<>( this, TlPanel.class ) )
        {
            if( c.equals( this ) )
                log.debug( null, "TlPanel.Unhook %s", c );
            else
                log.debug( null, "TlPanel.Unhook %s, descendant of %s", c, this );

            // Shared cleanup runs before the subclass hook unhookController().
            c.unhookPanelImpl();
            c.unhookController();
        }

        log.debug( null, "TlPanel.Unhook done" );
    }


    @Override
    public String toString()
    {
        if( heading.isEmpty() )
            return Misc.getSimpleClassName( this );
        else
            return String.format( "%s (%s)", Misc.getSimpleClassName( this ), heading );
    }


    /**
     * Override this method as necessary to release panel-specific listeners when the panel is unhooked.
     */
    protected void unhookController() {}

    /* Implementation Methods */

    private void configureHeading()
    {
        // Every heading or sub-heading change replaces the border with a new TitleBar. A null
        // sub-heading is passed through as is.
        TitleBar border = new TitleBar();
        border.setTitle( heading );
        border.setSubtitle( subHeading );
        setBorder( border );
    }

    private void unhookPanelImpl()
    {
        // Feedback is optional and may never have been set.
        if( feedback != null )
            feedback.unregisterColumns();

        appController.getModel().unhookAllDqListeners( this );

        appController.getNetworkModel().unhookPanel( this );

        // Only when the system property tlpanel.unhook.dump is true are the recorded subscriptions
        // printed.
        if( Boolean.getBoolean( "tlpanel.unhook.dump" ) )
            dumpSubscribers();

        for( Map.Entry<TableSubscriber<?,?>,EngineDataTable<?,?>> entry : subscriptions.entrySet() )
            AppDataModel.unsubscribe( entry.getValue(), entry.getKey() );
        subscriptions.clear();
    }

    private void dumpSubscribers()
    {
        if( !subscriptions.isEmpty() )
        {
            System.err.printf( "\nUnhooking %s:\n", Misc.getSimpleClassName(this) );

            // Find the widest table name so we can align:
            int max = 0;

            // For example, if the widest name has 12 characters the format becomes "%12s:\t%s\n",
            // right-aligning each table.
            for( EngineDataTable<?,?> tbl : subscriptions.values() )
                max = Math.max( max, tbl.getTableName().toString().length() );

            for( Map.Entry<TableSubscriber<?,?>,EngineDataTable<?,?>> entry : subscriptions.entrySet() )
            {
                EngineDataTable<?,?> table = entry.getValue();
                TableSubscriber<?,?> subscriber = entry.getKey();

                System.err.printf( "%" + max + "s:\t%s\n", table, subscriber );
            }
        }
    }
}
