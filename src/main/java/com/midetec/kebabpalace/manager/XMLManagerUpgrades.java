/*
 * Parses the upgrades XML asset with a SAX handler and answers lookups by upgrade id by scanning
 * the handler's parsed list. The handler sits in a static field that the constructor assigns, so a
 * constructor must have run before any getter is called. Every new instance parses the file again
 * and replaces the handler shared by all instances. Each getter returns the first upgrade whose id
 * matches, or a fixed fallback when none does.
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

public class XMLManagerUpgrades {
    /**
     * Static and shared by every instance; it stays null until the first constructor call assigns
     * it.
     */
    static SAXHandlerUpgrades handlerUpgrades;

    public XMLManagerUpgrades(Activity activity) {
        SAXParserFactory parserFactor = SAXParserFactory.newInstance();
        SAXParser parserUpgrades = null;
        try {
            parserUpgrades = parserFactor.newSAXParser();
        } catch (ParserConfigurationException e) {
            Debug.e(e);
        } catch (SAXException e) {
            Debug.e(e);
        }
        handlerUpgrades = new SAXHandlerUpgrades();
        try (InputStream in = activity.getAssets().open("xml/upgrades.xml")) {
            parserUpgrades.parse(in, handlerUpgrades);
        } catch (SAXException e) {
            Debug.e(e);
        } catch (IOException e) {
            Debug.e(e);
        }
    }


    public String UpgradeGetName(int upgradeid){
        for (Upgrade upgrade : handlerUpgrades.upgradeList){
            // The Integer.valueOf result is unboxed to compare with the int argument, so this
            // compares values, not references.
            if (Integer.valueOf(upgrade.id) == upgradeid){
                return upgrade.name;
            }
        }
        // The text "NULL" is returned, not a null reference, so callers always get a string back.
        return "NULL";
    }
    public String UpgradeGetFilename(int upgradeid){
        for (Upgrade upgrade : handlerUpgrades.upgradeList){
            if (Integer.valueOf(upgrade.id) == upgradeid){
                return upgrade.filename;
            }
        }
        return "NULL";
    }


    public String UpgradeGetDesc(int upgradeid){
        for (Upgrade upgrade : handlerUpgrades.upgradeList){
            if (Integer.valueOf(upgrade.id) == upgradeid){
                return upgrade.desc;
            }
        }
        return "NULL";
    }




    public int UpgradeGetPrice(int upgradeid){
        for (Upgrade upgrade : handlerUpgrades.upgradeList){
            if (Integer.valueOf(upgrade.id) == upgradeid){
                return upgrade.price;
            }
        }
        Debug.e("no price found");
        // 10000000 is returned as the not-found price, after logging.
        return 10000000;
    }




    public int UpgradeGetPlacement(int upgradeid){
        for (Upgrade upgrade : handlerUpgrades.upgradeList){
            if (Integer.valueOf(upgrade.id) == upgradeid){
                return upgrade.placement;
            }
        }
        Debug.e("no placement found");
        return 10000000;
    }


    /**
     * The handler fills this value while parsing; the getter does no scan.
     */
    public int UpgradeGetHighestID(){
        return handlerUpgrades.highestUpgradeID;
    }

}
