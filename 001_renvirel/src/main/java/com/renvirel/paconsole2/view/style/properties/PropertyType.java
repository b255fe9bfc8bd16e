package com.renvirel.paconsole2.view.style.properties;

import com.renvirel.paconsole2.nimbus.NimbusState;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.util.swing.grid.CellAlignment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.border.Border;

/**
 * Each constant records the Java class a value of this kind is expected to parse to. statesType
 * and stringType both use String, and painterType and objectType both use Object, so the data type
 * alone cannot tell those kinds apart.
 */
public enum PropertyType {
    alignmentType(CellAlignment.class), // cell alignment is specific to the grid
    gradientType(ColorGradient.class), // a named gradient: bgg, bdg
    imageNameType(ImageName.class), // image names
    stateType(NimbusState.class), // these map to UIDefaults keys
    statesType(String.class), // these map to UIDefaults keys, but they are comma-delimited lists
    painterType(Object.class), // data type unknown
    boolType(Boolean.class), // according to its PropertyName, the property value is true or false
    integerType(Integer.class), // the property value should be parsable as an integer
    stringType(String.class), // the text doesn't represent any interpretable content
    objectType(Object.class), // like painterType, this is black magic beyond our control
    borderType(Border.class), // corresponds to the actual javax.swing.border.Border class
    colorType(Color.class), // specified color; can be converted to java.awt.Color
    classType(Class.class), // specified class; take the trimmed text and pass it to Class.forName()
    dimensionType(Dimension.class), // described by a pair of integers
    fontType(Font.class), // font name, style, and size
    iconType(Icon.class), // image icon with a name and path
    actionMapType(ActionMap.class),
    inputMapType(InputMap.class),
    insetsType(Insets.class), // insets -> top/left/bottom/right (can be negative values!)
    ;

    private final Class<?> dataType;

    PropertyType(Class<?> dataType) {
        this.dataType = dataType;
    }

    /**
     * Returns the class given at construction. It is never null, because every constant passes a
     * class literal.
     */
    public Class<?> getDataType() {
        return dataType;
    }
}
