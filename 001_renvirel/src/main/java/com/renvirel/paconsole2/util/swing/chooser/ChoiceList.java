package com.renvirel.paconsole2.util.swing.chooser;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 Anything that's gonna do the Chooser's 'box there'
 (where 'box' is anything that holds a collection of choices)
 needs to extend me.
 */
public class ChoiceList
   {
   private static final FormattingLogger log = Debug.getLog(ChoiceList.class);

   /**
    * Keyed by engine value, so two choices with the same engine value can't coexist; the later one
    * replaces the earlier.
    */
   private final Map<String, ChooserValue> choicesByEngineValue;  // created in ctor.


   public ChoiceList()
      {
      choicesByEngineValue = GenericTypeFactory.newLHM(1);
      }


   /**
    Send all the ChooserValues that lie within.
    These values might be in the same order as their insertion, or might not.
    It's dependent on the Map that carries the data.
    */
   public List<ChooserValue> getChoices()
      {
      return GenericTypeFactory.newLL(choicesByEngineValue.values());
      }


   /**
    Create a new ChooserValue instance,
    and put it in our internal data structure.
    */
   public ChooserValue createChoice(String engineValue, String userValue)
      {
      ChooserValue value = new ChooserValue(engineValue, userValue);
      // A second call with an existing engineValue replaces the stored ChooserValue, but the
      // earlier instance is still returned to whoever created it.
      choicesByEngineValue.put(engineValue, value);
      return value;
      }


   /**
    Return the ChooserValue that corresponds to the specified engineValue,
    or null if it can't be found.
    */
   public ChooserValue getChoice(@NotNull String engineValue)
      {
      ChooserValue value = choicesByEngineValue.get(engineValue);
      if(value != null)
         {
         return value;
         }
      // A miss is logged with the whole map, to show which engine values were available.
      log.error
         (
         null,
         "setSelectedChoice found no choice corresponding to " +
         "engineValue='%s' (what I have to choose from: %s)",
         engineValue,
         choicesByEngineValue
         );
      return null;
      }


   /** Get a List of the ChooserValues that correspond to the given engine values; unknown values are skipped */
   public List<ChooserValue> getChoices(Set<Integer> engineValues)
      {
      List<ChooserValue> results = GenericTypeFactory.newLL();
      // Each Integer is looked up by its decimal string, e.g. 42 finds the choice created with
      // engine value "42"; a null element fails when unboxed.
      for(final int engineValue : engineValues)
         {
         final ChooserValue value =
            choicesByEngineValue.get(String.valueOf(engineValue));
         if(value != null)
            {
            // we found a ChooserValue for this engine value, so add it...
            results.add(value);
            }
         }

      return results;
      }


   /**
    * Protected so subclasses can clear the map; DeviceChoiceList makes its override throw and
    * calls this one through super.
    */
   protected void removeAllChoices()
      {
      choicesByEngineValue.clear();
      }
   }
