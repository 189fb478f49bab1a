/*
 * One line of scripted dialog: its text, the side George stands on and an optional highlight box.
 */
package com.midetec.kebabpalace.object;

public class DialogText 
{
	public String text;
	public boolean right;
	public int mood;
	public boolean outline;

	public int outlineX;
	public int outlineY;
	public int outlineW;
	public int outlineH;
	
	
	public DialogText()
	{
		right = false;
		outline = false;
		outlineX = 0;
		outlineY = 0;
		outlineW = 0;
		outlineH = 0;
	}
}
