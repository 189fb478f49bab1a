/*
 * Parses the dialog asset XML with SAX when constructed and looks up dialog entries by numeric id.
 * The handler is static, so all instances share the most recently parsed list. Both lookups scan
 * the list and return the first entry with a matching id, or null when none matches.
 */
package com.midetec.kebabpalace.manager;

import android.app.Activity;

import com.midetec.kebabpalace.object.DialogText;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.andengine.util.debug.Debug;
import org.xml.sax.SAXException;

/*
 * This class handles all the dialog xml related stuff
 */

public class XMLManagerDialog {

    /**
     * Shared by every instance; each constructor replaces it with a newly parsed handler.
     */
    static SAXHandlerDialog handlerDialog;

    public XMLManagerDialog(Activity activity) {
		/*
         * - Dialog
		 */

        SAXParser parserDialog = null;
        SAXParserFactory parserFactor = SAXParserFactory.newInstance();

        try {
            parserDialog = parserFactor.newSAXParser();
        } catch (ParserConfigurationException e) {
            Debug.e(e);
        } catch (SAXException e) {
            Debug.e(e);
        }

        handlerDialog = new SAXHandlerDialog();

        // The stream is closed automatically; parse and read errors are only logged.
        try (InputStream in = activity.getAssets().open("xml/dialog.xml")) {
            parserDialog.parse(in, handlerDialog);
        } catch (SAXException e) {
            Debug.e(e);
        } catch (IOException e) {
            Debug.e(e);
        }
    }

    /**
     * Returns the entry's own list, so a caller that changes it changes the stored dialog; callers
     * must handle null for an unknown id.
     */
    public ArrayList<DialogText> getDialog(int i) {
        for (Dialog c : handlerDialog.dialogList) {
            if (c.id == i) {
                return c.text;
            }
        }

        return null;
    }

    /**
     * Returns the ids stored in the entry's reqId list, or null when no entry has id i.
     */
    public ArrayList<Integer> getReq(int i) {
        for (Dialog c : handlerDialog.dialogList) {
            if (c.id == i) {
                return c.reqId;
            }
        }

        return null;
    }
}
