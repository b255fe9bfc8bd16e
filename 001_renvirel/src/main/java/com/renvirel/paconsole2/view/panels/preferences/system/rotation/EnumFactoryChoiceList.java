package com.renvirel.paconsole2.view.panels.preferences.system.rotation;

import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.model.constants.GraphicEngineEnum;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.chooser.ChoiceList;
import com.renvirel.paconsole2.util.swing.chooser.ChooserValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Choice list filled from the EnumFactory that a Property offers for one field.
 */
public class EnumFactoryChoiceList extends ChoiceList {

    private static final FormattingLogger log = Debug.getLog( EnumFactoryChoiceList.class );

    public EnumFactoryChoiceList(@NotNull Property property, int fieldNumber, boolean all ) {

        // Use the Property to get the EnumFactory from the current field.
        EnumFactory<?> enumFactory = property.getValueChoices( fieldNumber, all );
        // With no factory, or with an empty value list, the constructor only logs the field and
        // returns, leaving the current choices as they are.
        if( enumFactory == null ) {
            log.error( null,  "I have no EnumFactory for fieldNumber %s", property.getDebugIdentifier( fieldNumber ) );
            return;
        }

        // Use the EnumFactory to get the list of engine enums.
        List<? extends EngineEnum> values = enumFactory.values();
        if( values.isEmpty()) {
            log.error( null, "I have an empty enum list for %s", property.getDebugIdentifier( fieldNumber ) );
            return;
        }

        // Add the engine values to the drop down list.
        removeAllChoices();
        for( EngineEnum value : values ) {
            ChooserValue choice = createChoice( value.getEngineValue(), value.i18n().getUserString() );

            // If the EnumFactory provides image names, then attempt to
            // display these ChoiceList items with images.
            if( value instanceof GraphicEngineEnum ) {
                // Not every GraphicEngineEnum supplies images. An UnsupportedOperationException
                // leaves that choice without one.
                try {
                    choice.setImageName(( ( GraphicEngineEnum )value ).getImageName( null, true )  );
                }
                catch( UnsupportedOperationException ignored ) {
                    // No images to prepend to the choices.
                }
            }
        }
    }
}
