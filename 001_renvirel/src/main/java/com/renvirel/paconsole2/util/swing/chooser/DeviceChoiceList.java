/*
 * Keeps the inherited choice map in step with the network model's device nodes. Every
 * NetworkNodeListener callback rebuilds the whole list from networkModel.getAllDeviceNodes(), so
 * no choice survives from one event to the next. Only nodes with a positive deviceID and an active
 * RowStatus become choices, keyed by the deviceID as engine value and shown by the node's
 * toString(). Outside callers cannot add or clear choices; updateChoices alone does, through the
 * superclass methods.
 */
package com.renvirel.paconsole2.util.swing.chooser;

import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.network.NetworkModel;
import com.renvirel.paconsole2.model.network.NetworkNode;
import com.renvirel.paconsole2.model.network.NetworkNodeListener;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import org.jetbrains.annotations.Nullable;

/**
 Accepts notification of changes in the NetworkNode tree,
 and maintains a list of corresponding DeviceID choices.
 */
public class DeviceChoiceList extends ChoiceList
   implements NetworkNodeListener
   {
   private static final FormattingLogger log = Debug.getLog(DeviceChoiceList.class);

   private final NetworkModel networkModel;

   public DeviceChoiceList(NetworkModel networkModel)
      {
      this.networkModel = networkModel;
      }


   @Override
   public void handleNewModel()
      {
      updateChoices();
      }


   @Override
   public void acceptNodeRemoval()
      {
      updateChoices();
      }


   @Override
   public void acceptNodeAdd()
      {
      updateChoices();
      }


   @Override
   public void handleNodeSelectEvent(@Nullable NetworkNode selectedNode)
      {
      updateChoices();
      }


   /**
    * Throws so the contents can come only from the network model; updateChoices reaches the real
    * method through super.
    */
   @Override
   public ChooserValue createChoice(String engineValue, String userValue)
      {
      throw new UnsupportedOperationException("You can't build this list");
      }


   @Override
   protected void removeAllChoices()
      {
      throw new UnsupportedOperationException("You can't erase with this list");
      }


   private void updateChoices()
      {
      // Must call super here, because the overridden removeAllChoices throws.
      super.removeAllChoices();
      for(NetworkNode node : networkModel.getAllDeviceNodes())
         {
         // Find and apply NetworkNodes that are valid candidates
         final int deviceID = node.getDeviceID();
         // Zero or negative IDs are checked first and logged as errors, while a positive-ID node
         // that is not active is only logged at info level.
         if(deviceID <= 0)
            {
            log.error(null, "Rejecting NetworkNode %s as ChoiceList candidate 'cause it's deviceID is '%d'", node, deviceID);
            continue;
            }
         if(node.getRowStatus() != RowStatus.active)
            {
            log.info(null, "Rejecting NetworkNode %s as ChoiceList candidate 'cause it's RowStatus is '%s'", node, node.getRowStatus());
            continue;
            }

         // The raw deviceID is used as the engineValue, not NetworkNode.toString().
         final String engineValue = String.valueOf(deviceID);

         // The userValue is just the NetworkNode.toString().
         super.createChoice(engineValue, node.toString());
         }
      }
   }
