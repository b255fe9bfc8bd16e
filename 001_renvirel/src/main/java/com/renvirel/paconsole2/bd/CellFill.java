/*
 * Four fill choices for a cell: none, horizontal, vertical or both.
 */
package com.renvirel.paconsole2.bd;

public enum CellFill {
	none, 
	horizontal, 
	vertical, 
	both,
	;
}
