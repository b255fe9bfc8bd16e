package com.renvirel.paconsole2.view.style.state;

import com.renvirel.paconsole2.nimbus.NimbusState;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;

/**
 * A base class for button states.  The states of a component are kept as a list of
 * {@link com.renvirel.paconsole2.view.style.properties.StylePropertyName} in a client property; subclasses such as
 * {@link Today} and {@link Picked} define the specific states.
 */
public class ButtonState extends NimbusState {

	private final StylePropertyName state;

	/**
	 * Clearing the client property drops every button state at once; unlike addState, this does
	 * not repaint.
	 */
	public static void resetState(JComponent c) {
		c.putClientProperty(ButtonState.class.getName(), null);
	}

	/**
	 * Appends to the component's state list, creating a linked list on first use, then repaints so
	 * the new state shows. Adding the same state twice keeps both entries.
	 */
	public static void addState(JComponent c, StylePropertyName state) {
		List<StylePropertyName> states = getStates(c);
		if(states == null) {
			states = GenericTypeFactory.newLL();
		}
		states.add(state);
		c.putClientProperty(ButtonState.class.getName(), states);
		c.repaint();
	}

	ButtonState(StylePropertyName state) {
		super(state.toString());
		this.state = state;
	}

	/**
	 * A missing or empty list means no button state applies.
	 */
	@Override
	protected boolean isInState(@NonNls JComponent c) {
		final List<StylePropertyName> states = getStates(c);
		return states != null && !states.isEmpty() && states.contains(state);
	}

	@SuppressWarnings("unchecked")
	private static List<StylePropertyName> getStates(JComponent c) {
		// The key is this class's name, so Today, Picked and any other subclass share one list per
		// component.
		return (List<StylePropertyName>)c.getClientProperty(ButtonState.class.getName());
	}

}
