/*
 * Callback through which a Chooser reports a change of choice.
 */
package com.renvirel.paconsole2.util.swing.chooser;

public interface ChoiceListener
   {
   void handleChoiceChanged(Chooser chooser);
   }
