package com.renvirel.paconsole2.view.properties.core;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.model.network.NetworkModel;
import com.renvirel.paconsole2.model.network.NetworkNode;
import com.renvirel.paconsole2.model.network.NetworkNodeAdapter;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.view.core.TlPanel;

import java.beans.Beans;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ctor: Creates the node select handler
 * setFeedback: Tries to fire queries
 * setPropertySheet: Registers the node select handler and initiates queries
 */
public abstract class PropertiesQueryController<S extends TlPanel> {
   private static final FormattingLogger log = Debug.getLog(PropertiesQueryController.class);
   protected final AppController appController;

   private final QueryCtlNodeSelectHandler nodeSelectHandler;
   private final NetworkModel              networkModel;
   private final boolean                   deviceRequired;

   /**
    * Set only in unhookController and never cleared here; every entry point returns early once it
    * is true.
    */
   protected volatile boolean halt;

   NetworkNode          selectedNode;
   private Feedback     feedback;
   private S            propertySheet;


   protected PropertiesQueryController(boolean deviceRequired) {
      this.deviceRequired = deviceRequired;

      appController = AppController.get();
      networkModel = appController.getNetworkModel();

      // Only at design time is a Feedback created here; at runtime it stays null until
      // setFeedback, and tryToFireQueries only logs until then.
      if (Beans.isDesignTime()) {
         feedback = new Feedback();
      }
      nodeSelectHandler  = new QueryCtlNodeSelectHandler();
   }


   public Feedback getFeedback() {
      return feedback;
   }


   public void setFeedback(Feedback feedback) {
      this.feedback = feedback;
      // Passes false, so setting the feedback does not rearm the queries.
      tryToFireQueries(false, "feedback set");
   }


   public S getPropertySheet() {
      return propertySheet;
   }

   public void setPropertySheet(@NotNull S propertySheet) {
      // The listener is registered before the sheet is stored; a node event arriving in between
      // sees a null sheet, so only the node is recorded.
      networkModel.addNetworkNodeListener(
            propertySheet,
            nodeSelectHandler
      );
      this.propertySheet = propertySheet;

      if (!halt) {
         tryToFireQueries(true, "propertySheet set");
      }
   }


   public final void unhookController() {
      if (Boolean.getBoolean("animation.log")) {
         log.warn(null, "%s.unhookController", getClass().getSimpleName());
      }

      // Halt is set before the queries are removed, so callbacks made during removal return early.
      halt = true;
      removeQueries("PropertiesQueryController.unhookController");
      unhookControllerImpl();
   }


   public boolean isSheetVisible() {
      return propertySheet != null && propertySheet.isVisible();
   }


   /**
    * Try to configure the query controller.
    *
    * If the property sheet, feedback, a valid network model and (when required)
    * a selected node are present, the sub-class is asked to configure the controller;
    * if it reports being ready, the queries that are ready are fired.
    * Otherwise the reason is only logged.
    *
    * @param refire  if true, rearm queries
    * @param debugMsg debug information
    */
   public void tryToFireQueries(boolean refire, @NonNls @NotNull String debugMsg) {
      if (halt) {
         return;
      }

      // Checks run in order and only the first missing prerequisite is logged; nothing is fired in
      // any of these branches.
      if (propertySheet == null) {
         log.info(null, "tryToFireQueries: propertySheet == null for %s (%s)",
                  Misc.getSimpleClassName(this),
                  debugMsg);
      }
      else if (feedback == null) {
         log.info(null, "tryToFireQueries: feedback == null for %s (%s)",
                  Misc.getSimpleClassName(this),
                  debugMsg);
      }
      else if (!networkModel.isValid()) {
         log.info(null, "tryToFireQueries: networkModel.isValid() == false for %s (%s)",
                  Misc.getSimpleClassName(this),
                  debugMsg);
      }
      else if (deviceRequired && selectedNode == null) {
         log.info(null, "tryToFireQueries: selectedNode == null for %s (%s)",
                  Misc.getSimpleClassName(this),
                  debugMsg);
      }
      else {
         // Queries are rearmed before configureController, so a controller that reports ready
         // fires freshly armed queries.
         if (refire) {
            armQueries();
         }
         log.debug(null,
                   "tryToFireQueries: invoke %s.configureController (%s)",
                   Misc.getSimpleClassName(this),
                   debugMsg);
         if (configureController(propertySheet, feedback, debugMsg)) {
            fireQueriesThatAreReady(debugMsg);
         }
         else {
            log.debug(null,
                      "tryToFireQueries: query controller is not ready for %s (%s)",
                      Misc.getSimpleClassName(this),
                      debugMsg);
         }
      }
   }


   protected void queriesWillFireNow(String debugMsg) {}


   protected void unhookControllerImpl() {
   }


   protected abstract void removeQueries(@NonNls String debugMsg);

   protected abstract void fireQueriesThatAreReady(String debugMsg);


   protected abstract void armQueries();

   protected abstract void reloadQueries(@NonNls String debugMsg);

   /**
    * @param propertySheet - EG: DetailPanel
    * @param feedback      - feedback of this controller
    * @param debugMsg      - debug information
    * @return true if the controller is ready to fire its queries
    */
   protected abstract boolean configureController(@NotNull S propertySheet,
                                                  @NotNull Feedback feedback,
                                                  @NotNull String debugMsg);


   protected abstract void configureImpl(@NotNull S propertySheet, @NotNull Feedback feedback);


   protected int getSelectedDeviceID() {
      // -1 stands for no selected node.
      return selectedNode == null ? -1 :
             selectedNode.getDeviceID();
   }


   protected String getSelectedDeviceProduct() {
      return selectedNode == null ? null :
             selectedNode.getDeviceProduct();
   }


   /**
    * Reaction to a change of the selected node (from one node to another).
    * reloadQueries
    *    reload the queries.
    * noAction
    *    do nothing.
    * tryToRefireQueries
    *    rearm and try to fire the queries.
    */
   public enum DeviceSelectStrategy {
      noAction,
      reloadQueries,
      tryToRefireQueries
   }


   /**
    * Override this for more complex behavior. Default behaviour is to always reload queries
    * @param selectedDeviceID - ID of the newly selected device
    * @return DeviceSelectStrategy enum
    */
   protected DeviceSelectStrategy handleNodeSelectChange(int selectedDeviceID)
   {
      return DeviceSelectStrategy.reloadQueries;
   }


   protected abstract void repopulateUsingExistingQueries(String debugMsg);


   /**
    * By default pending changes are always abandoned, so a node switch is never reverted.
    */
   boolean abortChanges() {
      return true;
   }


   class QueryCtlNodeSelectHandler extends NetworkNodeAdapter {
      @Override
      public void handleNewModel() {
         if (!halt) {
            tryToFireQueries(false, "handleNewModel");
         }
      }

      @Override
      public final void handleNodeSelectEvent(@Nullable final NetworkNode selectedNode) {
         // The previous node is captured before the field is overwritten so that the revert below
         // can restore it.
         final NetworkNode was = PropertiesQueryController.this.selectedNode;
         // Reference comparison: reselecting the same node object does nothing.
         if (!halt && was != selectedNode) {
            PropertiesQueryController.this.selectedNode = selectedNode;
            if (propertySheet != null && feedback != null) {
               // The first selection, from no node, skips abortChanges and fires only when a
               // device is required.
               if (was != null) {
                  if (abortChanges()) {
                     // getSelectedDeviceID reads the newly selected node, or -1 when the selection
                     // was cleared.
                     switch (handleNodeSelectChange(getSelectedDeviceID())) {
                        case reloadQueries:
                           reloadQueries("Reload on node select evt: " + selectedNode);
                           break;

                        case tryToRefireQueries:
                           tryToFireQueries(true, "cancel on node select evt: " + selectedNode);
                           break;

                        case noAction:
                        default:
                           break;
                     }
                  }
                  else {
                     // Changes were not abandoned: revert to the previously selected node
                     new EventThreadAction() {
                           @Override
                           protected void invokeImpl() {
                              // The field is restored before the event fires, so the re-fired
                              // select event arrives with was equal to the node and is ignored by
                              // this handler.
                              PropertiesQueryController.this.selectedNode = was;
                              networkModel.fireNodeSelectEvent(null, was);
                           }
                     }.invoke();

                  }
               }
               else if (deviceRequired) {
                  tryToFireQueries(false, "node select evt: "+selectedNode);
               }
            }
         }
      }


      @NonNls
      @Override
      public String toString() {
         return getClass().getSimpleName() + '.' + hashCode();
      }
   }
}
