/*
 * Tabbed backpack panel built on Menu. The constructor adds one icon for each enabled section and
 * opens the default tab. select() then swaps panels on the update thread. Inventory and storage
 * list database items with a positive count that the XML marks as inventory items, and a tap shows
 * the item's long description. The fridge pages stored kebabs 18 to a page, and crafting hands off
 * to Craftingtable. All open panels write to the shared descTxt and descImg fields.
 */
package com.midetec.kebabpalace.object;

import com.midetec.kebabpalace.manager.ResourcesManager;
import com.midetec.kebabpalace.manager.XMLManager;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Backpackmenu extends Menu {
    Text txt[] = new Text[10];
    /**
     * Field initialisers run after super(...) returns, so the inherited resourcesManager is
     * already available here.
     */
    XMLManager parser = new XMLManager(resourcesManager.activity);

    Sprite iconInventory, iconStorage, iconCrafting, iconFridge;

    Sprite inventory;
    Text descTxt;
    /**
     * Replaced on every item tap with a larger copy of the tapped item's icon.
     */
    Sprite descImg;

    Sprite storage;
    Sprite fridge;
    Craftingtable crafting;

    public Backpackmenu(float pX, float pY, VertexBufferObjectManager vbm, HUD hd, Dialog dialogInput, int defaultBackground, int defaultTab, boolean enabledInventory, boolean enabledStorage, boolean enabledMap, boolean enabledRadio, boolean enabledCrafting, boolean enabledFridge) {
        super(pX, pY, hd,dialogInput, defaultBackground,vbm);

        // Icons sit at x = 50 + 70 * tabcount, y = 380; with inventory disabled, storage lands at
        // 50 and crafting at 120.
        int tabcount = 0, offset, startx = 50, starty = 380;
        offset = 70;

        if (enabledInventory) {
            iconInventory = new Sprite(startx + (offset * tabcount),starty, resourcesManager.regionInventoryIcon, vbom){
                @Override
                public boolean onAreaTouched(TouchEvent pAreaTouchEvent,  float pTouchAreaLocalX, float pTouchAreaLocalY){
                    switch (pAreaTouchEvent.getAction()){
                        // Tab ids 1, 2, 5 and 6 must match the cases in select().
                        case TouchEvent.ACTION_DOWN: select(1); //if button image is pressed
                            break;
                    }
                    return true;
                }
            };
            background.attachChild(iconInventory);
            // Without registration the icon's onAreaTouched is never called.
            registerTouchArea(iconInventory);
            // tabcount grows only for enabled tabs, so the icons leave no gaps between them.
            tabcount ++;
        }
        if (enabledStorage){
            iconStorage = new Sprite(startx + (offset * tabcount),starty, resourcesManager.regionStorageIcon, vbom){
                @Override
                public boolean onAreaTouched(TouchEvent pAreaTouchEvent,  float pTouchAreaLocalX, float pTouchAreaLocalY){
                    switch (pAreaTouchEvent.getAction()){
                        case TouchEvent.ACTION_DOWN: select(2); //if button image is pressed
                            break;
                    }
                    return true;
                }
            };
            background.attachChild(iconStorage);
            registerTouchArea(iconStorage);
            tabcount ++;
        }
        if (enabledCrafting){
            iconCrafting = new Sprite(startx + (offset * tabcount),starty, resourcesManager.regionCraftingIcon, vbom){
                @Override
                public boolean onAreaTouched(TouchEvent pAreaTouchEvent,  float pTouchAreaLocalX, float pTouchAreaLocalY){
                    switch (pAreaTouchEvent.getAction()){
                        case TouchEvent.ACTION_DOWN: select(5); //if button image is pressed
                            break;
                    }
                    return true;
                }
            };
            background.attachChild(iconCrafting);
            registerTouchArea(iconCrafting);
            tabcount ++;
        }
        if (enabledFridge){
            iconFridge = new Sprite(startx + (offset * tabcount),starty, resourcesManager.regionFridgeIcon, vbom){
                @Override
                public boolean onAreaTouched(TouchEvent pAreaTouchEvent,  float pTouchAreaLocalX, float pTouchAreaLocalY){
                    switch (pAreaTouchEvent.getAction()){
                        case TouchEvent.ACTION_DOWN: select(6); //if button image is pressed
                            break;
                    }
                    return true;
                }
            };
            background.attachChild(iconFridge);
            registerTouchArea(iconFridge);
            tabcount ++;
        }


        // defaultTab should be the id of an enabled tab, because select() scales that tab's icon;
        // any id outside 1, 2, 5 and 6 leaves every panel closed.
        select(defaultTab);
    }

    @Override
    public void onDestroy() {

    }


    /**
     * Builds a fresh inventory panel on each call; the old one must already be detached, which
     * select() does through inventoryClose().
     */
    void inventoryOpen() {
        inventory = new Sprite(background.getWidth() / 2, 175, resourcesManager.regionInventory, vbom);
        background.attachChild(inventory);

        // The text is created with room for 100 characters, which bounds the descriptions it can
        // show later.
        descTxt = new Text(140, 90, resourcesManager.fontInventory, "Press an item for description", 100, vbom);
        descTxt.setAnchorCenter(0f, 1f);
        inventory.attachChild(descTxt);

        int rows, startx = 61, starty = 294, spacingx = 48, spacingy = 48, placementx = 0, itemcount = 0;

        // Ids run from 0 up to and including the highest id.
        for (int i = 0; i < parser.ItemGetHighestID() + 1; i++) {
            final int fi = i;

            if (resourcesManager.dbm.itemGetCount(i) > 0 && parser.ItemGetInventory(i)){

                //new rows
                rows = 0;
                // Items 0 to 10 fill row 0 at x = 61 + 48 * n. Item 11 goes to row 1 at placementx
                // 0, y = 294 - 48 = 246. From item 22 on, row 1 keeps extending to the right.
                placementx = itemcount;
                if (itemcount > 10){
                    rows = 1;
                    placementx -= 11;
                }

                //picItem that will be added to the page
                Sprite spr = new Sprite(placementx * spacingx + startx, starty - (rows * spacingy), resourcesManager.regionInventoryItem[i], vbom){
                    @Override
                    public boolean onAreaTouched( final TouchEvent pAreaTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
                        switch( pAreaTouchEvent.getAction() ) {
                            case TouchEvent.ACTION_DOWN: //here is what shall be done
                                // Semicolons in the long description become line breaks.
                                descTxt.setText(parser.ItemGetDescLong(fi).replaceAll(";","\n"));

                                // The previous preview is removed before a new one is made.
                                inventory.detachChild(descImg);
                                descImg = new Sprite(58,58, resourcesManager.regionInventoryItem[fi], vbom);
                                descImg.setScale(2.3f);
                                inventory.attachChild(descImg);

                                // Only a press is consumed here; other actions return false.
                                return true;
                        }
                        return false;
                    }
                };

                itemcount ++;

                inventory.attachChild(spr);
                registerTouchArea(spr);

                int count = resourcesManager.dbm.itemGetCount(i);
                // The count label hangs on the icon's bottom-right corner and has room for 4
                // characters.
                Text txt = new Text(spr.getWidth() - 2, 0, resourcesManager.fontInventoryIcon, "" + count,4, vbom);
                txt.setAnchorCenter(1f,0);
                spr.attachChild(txt);
            }
        }
    }

    void inventoryClose() {
        if (inventory != null)inventory.detachSelf();
    }


    /**
     * Same layout as the inventory panel, but it is built from storage counts and its description
     * text has room for 150 characters.
     */
    void storageOpen() {
        storage = new Sprite(background.getWidth() / 2, 175, resourcesManager.regionInventory, vbom);
        background.attachChild(storage);

        descTxt = new Text(140, 90, resourcesManager.fontInventory, "Press an item for description", 150, vbom);
        descTxt.setAnchorCenter(0f, 1f);
        storage.attachChild(descTxt);

        int rows, startx = 61, starty = 294, spacingx = 48, spacingy = 48, placementx = 0, itemcount = 0;

        for (int i = 0; i < parser.ItemGetHighestID() + 1; i++) {
            final int fi = i;

            if (resourcesManager.dbm.itemStorageGetCount(i) > 0 && parser.ItemGetInventory(i)){

                //new rows
                rows = 0;
                placementx = itemcount;
                if (itemcount > 10){
                    rows = 1;
                    placementx -= 11;
                }

                //picItem that will be added to the page
                Sprite spr = new Sprite(placementx * spacingx + startx, starty - (rows * spacingy), resourcesManager.regionInventoryItem[i], vbom){
                    @Override
                    public boolean onAreaTouched( final TouchEvent pAreaTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
                        switch( pAreaTouchEvent.getAction() ) {
                            case TouchEvent.ACTION_DOWN: //here is what shall be done
                                descTxt.setText(parser.ItemGetDescLong(fi).replaceAll(";","\n"));

                                storage.detachChild(descImg);
                                descImg = new Sprite(58,58, resourcesManager.regionInventoryItem[fi], vbom);
                                descImg.setScale(2.3f);
                                storage.attachChild(descImg);


                                break;
                        }
                        // Unlike the inventory handler, this returns true for every action.
                        return true;
                    }
                };

                itemcount ++;

                storage.attachChild(spr);
                registerTouchArea(spr);

                int count = resourcesManager.dbm.itemStorageGetCount(i);
                Text txt = new Text(spr.getWidth() - 2, 0, resourcesManager.fontInventoryIcon, "" + count,4, vbom);
                txt.setAnchorCenter(1f,0);
                spr.attachChild(txt);
            }
        }
    }

    void storageClose() {
        if (storage != null)storage.detachSelf();
    }

    void craftingOpen() {
        // hud, dialog and this menu are passed so the crafting table can work with the menu that
        // holds it.
        crafting = new Craftingtable(background.getWidth() / 2, 175, resourcesManager.regionCrafting, vbom, hud, dialog, Backpackmenu.this);
        background.attachChild(crafting);
    }

    void craftingClose() {
        if (crafting != null)crafting.detachSelf();
    }


    /**
     * Builds one fridge page from the kebab list in the database and adds scroll arrows that
     * rebuild the panel for the page before or after.
     */
    void fridgeOpen(final int page) {
        fridge = new Sprite(background.getWidth() / 2, 175, resourcesManager.regionFridge, vbom);
        background.attachChild(fridge);

        int col, row, startx = 81, starty = 259, spacingx = 88, spacingy = 88, pageMax = 0, pageCur = 0;
        List<int[]> kebabs = new ArrayList<>();
        // Each row is read by index: 0 id, 1 value, 2 size, 3 quality, 4 hot, 5 garlic, and 6 to 9
        // are ingredient flags.
        kebabs = resourcesManager.dbm.kebabGetAll();
        for (int i = 0; i < kebabs.size(); i++){
            // six kebabs per line, three lines per page
            col = i;
            row = 0;
            pageCur = 0;
            // For i = 20, col goes 20, 14, 8, 2 and row reaches 3; the next loop then makes row 0
            // and pageCur 1. In effect col = i % 6, row = (i % 18) / 6, page = i / 18.
            while (col > 5) {
                col -= 6;
                row ++;
            }

            while (row > 2) {
                row -= 3;
                pageCur ++;
                // pageMax only changes past page 0, so it ends at the last kebab's page: 18 kebabs
                // give 0, and 19 give 1.
                pageMax = pageCur;
            }

            // Only kebabs on the requested page are built; the rest just advance the counters.
            if (page == pageCur){
                int id = kebabs.get(i)[0];
                int value =  kebabs.get(i)[1];
                int size =    kebabs.get(i)[2];
                int quality =   kebabs.get(i)[3];
                int hot =      kebabs.get(i)[4];
                int garlic =    kebabs.get(i)[5];
                Kebab k = new Kebab(col * spacingx + startx, starty - (row * spacingy), vbom);
                k.id = id;
                k.addValue(value);
                k.addSize(size);
                k.addHot(hot);
                k.addGarlic(garlic);
                k.setQuality(quality);

                // A flag of 1 adds that ingredient to the kebab.
                if (kebabs.get(i)[6] == 1) k.setMeat();
                if (kebabs.get(i)[7] == 1) k.setSalad();
                if (kebabs.get(i)[8] == 1) k.setSauce();
                if (kebabs.get(i)[9] == 1) k.setTomatoe();

                fridge.attachChild(k);
            }
        }

        // The left arrow appears only when an earlier page exists.
        if (page > 0) {
            Sprite leftScroll = new Sprite(19, fridge.getHeight() / 2, resourcesManager.regionScroll, vbom)
            {
                @Override
                public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
                    switch (pSceneTouchEvent.getAction()){
                        case TouchEvent.ACTION_DOWN: //here is what shall be done
                            // The current panel is detached before fridgeOpen replaces the fridge
                            // field with a new one.
                            fridgeClose();
                            fridgeOpen(page - 1);
                            break;
                    }
                    return true;
                }
            };
            // The same scroll image is mirrored to point left.
            leftScroll.setFlippedHorizontal(true);
            fridge.attachChild(leftScroll);
            registerTouchArea(leftScroll);
        }

        // The right arrow appears only when a later page holds kebabs.
        if (page < pageMax) {
            Sprite rightScroll = new Sprite(fridge.getWidth() - 18, fridge.getHeight() / 2, resourcesManager.regionScroll, vbom)
            {
                @Override
                public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
                    switch (pSceneTouchEvent.getAction()){
                        case TouchEvent.ACTION_DOWN: //here is what shall be done
                            fridgeClose();
                            fridgeOpen(page + 1);
                            break;
                    }
                    return true;
                }
            };
            fridge.attachChild(rightScroll);
            registerTouchArea(rightScroll);
        }
    }

    void fridgeClose() {
        if (fridge != null)fridge.detachSelf();
    }

    void select(final int btn) {
        // The work is deferred to the engine's update thread, so panels are detached and attached
        // between frames rather than inside a touch callback or the constructor.
        ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                // Every existing icon returns to normal size before the chosen one is enlarged.
                if (iconInventory != null) iconInventory.setScale(1f);
                if (iconStorage != null) iconStorage.setScale(1f);
                if (iconCrafting != null) iconCrafting.setScale(1f);
                if (iconFridge != null) iconFridge.setScale(1f);


                //close all
                inventoryClose();
                storageClose();
                craftingClose();
                fridgeClose();

                //show selected
                switch (btn){
                    // The chosen icon grows to 1.2 scale to mark the active tab, and then its
                    // panel is built.
                    case 1: iconInventory.setScale(1.2f);inventoryOpen(); break;
                    case 2: iconStorage.setScale(1.2f);storageOpen(); break;
                    case 5: iconCrafting.setScale(1.2f);craftingOpen(); break;
                    case 6: iconFridge.setScale(1.2f);fridgeOpen(0); break;

                }
            }
        });
    }
}
