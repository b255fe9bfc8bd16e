package com.renvirel.paconsole2.view.style.properties;

import static com.renvirel.paconsole2.view.style.properties.PropertyType.*;

import javax.xml.bind.annotation.XmlEnum;

/**
 * Known types for default style properties. The goal is to enable consistent
 * generic parsing of xml textual descriptions of data, whether it is a simple
 * string, pseudoclass, or integer.
 *
 * Note that this is true except within grid, where the same text will
 * sometimes be interpreted as a {@link PropertyType#fontType} or a
 * {@link PropertyType#colorType} depending on whether it's an editor or a
 * renderer.
 *
 * Please understand that pseudoclasses and classnames are "stringType"
 * attributes for our code, but are customized within our Xml.
 */
@XmlEnum
public enum StylePropertyName {
    // special colors
    unknown(stringType),
    clear(colorType), // unset color
    // Various colors for the grid
    gridCellReadOnly(colorType),
    /**
     * Each grid cell color has a Selected counterpart, giving read-only, auto-edit, editable and
     * editing cells one color when unselected and another when selected.
     */
    gridCellAutoEdit(colorType),
    gridCellAutoEditSelected(colorType),
    gridCellReadOnlySelected(colorType),
    gridCellEditable(colorType),
    gridCellEditableSelected(colorType),
    gridCellEditing(colorType),
    gridCellEditingSelected(colorType),
    /**
     * These names are gradientType, so their data type is ColorGradient rather than Color.
     */
    bdg(gradientType), // button darker gradient
    bgg(gradientType), // button gradient
    mercuryGradient(gradientType), // named gradient
    tubeGradient(gradientType), // named gradient
    /**
     * cellAlignment and editorAlignment are the only alignment names, and both resolve to the
     * grid's CellAlignment.
     */
    cellAlignment(alignmentType),
    font(fontType),
    gridColor(colorType),
    hoverBg(colorType),
    darkBorder(colorType),
    lightBorder(colorType),
    // Painter objects
    borderPainter(painterType),
    backgroundPainter(painterType),
    foregroundPainter(painterType),
    /**
     * The Img names take image names rather than icons. The iconType names further down resolve to
     * Icon instead.
     */
    defaultImg(imageNameType),
    defaultDisabledImg(imageNameType),
    defaultPressedImg(imageNameType),
    defaultRolloverImg(imageNameType),
    selectedImg(imageNameType),
    selectedDisabledImg(imageNameType),
    selectedPressedImg(imageNameType),
    selectedRolloverImg(imageNameType),
    // states are black magic
    AutoEdit(stateType),
    Hover(stateType),
    CellSelected(stateType),
    Editing(stateType),
    Today(stateType),
    Picked(stateType),
    /**
     * All of these are colorType, so each value has to convert to a java.awt.Color.
     */
    nimbusAlertYellow(colorType),
    nimbusBase(colorType),
    nimbusBlueGrey(colorType),
    nimbusBorder(colorType),
    nimbusDisabledText(colorType),
    nimbusFocus(colorType),
    nimbusGreen(colorType),
    nimbusInfoBlue(colorType),
    nimbusLightBackground(colorType),
    nimbusOrange(colorType),
    nimbusRed(colorType),
    nimbusSelectedText(colorType),
    nimbusSelection(colorType),
    nimbusSelectionBackground(colorType),
    control(colorType),
    info(colorType),
    infoText(colorType),
    text(colorType),
    // other
    acceleratorFont(fontType),
    acceleratorForeground(colorType),
    acceleratorSelectionForeground(colorType),
    actionMap(actionMapType),
    activeApplication(colorType),
    activeCaption(colorType),
    activeTitleBackground(colorType),
    activeTitleForeground(colorType),
    alternateRowColor(colorType),
    ancestorInputMap(inputMapType),
    arrowButtonInsets(insetsType),
    arrowButtonSize(integerType),
    arrowIcon(iconType),
    arrowIconPainter(painterType),
    ascendingSortIcon(iconType),
    ascendingSortIconPainter(painterType),
    background(colorType),
    border(borderType),
    borderColor(colorType),
    borderDarkShadow(colorType),
    borderHighlight(colorType),
    borderLight(colorType),
    borderPainted(boolType),
    borderShadow(colorType),
    buttonBackground(colorType),
    buttonClickThreshhold(integerType),
    buttonDarkShadow(colorType),
    buttonHighlight(colorType),
    buttonOrientation(integerType),
    buttonShadow(colorType),
    buttonWhenNotEditable(boolType),
    caretBlinkRate(integerType),
    caretForeground(colorType),
    cellLength(integerType),
    cellNoFocusBorder(borderType),
    cellSpacing(integerType),
    centerOneTouchButtons(boolType),
    changeSelectionWithFocus(boolType),
    checkIcon(iconType),
    checkIconPainter(painterType),
    closeIcon(iconType),
    closedIcon(iconType),
    closedIconPainter(painterType),
    collapsedIcon(iconType),
    collapsedIconPainter(painterType),
    computerIcon(iconType),
    consumeEventOnClose(boolType),
    contentAreaColor(colorType),
    contentBorderInsets(insetsType),
    contentMargins(insetsType),
    contentOpaque(boolType),
    continuousLayout(boolType),
    controlDkShadow(colorType),
    controlHighlight(colorType),
    controlLtHighlight(colorType),
    controlLHighlight(colorType),
    controlShadow(colorType),
    controlText(colorType),
    createEmptyFrameIcon(iconType),
    cycleTime(integerType),
    darkShadow(colorType),
    decrementButtonGap(integerType),
    defaultButtonFollowsFocus(boolType),
    defaultButtonWindowKeyBindings(objectType),
    defaultFont(fontType),
    descendingSortIcon(iconType),
    descendingSortIconPainter(painterType),
    desktop(colorType),
    detailsViewIcon(iconType),
    detailsViewIconPainter(painterType),
    directoryIcon(iconType),
    directoryIconPainter(painterType),
    disabled(colorType),
    disabledBackground(colorType),
    disabledForeground(colorType),
    disabledShadow(colorType),
    disabledText(colorType),
    dividerSize(integerType),
    dockingBackground(colorType),
    dockingForeground(colorType),
    draggingColor(colorType),
    drawHorizontalLines(boolType),
    drawVerticalLines(boolType),
    drawsFocusBorderAroundIcon(boolType),
    dropLineColor(colorType),
    dropLineShortColor(colorType),
    editorAlignment(alignmentType),
    editorBorder(painterType), // not, in fact, a Border
    editorBorderPainted(boolType),
    errorIcon(iconType),
    errorIconPainter(painterType),
    expandedIcon(iconType),
    expandedIconPainter(painterType),
    extendTabsToBase(boolType),
    fileIcon(iconType),
    fileIconPainter(painterType),
    floatingBackground(colorType),
    floatingForeground(colorType),
    floppyDriveIcon(iconType),
    floppyDriveIconPainter(painterType),
    focus(colorType),
    focusCellBackground(colorType),
    focusCellForeground(colorType),
    focusCellHighlightBorder(borderType),
    focusInputMap(inputMapType),
    focusInsets(insetsType),
    forceOpaque(boolType),
    foreground(colorType),
    fullRowSelection(boolType),
    handleIcon(iconType),
    handleIconPainter(painterType),
    hardDriveIcon(iconType),
    hardDriveIconPainter(painterType),
    highlight(colorType),
    homeFolderIcon(iconType),
    homeFolderIconPainter(painterType),
    horizontalSize(dimensionType),
    icon(iconType),
    iconPainter(painterType),
    iconTextGap(integerType),
    iconifyIcon(iconType),
    inactiveBackground(colorType),
    inactiveCaption(colorType),
    inactiveForeground(colorType),
    inactiveTitleBackground(colorType),
    inactiveTitleForeground(colorType),
    incrementButtonGap(integerType),
    informationIcon(iconType),
    informationIconPainter(painterType),
    intercellSpacing(dimensionType),
    isTabRollover(boolType),
    isYesLast(boolType),
    leafIcon(iconType),
    leafIconPainter(painterType),
    leftChildIndent(integerType),
    light(colorType),
    listViewIcon(iconType),
    listViewIconPainter(painterType),
    margin(insetsType),
    maxFrameIconSize(dimensionType),
    maximizeIcon(iconType),
    maximumThumbSize(dimensionType),
    menu(colorType),
    menuText(colorType),
    // corresponds to one of a pre-set list of constants
    messageAnchor(integerType),
    messageForeground(colorType),
    minOnScreenInsets(insetsType),
    minimizeIcon(iconType),
    minimumHorizontalSize(integerType),
    minimumSize(integerType),
    minimumThumbSize(dimensionType),
    minimumVerticalSize(integerType),
    missingImage(iconType),
    newFolderIcon(iconType),
    newFolderIconPainter(painterType),
    nudgeSelectedLabel(boolType),
    oneTouchButtonOffset(integerType),
    oneTouchExpandable(boolType),
    opaque(boolType),
    openIcon(iconType),
    openIconPainter(painterType),
    padding(insetsType),
    paintLines(boolType),
    paintOutsideClip(boolType),
    paintValue(boolType),
    pendingImage(iconType),
    popupInsets(insetsType),
    // a string representing a cardinal direction
    position(stringType),
    pressedWhenPopupVisible(boolType),
    progressPadding(integerType),
    questionIcon(iconType),
    questionIconPainter(painterType),
    rendererFillBackground(boolType),
    rendererMargins(insetsType),
    rendererUseListColors(boolType),
    rendererUseTableColors(boolType),
    rendererUseTreeColors(boolType),
    rendererUseUIBorder(boolType),
    repaintInterval(integerType),
    repaintWholeRow(boolType),
    rightAlignSortArrow(boolType),
    rightChildIndent(integerType),
    rotateText(boolType),
    rowHeight(integerType),
    sameSizeButtons(boolType),
    // swing class
    scrollPaneCornerComponent(classType),
    scrollbar(colorType),
    scrollsOnExpand(boolType),
    selected(colorType),
    selectedTabPadInsets(insetsType),
    selectedWindowInputMapBindings(objectType),
    selectionBackground(colorType),
    selectionBorderColor(colorType),
    selectionForeground(colorType),
    separatorPadding(integerType),
    separatorSize(integerType),
    /**
     * shadow is objectType while Shadow further down is colorType. They are distinct constants
     * that lookup tells apart only by case.
     */
    shadow(objectType),
    showGrid(boolType),
    showRootHandles(boolType),
    size(integerType),
    sortIconColor(colorType),
    squareButton(boolType),
    swatchesDefaultRecentColor(colorType),
    swatchesRecentSwatchSize(dimensionType),
    swatchesSwatchSize(dimensionType),
    tabAreaInsets(insetsType),
    tabAreaStatesMatchSelectedTab(boolType),
    tabInsets(insetsType),
    tabOverlap(integerType),
    tabRunOverlay(integerType),
    tabsOpaque(boolType),
    test(stringType),
    textBackground(colorType),
    textForeground(colorType),
    textHighlight(colorType),
    textHighlightText(colorType),
    textIconGap(integerType),
    textInactiveText(colorType),
    textShiftOffset(integerType),
    thumbDarkShadow(colorType),
    thumbHeight(integerType),
    thumbHighlight(colorType),
    thumbShadow(colorType),
    thumbWidth(integerType),
    tickColor(colorType),
    tileWhenIndeterminate(boolType),
    tileWidth(integerType),
    titleAlignment(stringType),
    titleColor(colorType),
    titleFont(fontType),
    titlePosition(integerType),
    trackBorder(integerType),
    trackHighlight(colorType),
    upFolderIcon(iconType),
    upFolderIconPainter(painterType),
    useBasicArrows(boolType),
    useChildTextComponentFocus(boolType),
    usesSingleFilePane(boolType),
    /**
     * verticalSize holds a single integer, while vertictalSize is a separate constant holding a
     * dimension. A value is parsed only by the type of the name it is written under.
     */
    verticalSize(integerType),
    vertictalSize(dimensionType), // not a typo
    warningIcon(iconType),
    warningIconPainter(painterType),
    windowBindings(objectType),
    // pseudoclasses that aren't parsed as objectType because they come with a
    // string suffix that isn't described in xml
    ArrowButtonUI(stringType), // with uncompleted string suffix
    ArrowShape(stateType), // black magic
    ButtonUI(stringType), // with uncompleted string suffix
    CheckBoxMenuItemUI(stringType), // with uncompleted string suffix
    CheckBoxUI(stringType), // with uncompleted string suffix
    /**
     * ClassLoader and RightToLeft are objectType, so their data type is plain Object and places no
     * constraint on the value.
     */
    ClassLoader(objectType), // random crap
    ColorChooserUI(stringType), // with uncompleted string suffix
    ComboBoxUI(stringType), // with uncompleted string suffix
    DesktopIconUI(stringType), // with uncompleted string suffix
    DesktopPaneUI(stringType), // with uncompleted string suffix
    East(stateType), // unique to CellBorder
    Editable(stateType), // unique to TextComponent
    EditorPaneUI(stringType), // with uncompleted string suffix
    FileChooserUI(stringType), // with uncompleted string suffix
    Finished(stateType), // unique to ProgressBar
    /**
     * Font and font, like Icon and icon, share a type, but lookup still treats each pair as two
     * unrelated names.
     */
    Font(fontType), // even random crap like this has a parsable font at the end
    FormattedTextFieldUI(stringType), // with uncompleted string suffix
    Icon(iconType), // parsable
    Indeterminate(stateType), // unique to ProgressBar
    InternalFrameTitlePaneUI(stringType), // with uncompleted string suffix
    InternalFrameUI(stringType), // with uncompleted string suffix
    LabelUI(stringType), // with uncompleted string suffix
    ListUI(stringType), // with uncompleted string suffix
    MenuBarUI(stringType), // with uncompleted string suffix
    MenuItemUI(stringType), // with uncompleted string suffix
    MenuUI(stringType), // with uncompleted string suffix
    North(stateType), // unique to CellBorder
    NotInScrollPane(stateType), // unique to TextComponent
    OptionPaneUI(stringType), // with uncompleted string suffix
    PanelUI(stringType), // with uncompleted string suffix
    PasswordFieldUI(stringType), // with uncompleted string suffix
    PopupMenuSeparatorUI(stringType), // with uncompleted string suffix
    PopupMenuUI(stringType), // with uncompleted string suffix
    ProgressBarUI(stringType), // with uncompleted string suffix
    RadioButtonMenuItemUI(stringType), // with uncompleted string suffix
    RadioButtonUI(stringType), // with uncompleted string suffix
    RightToLeft(objectType), // (random) a boolean
    RootPaneUI(stringType), // with uncompleted string suffix
    ScrollBarUI(stringType), // with uncompleted string suffix
    ScrollPaneUI(stringType), // with uncompleted string suffix
    SeparatorUI(stringType), // with uncompleted string suffix
    Shadow(colorType), // random crap, but can be parsed as Color
    SliderUI(stringType), // with uncompleted string suffix
    Sorted(stateType), // for TableHeader
    South(stateType), // unique to CellBorder
    SpinnerUI(stringType), // with uncompleted string suffix
    SplitPaneUI(stringType), // with uncompleted string suffix
    /**
     * States is the only statesType name, so its data type is String rather than NimbusState,
     * unlike the single-state names.
     */
    States(statesType), // comma-delimited list of states
    TabbedPaneUI(stringType), // with uncompleted string suffix
    TableHeaderUI(stringType), // with uncompleted string suffix
    TableUI(stringType), // with uncompleted string suffix
    TextAreaUI(stringType), // with uncompleted string suffix
    TextFieldUI(stringType), // with uncompleted string suffix
    TextPaneUI(stringType), // with uncompleted string suffix
    ToggleButtonUI(stringType), // with uncompleted string suffix
    ToolBarSeparatorUI(stringType), // with uncompleted string suffix
    ToolBarUI(stringType), // with uncompleted string suffix
    ToolTipUI(stringType), // with uncompleted string suffix
    TreeUI(stringType), // with uncompleted string suffix
    Vertical(stateType), // bizarrely enough, the stateType Vertical, which doesn't seem like something relevant to jtables
    ViewportUI(stringType), // with uncompleted string suffix
    West(stateType), // unique to CellBorder
    WindowFocused(stateType), // related to title panes
    WindowMaximized(stateType), // related to title panes
    WindowNotFocused(stateType), // related to title panes
    ;

    private final PropertyType propertyType;

    StylePropertyName(PropertyType propertyType) {this.propertyType = propertyType;}

    /**
     * Never null, since every constant passes a PropertyType.
     */
    public PropertyType getPropertyType() {
        return propertyType;
    }

    /**
     * Looks up a constant by its exact, case-sensitive name, so "font" and "Font" give different
     * constants. An unrecognised name returns null rather than unknown, so callers must check for
     * null. A null name is not caught: Enum.valueOf throws NullPointerException for it.
     */
    public static StylePropertyName get(String name) {
        try {
            return StylePropertyName.valueOf(name);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }
}
