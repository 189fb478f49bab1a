/*
 * Parses two asset XML files with SAX when it is constructed, one for containers and one for
 * items, and answers lookups by numeric id against the parsed lists. The handlers are static, so
 * every instance shares the lists, and the most recently constructed instance decides their
 * contents. Each getter scans its list in order and returns the first match. It returns a fixed
 * fallback when no id matches: "NULL" for text, 0 for numbers, false for the inventory flag, 2.5f
 * for container time.
 */
package com.midetec.kebabpalace.manager;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.andengine.util.debug.Debug;
import org.xml.sax.SAXException;

public class XMLManager {
	
	/**
	 * Filled by the constructor; the getters below read these static handlers directly.
	 */
	static SAXHandlerContainers handlerContainers;
	static SAXHandlerItems handlerItems;
	
	public XMLManager(Activity activity)
	{
		/*
		 * - Containers
		 */
		
        SAXParser parserContainer = null;
        // One factory makes both parsers; errors from creating or running a parser are only
        // logged, and construction goes on.
        SAXParserFactory parserFactor = SAXParserFactory.newInstance();
        
        try {
            parserContainer = parserFactor.newSAXParser();
        } catch (ParserConfigurationException e) {
            Debug.e(e);
        } catch (SAXException e) {
        	Debug.e(e);
        }
        
        handlerContainers = new SAXHandlerContainers();
        
        // try-with-resources closes the asset stream after parsing, even when parsing throws.
        try (InputStream in = activity.getAssets().open("xml/containers.xml")) {
            parserContainer.parse(in, handlerContainers);
        } catch (SAXException e) {
        	Debug.e(e);
        } catch (IOException e) {
        	Debug.e(e);
        }
        
        /*
		 * - Items
		 */
		
        SAXParser parserItem = null;
        
        try {
            parserItem = parserFactor.newSAXParser();
        } catch (ParserConfigurationException e) {
            Debug.e(e);
        } catch (SAXException e) {
        	Debug.e(e);
        }
        
        handlerItems = new SAXHandlerItems();
        
        try (InputStream in = activity.getAssets().open("xml/items.xml")) {
            parserItem.parse(in, handlerItems);
        } catch (SAXException e) {
        	Debug.e(e);
        } catch (IOException e) {
        	Debug.e(e);
        }
	}
	
	/*
	 * - Returning single info from items
	 */
	
	public String ItemGetDescSingle(int i)
	{
		// The first item whose id equals i wins, so with duplicate ids later entries are never
		// returned.
		for(Item c : handlerItems.itemList)
		{
			if(c.id == i)
			{
				return c.descSingle;
			}
		}
		
		// A missing id returns the literal text "NULL", not a null reference.
		return "NULL";
	}
	
	public String ItemGetDescMultiple(int i)
	{
		for(Item c : handlerItems.itemList)
		{
			if(c.id == i)
			{
				return c.descMultiple;
			}
		}
		
		return "NULL";
	}
	
	public String ItemGetDescLong(int i)
	{
		for(Item c : handlerItems.itemList)
		{
			if(c.id == i)
			{
				return c.descLong;
			}
		}
		
		return "NULL";
	}
	
	public String ItemGetName(int i)
	{
		for(Item c : handlerItems.itemList)
		{
			if(c.id == i)
			{
				return c.name;
			}
		}
		
		return "NULL";
	}
	
	public int ItemGetType(int i)
	{
		for(Item c : handlerItems.itemList)
		{
			if(c.id == i)
			{
				return c.type;
			}
		}
		
		return 0;
	}
	
	public int ItemGetValue(int i)
	{
		for(Item c : handlerItems.itemList)
		{
			if(c.id == i)
			{
				return c.value;
			}
		}
		
		return 0;
	}
	
	public int ItemGetValueBuy(int i)
	{
		for(Item c : handlerItems.itemList)
		{
			if(c.id == i)
			{
				return c.valueBuy;
			}
		}
		
		return 0;
	}
	
	public int ItemGetQuality(int i)
	{
		for(Item c : handlerItems.itemList)
		{
			if(c.id == i)
			{
				return c.quality;
			}
		}
		
		return 0;
	}
	
	/**
	 * Returns a boxed Boolean; an unknown id returns false, the same as an item with the flag
	 * unset.
	 */
	public Boolean ItemGetInventory(int i)
	{
		for(Item c : handlerItems.itemList)
		{
			if(c.id == i)
			{
				return c.inventory;
			}
		}
		
		return false;
	}
	
	public int ItemGetHighestID()
	{
		// Returns the value the item handler recorded while parsing, not a count of the list.
		return handlerItems.highestItemID;
	}
	
	/*
	 * - Returning single info from container
	 */
	
	public int ContainerGetAmount(int o)
	{
		for(Container c:handlerContainers.containerList)
		{
			if(c.id == o)
			{
				return c.amount;
			}
		}
		
		return 0;
	}
	
	public int ContainerGetUsefull(int o)
	{
		for(Container c:handlerContainers.containerList)
		{
			if(c.id == o)
			{
				return c.usefull;
			}
		}
		
		return 0;
	}
	
	public float ContainerGetTime(int o)
	{
		for(Container c:handlerContainers.containerList)
		{
			if(c.id == o)
			{
				return c.time;
			}
		}
		
		// An unknown container gets a time of 2.5f instead of 0.
		return 2.5f;
	}
	
	/**
	 * o selects the container and i the item inside it. If container 3 exists but holds no item 5,
	 * the scan goes on to any later container with id 3, and returns 0 if none has item 5.
	 */
	public int ContainerGetItemPossibility(int o, int i)
	{
		for(Container c:handlerContainers.containerList)
		{
			if(c.id == o)
			{
					for(ContainerItem item:c.itemList)
					{
						if(item.id == i)
						{
							return item.possibility;
						}
					}
			}
		}
		
		return 0;
	}
}
