package com.renvirel.paconsole2.util.swing.components;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Text field that beeps and drops every typed character outside 0-9. Only keyTyped is filtered, so
 * text arriving another way, such as setText, is not checked.
 */
public class JTextFieldNumeric extends JTextField{

	/*** 
	 * Creates a new empty JTextFieldNumeric with the numeric event handler
	 * and does not consume the keystroke if the key typed is numeric
	 * else sends out a beep and consumes the keystroke. 
	 * */
	
	public JTextFieldNumeric()
	{
		init();
		
	}
	/**
	 * Every constructor calls this, so each instance carries exactly one filter listener.
	 */
	private void init(){
		this.addKeyListener(new KeyAdapter() {
		public void keyTyped(KeyEvent ke) {
		char c = ke.getKeyChar();
		StringBuffer value = new StringBuffer().append(c);
		// The pattern matches any non-digit in the one-character string: '5' passes, '-' or '.' is
		// rejected.
		Matcher m = Pattern.compile("[^0-9]").matcher(value.toString());
		if(m.find() && c != KeyEvent.VK_BACK_SPACE && c != KeyEvent.VK_DELETE)
		{
		 Toolkit.getDefaultToolkit().beep(); 
		 
		 
		 // Consuming the event keeps the character out of the document.
		 ke.consume();
		}
		}
		});
		
	}
	/**
	 * Creates a new JTextFieldNumeric with the numeric event handler
		 * and does not consume the keystroke if the key typed is numeric
		 * else sends out a beep and consumes the keystroke,  allocated
		 * that is initialized to the specified text.
	 * @param text - the text to be displayed, or null
	 */
	public JTextFieldNumeric(String text){
		super(text);
		init();
	}
	
	/**
	 * Creates a new empty JTextFieldNumeric with the numeric event handler
	 * and does not consume the keystroke if the key typed is numeric
	 * else sends out a beep and consumes the keystroke,  allocated
	 * that has the specified number of columns.
	 * @param columns - the number of columns to use to calculate
     *   the preferred width; if columns is set to zero, the
     *   preferred width will be whatever naturally results from
     *   the component implementation
	 */
	public JTextFieldNumeric(int columns){
		super(columns);
		init();
		
	}
	
	/**
	 * Creates a new JTextFieldNumeric with the numeric event handler
		 * and does not consume the keystroke if the key typed is numeric
		 * else sends out a beep and consumes the keystroke,  initialized
		 * to contain the specified text and wide enough to hold the
		 * specified number of columns.
	 * @param text - the text to be displayed, or null
	 * @param columns - the number of columns to use to calculate
     *   the preferred width; if columns is set to zero, the
     *   preferred width will be whatever naturally results from
     *   the component implementation
	 */
	public JTextFieldNumeric(String text, int columns){
		super(text,columns);
		init();
	}
	
	/**
	 * The filter acts on key events, not on the document, so text already in doc is kept as it is.
	 */
	public JTextFieldNumeric(Document doc, 
            String text, 
            int columns){
		super(doc,text,columns);
		init();
	}
	
}
