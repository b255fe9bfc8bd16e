package com.renvirel.paconsole2.view.properties.core;

import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.grid.GridAligner;
import com.renvirel.paconsole2.util.swing.misc.JComponentTree;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;

import java.awt.Component;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

/**
 * This container holds all the property group panels.
 *
 * This container tracks 0 or more PropertyGridPanels because it overrides addImpl().  Don't
 * add PropertyGridPanels to other containers, or they will not be managed.
 *
 */
public class ContentPanel extends StylablePanel
{
  /**
   * Tracked grid panels in the order they were added; getPGP indexes into this list.
   */
  private final List<PropertyGridPanel> propertyGroupPanels = GenericTypeFactory.newLL();

  private GridAligner gridAligner;

  public ContentPanel()
  { }

  /**
   * If a gridAlign is set, then all PropertyGridPanels added afterwards will be aligned with each other
   *
   * @param gridAligner the grid aligner to use
   */
  public void setGridAligner(GridAligner gridAligner)
  {
    this.gridAligner = gridAligner;
  }

  /**
   * Get the list of property group panels inside this container.
   *
   * This is for lookups on existing PGPs only!  Adding and removal should be
   * done through the container's {@link java.awt.Container#add} and {@link java.awt.Container#remove} methods.
   *
   * @return an unmodifiable list of all the property panels
   */
  public List<PropertyGridPanel> getPropertyGroupPanels()
  {
    return Collections.unmodifiableList(propertyGroupPanels);
  }

  @Override
  protected void addImpl(Component comp, Object constraints, int index)
  {
    // A direct grid panel is tracked as it is. Any other JComponent is searched for nested grid
    // panels, and each one found is tracked. Tracking happens before the component is actually
    // added.
    if (comp instanceof PropertyGridPanel)
    {
      configurePGP((PropertyGridPanel)comp);
    }
    else if (comp instanceof JComponent)
    {
      final JComponentTree<PropertyGridPanel> tree =
              new JComponentTree<PropertyGridPanel>((JComponent)comp, PropertyGridPanel.class);
      for (final PropertyGridPanel pgp : tree)
      {
        configurePGP(pgp);
      }
    }
    super.addImpl(comp, constraints, index);
  }

  /**
   * Removes the component at the given index; only a direct PropertyGridPanel child is
   * dropped from the tracked panels.
   *
   * @param index index to remove
   */
  @Override
  public void remove(int index)
  {
    Component c = getComponent(index);
    if (c instanceof PropertyGridPanel)
    {
      final PropertyGridPanel pgp = (PropertyGridPanel)c;
      propertyGroupPanels.remove(pgp);
    }
    else if (c instanceof JComponent)
    {
      // Grid panels nested inside c were tracked by addImpl, so they are untracked too.
      final JComponentTree<PropertyGridPanel> tree =
              new JComponentTree<PropertyGridPanel>((JComponent)c, PropertyGridPanel.class);
      for (final PropertyGridPanel pgp : tree)
      {
        propertyGroupPanels.remove(pgp);
      }
    }
    super.remove(index);
  }

  /**
   * Remove a component from this panel.
   *
   * @param c component to remove
   */
  @Override
  public void remove(Component c)
  {
    // Only c itself is untracked here. Grid panels nested inside c are untracked by remove(int),
    // which super.remove(c) calls.
    if (c instanceof PropertyGridPanel)
    {
      propertyGroupPanels.remove((PropertyGridPanel)c);
    }
    super.remove(c);
  }

  @Override
  public void removeAll()
  {
    super.removeAll();
    // Clears every tracked panel, including nested ones picked up in addImpl.
    propertyGroupPanels.clear();
  }

  private void configurePGP(PropertyGridPanel pgp)
  {
    // With no aligner set, the panel keeps whatever aligner it already had.
    if (gridAligner != null)
    {
      pgp.setGridAligner(gridAligner);
    }
    propertyGroupPanels.add(pgp);
  }
}
