/*
 * Loads, holds and frees the textures, fonts, sounds, music and the street tile map that the rest
 * of the game reads through the single shared instance's public fields. prepareManager must run
 * first because every loader reads the stored activity, engine and defaultFormat.
 * loadMenuResources must run before loadStreetResources, since parsing the map consults the
 * database it creates. Each loader fills buildable atlases with regions, packs them with build and
 * queues them with load; the is...Loaded methods poll whether those atlases reached the GPU, and
 * the unload methods release them. All loaders share the static asset base path of
 * BitmapTextureAtlasTextureRegionFactory, so each region resolves against whichever path was set
 * most recently. Failures while building atlases, loading audio or parsing the map go to error,
 * which reports them and lets loading carry on.
 */
package com.midetec.kebabpalace.manager;

import android.graphics.BitmapFactory;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.splunk.mint.Mint;
import com.midetec.kebabpalace.GameActivity;
import com.midetec.kebabpalace.base.DeviceName;
import com.midetec.kebabpalace.base.TileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXProperties;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.extension.tmx.TMXTileProperty;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;
import org.andengine.util.debug.Debug;

public class ResourcesManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same fields.
     */
    private static final ResourcesManager INSTANCE = new ResourcesManager();
    /**
     * These four references are filled by prepareManager; the loaders dereference activity and
     * engine directly, so calling any of them before prepareManager fails with a
     * NullPointerException.
     */
    public Engine engine;
    public GameActivity activity;
    public SmoothCamera camera;
    public VertexBufferObjectManager vbom;

    /**Instances*/
    public DatabaseManager dbm;

   /**Fonts*/
    public Font fontNotification;
    /**
     * Every font field gets its own small texture atlas from loadFont or loadFontStoke, and all of
     * them are created once in loadMenuFonts.
     */
    public Font fontNotificationHeadline;
    public Font fontNotificationText;
    public Font fontHud;
    public Font fontInventory;
    public Font fontInventoryIcon;
    public Font fontHudItemDesctiption;
    public Font fontBuymenuDesc;
    public Font fontCrafting;
    public Font fontDialogSay;
    public Font fontKebabInfoValue;
    public Font fontKebabInfoSize;
    public Font fontOrderSize;
    public Font fontCredit;
    public Font fontRMK;
    public Font fontGoogleOnRed;
    public Font fontGoogleOnWhite;

    /**Regions*/
    public TiledTextureRegion objRegionCar;
    public TiledTextureRegion obRegionCarService;
    public TiledTextureRegion objRegionCarWheel;
    public TiledTextureRegion mPlayerTextureRegion;
    public TiledTextureRegion regionRestGeorge;
    public ITextureRegion regionScroll;
    public ITextureRegion regionBackpack;
    public ITextureRegion regionBackpackGlow;
    public ITextureRegion regionBackpackmenu;
    public ITextureRegion regionSignMap;
    public ITextureRegion regionInventory;
    public ITextureRegion regionCrafting;
    public ITextureRegion regionCraftingContinue;
    public ITextureRegion regionCraftingDiscard;
    public ITextureRegion regionCraftingItems;
    public TiledTextureRegion regionCraftingTomato;
    public TiledTextureRegion regionCraftingSalad;
    public TiledTextureRegion regionCraftingMeat;
    public TiledTextureRegion regionCraftingSauceGarlic;
    public TiledTextureRegion regionCraftingSauceHot;
    public ITextureRegion regionCraftingTortilla;
    public ITextureRegion regionCraftingCardboard;
    public ITextureRegion regionCraftingCorn;
    public ITextureRegion regionCraftingJalapeno;

    public ITextureRegion regionCraftingAmnt;
    public ITextureRegion regionCraftingAmntOne;
    public ITextureRegion regionCraftingAmntFive;
    public ITextureRegion regionCraftingAmntTen;
    public ITextureRegion regionBackpackmenuCrafting;
    public ITextureRegion regionCraftingMake;
    public ITextureRegion regionCraftingFinished;
    public TiledTextureRegion regionCraftingFinishedHot;
    public TiledTextureRegion regionCraftingFinishedGarlic;
    public ITextureRegion regionCraftingFinishedCoin;
    public ITextureRegion regionCraftingDressing;
    public TiledTextureRegion regionCraftingHand;
    public TiledTextureRegion regionCraftingHandTube;

    public TiledTextureRegion regionKebabBackground;
    public ITextureRegion regionKebabContentBackground;
    public ITextureRegion regionKebabContentMeat;
    public ITextureRegion regionKebabContentSalad;
    public ITextureRegion regionKebabContentSauce;
    public ITextureRegion regionKebabContentTomatoes;
    public ITextureRegion regionKebabPlate;
    public ITextureRegion regionKebabSmall;
    public ITextureRegion regionKebabMedium;
    public ITextureRegion regionKebabBig;
    public ITextureRegion regionCraftingTrashcan;
    public ITextureRegion regionCraftingTrashcanBack;
    public TiledTextureRegion regionTrash;
    public ITextureRegion regionZoom;

    public ITextureRegion regionRadio;
    public ITextureRegion regionRadioBack;
    public ITextureRegion regionRadioSearch;
    public ITextureRegion regionRadioFwd;
    public ITextureRegion regionRadioPlay;
    public ITextureRegion regionMap;
    public ITextureRegion regionFridge;
    public ITextureRegion regionInventoryIcon;
    public ITextureRegion regionStorageIcon;
    public ITextureRegion regionRadioIcon;
    public ITextureRegion regionMapIcon;
    public ITextureRegion regionFridgeIcon;
    public ITextureRegion regionCraftingIcon;
    public ITextureRegion regionBar;
    public ITextureRegion regionBarHappyhour;
    public TiledTextureRegion regionBarMicro;
    /**
     * Set while the map is parsed, from tiles whose door property equals main, pawn or vegz. If
     * several tiles carry the same value, the last one handled wins; if none does, the field stays
     * null.
     */
    public TMXTile doorTileMain;
    public TMXTile doorTilePawn;
    public TMXTile doorTileGroc;
    public ITextureRegion regionTravelLocked;
    public ITextureRegion regionTravelPartypack;
    public ITextureRegion regionTravelHome;

    public ITextureRegion regionTravelTucker;
    public ITextureRegion regionTravelVegz;
    public ITextureRegion regionTravelExplore;

    public ITextureRegion regionTravelMainmenu;

    public TiledTextureRegion objRegionFinger;

    public TiledTextureRegion objRegionHappyHour;
    public TiledTextureRegion objRegionHappyhourBalloon;
    public ITextureRegion objRegionHappyhourSign;
    public ITextureRegion objRegionRadio;
    public ITextureRegion objRegionClockPointerBig;
    public ITextureRegion objRegionClockPointerSmall;

    public TiledTextureRegion objRegionBubbleOrder;
    public TiledTextureRegion objRegionBubbleFeedback;

    public ITextureRegion objRegionBubbleBackGeorge;
    public ITextureRegion objRegionBubbleSideGeorge;
    public ITextureRegion objRegionBubbleSideRotatedGeorge;
    public ITextureRegion objRegionBubbleCornerGeorge;
    public ITextureRegion objRegionBubbleArrowGeorge;
    public TextureRegion dialogGeorge;
    public TextureRegion dialogGeorgeHead;
    public TiledTextureRegion dialogGeorgeJaw;

    public ITextureRegion objRegionBubbleBig;
    public ITextureRegion objRegionBubbleSmall;

    public TiledTextureRegion objRegionPuke;
	public TiledTextureRegion objRegionFlies;

    public ITextureRegion objRegionChatBack;
    public ITextureRegion objRegionChatCorner;
    public ITextureRegion objRegionChatSideH;
    public ITextureRegion objRegionChatSideV;

    public TiledTextureRegion objRegionCleaner;
    public ITextureRegion objRegionCleanerShadow;

    public ITextureRegion objRegionClock;

    public TiledTextureRegion objRegionLightswitch;

    public TiledTextureRegion objRegionFaceiemsGlasses;
    public TiledTextureRegion objRegionFaceitemHats;
    public TiledTextureRegion objRegionFaceitemFacial;
    /**
     * Set in loadFaces from a 4 by 9 grid, so it holds 36 frames.
     */
    public ITiledTextureRegion customerFace;

    public TiledTextureRegion regionSky;


    /**Graphics*/
    BitmapTextureFormat defaultFormat;
    /**
     * Only loadSplashScreen and unloadSplashScreen use this atlas, which is why it can stay
     * private.
     */
    private BitmapTextureAtlas splashTextureAtlas;
    public ITextureRegion splash_region;
    public BuildableBitmapTextureAtlas mOnScreenControlTexture;
    public BuildableBitmapTextureAtlas backpackMenuAtlas;
    public BuildableBitmapTextureAtlas streetTextureAtlas;
    public BuildableBitmapTextureAtlas streetTextureAtlas2;
    public ITextureRegion loading_region;
    public BuildableBitmapTextureAtlas chatTextureAtlas;
    public BuildableBitmapTextureAtlas chatTextureAtlas2;
    /**
     * Holds twenty slots, one plain atlas per body sheet created by loadPerson. A null slot means
     * not loaded, and the load and unload checks skip null slots; slots 0 to 10 are the only ones
     * used here.
     */
    BitmapTextureAtlas customerAtlas[] = new BitmapTextureAtlas[20];
    /**
     * Parallel to customerAtlas: the region at an index is only drawable while the atlas at the
     * same index is loaded.
     */
    public TiledTextureRegion customerBody[] = new TiledTextureRegion[20];
    BuildableBitmapTextureAtlas faceAtlas;
    public BuildableBitmapTextureAtlas resturantHudAtlas;
    public BuildableBitmapTextureAtlas resturantRMKAtlas;
    public BuildableBitmapTextureAtlas restTextureAtlas;
    public BuildableBitmapTextureAtlas restTextureAtlas2;
    public BuildableBitmapTextureAtlas restTextureAtlas3;
    public BuildableBitmapTextureAtlas pawnTextureAtlas;
    public ITextureRegion sideroomRegionLayer1;
    public ITextureRegion backroomRegionLayer1;
    public ITextureRegion backroomRegionLayerWall;
    public ITextureRegion backroomRegionLayerOvn;
    public ITextureRegion backroomRegionLayerDesk;
    public ITextureRegion backroomRegionLayerFridge;
    public ITextureRegion backroomRegionLayerFreezer;
    public ITextureRegion backroomRegionLayerDisk;
    public ITextureRegion backroomRegionLayerHanger;
    public ITextureRegion backroomRegionLayerHangerSpade;
    public ITextureRegion backroomRegionHudSpade;
    public ITextureRegion backroomRegionLayerCounter;
    public ITextureRegion resturantRegionLayer1;
    public ITextureRegion resturantRegionLayer2;
    public ITextureRegion resturantRegionLayerDirt;
    public ITextureRegion resturantRegionLayerClean;
    public ITextureRegion resturantRegionBussign;
    public ITextureRegion resturantRegionLeaf;
    public ITextureRegion resturantRegionPlant;
    public ITextureRegion resturantRegionWCDoorLocked;
    public ITextureRegion resturantRegionWCDoorUnlocked;
    public ITextureRegion shopRegionBuyer;
    public ITextureRegion regioKebabbroInside;
    public TiledTextureRegion regionCarInside;
    public TiledTextureRegion regionBussInside;

    public ITextureRegion rmkArchievements;
    public ITextureRegion rmkRegionBackground;
    public ITextureRegion rmkRegionClose;
    public ITextureRegion rmkRegionHighscore;
    public ITextureRegion rmkRegionStars;

    public ITextureRegion shopRegionBuy;
    public ITextureRegion shopRegionOne;
    public ITextureRegion shopRegionFive;
    public ITextureRegion shopRegionTen;
    public ITextureRegion shopRegionBalance;
    public ITextureRegion shopRegionPass;

    public ITextureRegion hudRegionInv;
    public ITextureRegion hudNotification;
    public ITextureRegion hudTransfer;
    public ITextureRegion hudRegionKebab1;
    public ITextureRegion hudRegionKebab2;
    public ITextureRegion hudOk;
    public ITextureRegion hudCancel;
    public ITextureRegion regionHudBroom;
    public ITextureRegion regionBroomNBucket;
    public ITextureRegion regionBroomAnim;
    public ITextureRegion regionRatmeat;

    public ITextureRegion pawnRegionBackground;
    public ITextureRegion pawnRegionBackgroundCounter;

    /**
     * Sized in loadShopResources to the highest upgrade ID plus one, so an upgrade ID can be used
     * directly as an index.
     */
    public ITextureRegion[] pawnItemsForSale;
    public ITextureRegion pawnRegionBuy;
    public ITextureRegion pawnRegionNew;
    public ITextureRegion pawnRegionChat;
    public ITextureRegion pawnRegionExit;
    public ITextureRegion pawnRegionObjVac;
    public ITextureRegion pawnRegionPrice100;
    public ITextureRegion pawnRegionPrice200;
    public ITextureRegion pawnRegionPrice250;
    public ITextureRegion pawnRegionPrice500;

    public ITextureRegion grocRegionBackground;
    public ITextureRegion grocRegionCounter;
    public TiledTextureRegion grocRegionItems;
    public BuildableBitmapTextureAtlas dialogAtlas;
    /**Audio*/
    public Sound flute;
    public Sound cash;
    public Sound zipper;
    public Sound puke;
    public Sound spadeHit;
    public Sound searching;
    public Sound searchingShort;
    public Sound pickup;
    public Sound doorOpen;
    public Sound doorLocked;
    public Sound broomHit;
    public Sound carHit;
    public Sound click1;
    public Sound click2;
    public Sound microStart;
    public Sound microLoop;
    public Sound microEnd;
    public Font pawnTalkFont;

    /**Components*/
    public ITextureRegion mOnScreenControlBaseTextureRegion;
    public ITextureRegion mOnScreenControlKnobTextureRegion;
    public ITiledTextureRegion mOnScreenSearchControlRegion;
    public ITextureRegion mOnScreenBackRegion;

    public BuildableBitmapTextureAtlas menuTextureAtlas;
    public ITextureRegion menu_background_back;
    public ITextureRegion menu_background_top;
    public ITextureRegion menuPlay;
    public ITextureRegion menuOptions;
    public ITextureRegion menuBack;
    public ITextureRegion menuReset;
    public ITextureRegion menuCredits;
    public ITextureRegion menuQuit;
    public ITextureRegion menuRate;
    public ITextureRegion menuContact;
    public ITextureRegion googleRed;
    public ITextureRegion googleWhite;
    /**MAP*/
    public ArrayList<TMXTile> driveSpawn = new ArrayList<>();
    /**
     * Null until loadStreetMap succeeds, and it stays null if loading City.tmx throws.
     */
    public TMXTiledMap tiledMap;
    /**
     * Indexed as [column][row], with size mapSize + 1 in both directions. It is rebuilt on every
     * call to loadStreetMap, so the flags set by earlier parses are discarded.
     */
    public TileInfo[][] tileInfo;
    /**
     * Index 0 is the coin icon and indices 1 to 15 are item icons, all set in loadStreetGraphics;
     * indices 16 to 19 stay null.
     */
    public ITextureRegion[] regionItem = new ITextureRegion[20];
    /**
     * Uses the same item numbering as regionItem, but index 0 is never set here and stays null, as
     * do 16 to 19.
     */
    public ITextureRegion[] regionInventoryItem = new ITextureRegion[20];
    /**
     * Bounds the tileInfo grid: with 200, valid column and row indices run from 0 to 200
     * inclusive.
     */
    public static final int mapSize = 200;
    public static final int mapTilesize = 64;

    /**
     * Parses the map before building the street atlases, so an exception inside the map parsing is
     * reported and the graphics still load. The map parsing reads dbm, so loadMenuResources must
     * have run first.
     */
    public void loadStreetResources() {
        loadStreetFonts();
        loadStreetAudio();
        loadStreetMap();
        loadStreetGraphics();
    }

    /**
     * Fills four atlases: the large backpack, crafting and travel menu atlas, the dialog atlas and
     * two chat bubble atlases. loadShopResources calls it again after unloading those atlases, so
     * each call replaces the atlas objects and every region field set here.
     */
    private void loadBackpackMenu() {
        // A buildable atlas gives its regions no position until build is called, so every
        // createFromAsset on it must come before the build call below.
        backpackMenuAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, defaultFormat, TextureOptions.BILINEAR);
        // File names below resolve against this path until the next setAssetBasePath call.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/hud/");
        regionBackpack = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "hudSekk.png");
        regionBackpackGlow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "hudSekkglow.png");
        regionBackpackmenu = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "backpackmenu.png");
        regionScroll = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "scroll.png");
        regionBackpackmenuCrafting = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "backpackmenuCrafting.png");
        regionInventory = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "inventory.png");
        regionCrafting = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "crafting.png");
        regionCraftingContinue = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "continue.png");
        regionCraftingDiscard = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "discard.png");
        regionCraftingTortilla = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "totilla.png");
        regionCraftingCardboard = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "cardboard.png");
        // Split into 2 columns by 1 row, giving two animation frames; createTiledFromAsset takes
        // columns first, then rows.
        regionCraftingHand = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(backpackMenuAtlas, activity, "hand.png",2,1);
        regionCraftingHandTube = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(backpackMenuAtlas, activity, "handTube.png", 2, 1);

        regionCraftingItems = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "itemsbakgrunn.png");
        regionCraftingAmnt = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "ammountBackground.png");
        regionCraftingAmntOne = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "one.png");
        regionCraftingAmntFive = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "five.png");
        regionCraftingAmntTen = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "ten.png");
        regionCraftingMake = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "make.png");

        // Gives ten horizontal frames, one per column.
        regionCraftingFinishedHot = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(backpackMenuAtlas, activity, "iconHot.png", 10, 1);
        regionCraftingFinishedGarlic = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(backpackMenuAtlas, activity, "iconGarlic.png", 10, 1);
        regionCraftingFinishedCoin = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "coin18.png");
        // Gives four frames side by side.
        regionKebabBackground = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(backpackMenuAtlas, activity, "kebabBackground.png", 4, 1);
        regionKebabPlate = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "plate.png");
        regionKebabSmall = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "kebabSmall.png");
        regionKebabMedium = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "kebabMedium.png");
        regionKebabBig = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "kebabBig.png");
        regionKebabContentBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "kebabContentBackground.png");
        regionKebabContentMeat = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "kebabContentMeat.png");
        regionKebabContentSalad = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "kebabContentSalad.png");
        regionKebabContentSauce = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "kebabContentSauce.png");
        regionKebabContentTomatoes = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "kebabContentTomatoes.png");

        regionCraftingTrashcan = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "trashcan.png");
        regionCraftingTrashcanBack = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "trashcanBack.png");
        // Gives three frames each for meat, salad, tomato and both sauces.
        regionCraftingMeat = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(backpackMenuAtlas, activity, "meat.png", 3, 1);
        regionCraftingSalad = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(backpackMenuAtlas, activity, "salad.png", 3, 1);
        regionCraftingTomato = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(backpackMenuAtlas, activity, "tomato.png", 3, 1);
        regionCraftingSauceGarlic = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(backpackMenuAtlas, activity, "garlicSauce.png", 3, 1);
        regionCraftingSauceHot = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(backpackMenuAtlas, activity, "hotSauce.png", 3, 1);
        regionCraftingDressing = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "garlicSauce.png");
        regionCraftingCorn = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "corn.png");
        regionCraftingJalapeno = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "jalapeno.png");

        regionRadio = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "radio.png");
        regionRadioBack = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "radioButtonback.png");
        regionRadioSearch = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "radioButtonSearch.png");
        regionRadioFwd = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "radioButtonForward.png");
        regionRadioPlay = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "radioButtonPausePlay.png");
        regionMap = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "map.png");
        regionFridge = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "fridge.png");
        regionInventoryIcon = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "inventoryicon.png");
        regionStorageIcon = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "storageicon.png");
        regionRadioIcon = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "radioicon.png");
        regionMapIcon = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "mapicon.png");
        regionFridgeIcon = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "fridgeicon.png");
        regionCraftingIcon = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "craftingIcon.png");
        regionBar = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "BardiskLang.png");
        regionBarHappyhour = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "happyHour.png");
        // One column and three rows, so the three frames are stacked vertically rather than side
        // by side.
        regionBarMicro = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(backpackMenuAtlas, activity, "micro.png", 1, 3);
        // From here the inventory icons load from a different folder into the same atlas; array
        // index 0 is left unset.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/icons/inventory/");
        regionInventoryItem[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "trashkebab.png");
        regionInventoryItem[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "rottenMeat.png");
        regionInventoryItem[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "rottensalad.png");
        regionInventoryItem[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "meat.png");
        regionInventoryItem[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "salad.png");
        regionInventoryItem[6] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "rottentomato.png");
        regionInventoryItem[7] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "tomato.png");
        regionInventoryItem[8] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "paper.png");
        regionInventoryItem[9] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "cardboard.png");
        regionInventoryItem[10] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "pitaBread.png");
        regionInventoryItem[11] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "hot.png");
        regionInventoryItem[12] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "garlic.png");
        regionInventoryItem[13] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "jalapeno.png");
        regionInventoryItem[14] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "corn.png");
        regionInventoryItem[15] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "rottenMeat.png");

        // The travel menu buttons come from the game menu folder but are still packed into
        // backpackMenuAtlas.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/menu/");
        regionTravelExplore = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "explore.png");
        regionTravelLocked = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "locked.png");
        regionTravelMainmenu = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "mainMenu.png");
        regionTravelPartypack = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "PartyPacks.png");
        regionTravelHome= BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "ReturnHome.png");
        regionTravelTucker = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "shopTucker.png");
        regionTravelVegz = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backpackMenuAtlas, activity, "Groceries.png");

        try {
            // BlackPawnTextureAtlasBuilder takes atlas border spacing, spacing between sources and
            // padding around each source, here 1 pixel each. If the images do not fit into 2048 by
            // 2048, build throws and load is never reached.
            backpackMenuAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
            backpackMenuAtlas.load();
        }
        catch (Exception e){
             // Reports the failure and carries on, so the dialog and chat atlases below are still
             // attempted.
             error(e);
        }

        // The chat bubble atlases below also rely on this path, which is why it is set again
        // before chatTextureAtlas2.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/chat/");
        // Uses premultiplied-alpha filtering, unlike the BILINEAR backpack atlas.
        dialogAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, defaultFormat, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        dialogGeorge = BitmapTextureAtlasTextureRegionFactory.createFromAsset(dialogAtlas, activity, "georgeDialogKropp.png");
        dialogGeorgeHead = BitmapTextureAtlasTextureRegionFactory.createFromAsset(dialogAtlas, activity, "georgeDialogFace.png");
        dialogGeorgeJaw = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(dialogAtlas, activity, "georgeDialogJaw.png", 2, 1);
        try {
            dialogAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
            dialogAtlas.load();
        }
        catch (Exception e){
            error(e);
        }

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/chat/");
        // Always uses RGBA_8888 and ignores defaultFormat, so this atlas keeps full colour depth
        // even on devices where prepareManager picked RGBA_4444.
        chatTextureAtlas2 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 512, 256, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        objRegionBubbleBig = BitmapTextureAtlasTextureRegionFactory.createFromAsset(chatTextureAtlas2, activity, "bubbleBig.png");
        objRegionBubbleSmall = BitmapTextureAtlasTextureRegionFactory.createFromAsset(chatTextureAtlas2, activity, "bubbleSmall.png");
        objRegionBubbleOrder = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(chatTextureAtlas2, activity, "kebabOrderIcons.png", 5, 1);
        objRegionBubbleFeedback = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(chatTextureAtlas2, activity, "costumerReactions.png", 10, 1);
        objRegionFinger = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(chatTextureAtlas2, activity, "finger.png",3,1);
        try {
            chatTextureAtlas2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
            chatTextureAtlas2.load();
        }
        catch (Exception e){
            error(e);
        }

        // A 192 by 192 atlas with NEAREST filtering, holding the small pieces that bubbles and
        // chat boxes are assembled from.
        chatTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 192, 192, BitmapTextureFormat.RGBA_8888, TextureOptions.NEAREST);
        objRegionBubbleBackGeorge = BitmapTextureAtlasTextureRegionFactory.createFromAsset(chatTextureAtlas, activity, "bubbleMiddle.png");
        objRegionBubbleCornerGeorge = BitmapTextureAtlasTextureRegionFactory.createFromAsset(chatTextureAtlas, activity, "bubbleCorner.png");
        objRegionBubbleSideGeorge = BitmapTextureAtlasTextureRegionFactory.createFromAsset(chatTextureAtlas, activity, "bubbleSide.png");
        objRegionBubbleSideRotatedGeorge = BitmapTextureAtlasTextureRegionFactory.createFromAsset(chatTextureAtlas, activity, "bubbleSideRotated.png");
        objRegionBubbleArrowGeorge = BitmapTextureAtlasTextureRegionFactory.createFromAsset(chatTextureAtlas, activity, "bubbleSpeak.png");
        objRegionChatBack = BitmapTextureAtlasTextureRegionFactory.createFromAsset(chatTextureAtlas, activity, "back.png");
        objRegionChatCorner = BitmapTextureAtlasTextureRegionFactory.createFromAsset(chatTextureAtlas, activity, "corner.png");
        objRegionChatSideH = BitmapTextureAtlasTextureRegionFactory.createFromAsset(chatTextureAtlas, activity, "sideH.png");
        objRegionChatSideV = BitmapTextureAtlasTextureRegionFactory.createFromAsset(chatTextureAtlas, activity, "sideV.png");
        try {
            // Uses 5 pixels of border spacing, spacing and padding, more than the other atlases,
            // so all nine images plus gaps must fit in 192 by 192 or build throws.
            chatTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(5, 5, 5));
            chatTextureAtlas.load();
        }
        catch (Exception e){
            error(e);
        }
    }
    /**
     * The shared failure path for every loader. It prints the stack trace, then sends the
     * exception with device name and memory details to Mint, and records an analytics event.
     */
    private void error(Exception e){
        e.printStackTrace();
        // Each report has its own empty catch, so a failure in Mint does not stop the analytics
        // event, and neither one can throw back into a loader.
        try {
            // The extra map carries values from DeviceName.getName and DeviceName.getMeminfo
            // alongside the exception.
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("phoneName", DeviceName.getName());
            extra.put("phoneMem", DeviceName.getMeminfo());
            Mint.logException(extra,e);
        }
        catch (Exception ex){}
        try {
            // Reaches the activity through getInstance, which is this same object. It fails with a
            // NullPointerException, caught below, if prepareManager has not set activity.
            Tracker mTracker = ResourcesManager.getInstance().activity.getTracker(GameActivity.TrackerName.APP_TRACKER);
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("TextureError")
                    .setAction(DeviceName.getName()+"/"+DeviceName.getMeminfo())
                    .build());
        }
        catch (Exception ex){}
    }

    /**
     * Meant for polling: load only queues an atlas, and isLoadedToHardware turns true once the
     * engine has uploaded it. Valid only between loadStreetGraphics and unloadStreetTextures,
     * because the atlases are null before the first and after the second, which would throw here.
     */
    public boolean isStreetLoaded() {

        return (streetTextureAtlas2.isLoadedToHardware()) &&
               (streetTextureAtlas.isLoadedToHardware()) &&
               (mOnScreenControlTexture.isLoadedToHardware());
    }

    private void loadStreetGraphics() {
        // Holds the animated player sheet, the sky and the trash icons; street loading builds this
        // atlas first.
        streetTextureAtlas2 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 512, defaultFormat, TextureOptions.BILINEAR);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/characters/");
        // A 7 by 4 grid, so 28 frames.
        mPlayerTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(streetTextureAtlas2, activity, "georgeAnimert.png", 7, 4);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
        regionSky = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(streetTextureAtlas2, activity, "soeppelsky.png", 3, 1);
        regionTrash = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(streetTextureAtlas2, activity, "soppeliconer32.png", 6, 1);
        try {
            streetTextureAtlas2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
            streetTextureAtlas2.load();
        }
        catch (Exception e){
            error(e);
        }

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/hud/");

        // The joystick gets its own atlas, and isStreetLoaded waits for it as well.
        mOnScreenControlTexture = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 512, 256, defaultFormat, TextureOptions.BILINEAR);
        mOnScreenControlBaseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mOnScreenControlTexture, activity, "joystickRetning.png");
        mOnScreenControlKnobTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mOnScreenControlTexture, activity, "joystickKnob.png");
        try {
            mOnScreenControlTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
            mOnScreenControlTexture.load();
        }
        catch (Exception e){
            error(e);
        }

        streetTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 1024, defaultFormat, TextureOptions.BILINEAR);
        // Four horizontal frames for the on-screen action button.
        mOnScreenSearchControlRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(streetTextureAtlas,activity, "actionKnapp.png", 4, 1);
        mOnScreenBackRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetTextureAtlas, activity, "hudReturn.png");
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
        regionSignMap= BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetTextureAtlas, activity, "CityMap.png");

        // Both car sheets are 4 by 3 grids, giving 12 frames each.
        objRegionCar = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(streetTextureAtlas, activity, "cars.png", 4, 3);
        obRegionCarService = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(streetTextureAtlas, activity, "carsService.png", 4, 3);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/icons/");
        // Street icons index the same way as regionInventoryItem, but index 0 here is the coin,
        // which has no inventory counterpart.
        regionItem[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetTextureAtlas, activity, "coin.png");
        regionItem[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetTextureAtlas, activity, "trashkebab.png");
        regionItem[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetTextureAtlas, activity, "rottenmeat.png");
        regionItem[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetTextureAtlas, activity, "rottensalad.png");
        regionItem[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetTextureAtlas, activity, "meat.png");
        regionItem[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetTextureAtlas, activity, "salad.png");
        regionItem[6] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetTextureAtlas, activity, "rottentomato.png");
        regionItem[7] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetTextureAtlas, activity, "tomato.png");
        regionItem[8] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetTextureAtlas, activity, "paper.png");
        regionItem[9] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetTextureAtlas, activity, "cardboard.png");
        regionItem[10] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetTextureAtlas, activity, "pita.png");
        regionItem[11] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetTextureAtlas, activity, "hot.png");
        regionItem[12] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetTextureAtlas, activity, "garlic.png");
        regionItem[13] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetTextureAtlas, activity, "jalapeno.png");
        regionItem[14] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetTextureAtlas, activity, "corn.png");
        regionItem[15] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(streetTextureAtlas, activity, "rottenmeat.png");
        try {
            streetTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
            streetTextureAtlas.load();
        }
        catch (Exception e){
            error(e);
        }
    }

    private void loadStreetFonts() {

    }

    private void loadStreetAudio() {

    }

    /**
     * Creates every sound effect, ten voice clips and all music tracks, then registers the timer
     * that keeps a track playing. Everything sits in one try block, so a missing asset skips all
     * later sounds and the timer registration as well.
     */
    private void loadMenuAudio() {
        try {
            // SoundFactory keeps its own base path, separate from the texture factory's path.
            SoundFactory.setAssetBasePath("sfx/");
            zipper = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "85679__tmkappelt__double-zipper-fast.ogg");
            click1 = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "107155__bubaproducer__button-8.wav");
            click2 = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "107152__bubaproducer__button-5.wav");
            cash = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "201159__kiddpark__cash-register.ogg");
            searching = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "dumpsterDive.ogg");
            searchingShort = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "dumpsterDiveShort15.wav");
            pickup = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "monopoly_game_card_remove_from_pack.ogg");
            puke = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "135415__turroe22__gagging-1.wav");
            doorLocked = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "12739__leady__locked-door.wav");
            doorOpen = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "12741__leady__opening-a-creaky-door.wav");
            flute = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "170583__audiosmedia__party-horn.wav");
            // Sound.setVolume scales this one sound; the master volume set by audioMute and
            // audioUnmute applies on top of it.
            flute.setVolume(0.2f);
            spadeHit = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "spade_hit_1.mp3");
            broomHit = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "broomsweep1swipe.ogg");
            // The broom sound plays at half volume.
            broomHit.setVolume(0.5f);
            carHit = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "144113__avakas__man-hit-by-car.ogg");
            microStart = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "microStart.mp3");
            microLoop = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "microLoop.mp3");
            microEnd = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "microEnd.mp3");
            SoundFactory.setAssetBasePath("sfx/grampa/");
            // Switches the sound path so the ten voice clips in voices[0] to voices[9] come from
            // the second folder.
            voices[0] = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "128482__gipsyga__grandpa001-3s.mp3");
            voices[1] = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "128481__gipsyga__grandpa002-2s.mp3");
            voices[2] = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "128480__gipsyga__grandpa003-2s.mp3");
            voices[3] = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "128479__gipsyga__grandpa004-2-5s.mp3");
            voices[4] = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "128486__gipsyga__grandpa005-2s.mp3");
            voices[5] = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "128485__gipsyga__grandpa006-1s.mp3");
            voices[6] = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "128484__gipsyga__grandpa007-1s.mp3");
            voices[7] = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "128483__gipsyga__grandpa008-5s.mp3");
            voices[8] = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "128488__gipsyga__grandpa009-1s.mp3");
            voices[9] = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "128487__gipsyga__grandpa010-1s.mp3");

            MusicFactory.setAssetBasePath("music/");
            // Every file listed in the music asset folder becomes one Music entry, in the order
            // AssetManager.list returns them. An empty folder leaves the list empty, and the timer
            // then never starts anything.
            String myAssetFiles[] = activity.getAssets().list("music");
            for (String myAssetFile : myAssetFiles) {
                music.add(MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, myAssetFile));
            }
            MusicFactory.setAssetBasePath("musicHappy/");
            // musicHappy is played only by musicHappy(), never by the random timer; while it
            // plays, the timer stays idle.
            musicHappy = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "Run Amok.mp3");
            // Starts a random track (not the last one played) whenever nothing is playing
            engine.registerUpdateHandler(new TimerHandler(0.50f, true, new ITimerCallback() {
                // Runs every 0.5 seconds on the engine's update loop for as long as the engine
                // runs, because the handler is registered with autoreset true.
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    // Logs DeviceName.getMeminfo on every tick, that is twice a second.
                    Debug.e(DeviceName.getMeminfo());
                    // Returns as soon as any track or the happy music is playing. Because
                    // musicHappy is checked inside the loop, its state is only looked at when the
                    // list has at least one track.
                    for (int i = 0; i < music.size(); i++) {
                        if (musicHappy.isPlaying() || music.get(i).isPlaying()) {
                            return;
                        }
                    }
                    // Draws until the index differs from the last track played. With 3 tracks and
                    // musicLastPlayed 1, drawing 1 repeats the draw until 0 or 2 comes up. The
                    // starting value of -1 lets the first pick be any index.
                    if (music.size() >= 2) {
                        Random generator = new Random();
                        int s = generator.nextInt(music.size());
                        while (musicLastPlayed == s) {
                            s = generator.nextInt(music.size());
                        }
                        music.get(s).play();

                        musicLastPlayed = s;
                    }
                    // With exactly one track there is nothing else to choose, so index 0 plays
                    // every time it stops.
                    if (music.size() == 1) {
                        int s = 0;
                        music.get(s).play();
                        musicLastPlayed = s;
                    }
                }
            }));

        }
        catch (Exception e){
            error(e);
        }


    }
    /**
     * Filled only by loadMenuAudio and read by the timer and musicShuffle.
     */
    ArrayList<Music> music = new ArrayList<>();
    /**
     * Starts at -1, which no index equals, so the first random draw is never rejected.
     */
    int musicLastPlayed = -1;
    Music musicHappy;

    /**
     * Ten slots; all are filled by loadMenuAudio unless an earlier sound fails to load and ends
     * the try block.
     */
    public Sound[] voices = new Sound[10];

    /**
     * Rebuilds the tile grid, then loads City.tmx. The listener below runs for each tile that has
     * properties while the map loads, so tileInfo must be filled before loadFromAsset is called.
     */
    private void loadStreetMap() {
        // 201 by 201 cells, so indices 0 to 200 are valid. A map tile with a column or row beyond
        // 200 would overflow the array inside the listener.
        tileInfo = new TileInfo[mapSize+1][mapSize+1];

        // Fills every cell up front so the listener can set flags without null checks, and so
        // tiles without properties still have a TileInfo with default values.
        for (int i = 0; i <= mapSize; i++) {
            for (int j = 0; j <= mapSize; j++) {
                tileInfo[i][j] = new TileInfo();
            } }
        try {

            // The listener is only invoked for tiles that carry at least one property, and only
            // the properties matched below change any state.
            TMXLoader tmxLoader = new TMXLoader(activity.getAssets(), engine.getTextureManager(), TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getVertexBufferObjectManager(), new TMXLoader.ITMXTilePropertiesListener() {
                @Override
                public void onTMXTileWithPropertiesCreated(final TMXTiledMap pTMXTiledMap, final TMXLayer pTMXLayer, final TMXTile pTMXTile, final TMXProperties<TMXTileProperty> pTMXTileProperties)
                {
                    // Walks the properties from last to first. Order matters for one pair:
                    // solid=true clears trashable, but a trashable=true handled later in this
                    // backward walk sets it again.
                    for (int i = pTMXTileProperties.size() - 1; i >= 0; i--) {
                        String name = pTMXTileProperties.get(i).getName();
                        String value = pTMXTileProperties.get(i).getValue();
                        // Column and row come from the tile itself and index tileInfo as
                        // [column][row], matching the grid's layout.
                        int tileCol = pTMXTile.getTileColumn();
                        int tileRow = pTMXTile.getTileRow();
                        // Flags set only when the value is exactly the lower-case string true; any
                        // other value, including True, leaves the flag at its default.
                        if (name.equals("road")&& value.equals("true")) {
                            tileInfo[tileCol][tileRow].road=true;
                        }
                        if (name.equals("trashable")&& value.equals("true")) {
                            tileInfo[tileCol][tileRow].trashable=true;
                        }
                        if (name.equals("locked")&& value.equals("true")) {
                            tileInfo[tileCol][tileRow].locked=true;
                        }
                        // Blanks the tile in the layer; unlike ontop below, it keeps no sprite
                        // copy of the old image.
                        if (name.equals("invisible")&& value.equals("true")) {
                            hideTile(pTMXTiledMap, pTMXLayer, pTMXTile);
                        }
                        if (name.equals("interception")&& value.equals("true")) {
                            tileInfo[tileCol][tileRow].driveI=true;
                        }
                        // Sets one direction flag per drive value. A value matching none of e, n,
                        // s, w, no, crossing or spawn sets nothing.
                        if (name.equals("drive") ) {
                            if(value.equals("e")) {
                                tileInfo[tileCol][tileRow].driveE = true;
                            }
                            if(value.equals("n")){
                                tileInfo[tileCol][tileRow].driveN=true;
                            }
                            if(value.equals("s")){
                                tileInfo[tileCol][tileRow].driveS=true;
                            }
                            if(value.equals("w")){
                                tileInfo[tileCol][tileRow].driveW=true;
                            }
                            if(value.equals("no")){
                                tileInfo[tileCol][tileRow].driveNo=true;
                            }
                            if(value.equals("crossing")){
                                tileInfo[tileCol][tileRow].driveCrossing=true;
                            }
                            // Spawn tiles are kept as TMXTile objects in driveSpawn instead of
                            // being flagged in tileInfo.
                            if(value.equals("spawn")){
                                driveSpawn.add(pTMXTile);
                            }
                        }
                        // acc is set for any value, even an unrecognised one; the direction flags
                        // are set only for e, n, s or w.
                        if(name.equals("acc")){
                            tileInfo[tileCol][tileRow].acc=true;

                            if(value.equals("e")){
                                tileInfo[tileCol][tileRow].accE=true;
                            }
                            if(value.equals("n")){
                                tileInfo[tileCol][tileRow].accN=true;
                            }
                            if(value.equals("s")){
                                tileInfo[tileCol][tileRow].accS=true;
                            }
                            if(value.equals("w")){
                                tileInfo[tileCol][tileRow].accW=true;
                            }
                        }
                        // Accepts a comma-separated list: the value n,e sets solidN and solidE. An
                        // entry of true marks the whole tile solid and not trashable. Entries are
                        // compared exactly, so spaces after commas stop them from matching.
                        if (name.equals("solid") ) {
                            String[] values = value.split(",");
                            for (String val :values){
                                if(val.equals("s")){
                                    tileInfo[tileCol][tileRow].solidS=true;
                            }
                                if(val.equals("n")){
                                    tileInfo[tileCol][tileRow].solidN=true;
                            }
                                if(val.equals("e")){
                                    tileInfo[tileCol][tileRow].solidE=true;
                            }
                                if(val.equals("w")){
                                    tileInfo[tileCol][tileRow].solidW=true;
                            }
                                if(val.equals("true")){
                                    tileInfo[tileCol][tileRow].solid=true;
                                    tileInfo[tileCol][tileRow].trashable=false;
                            }
                            }
                        }
                        // Only one tile is kept per door kind; a later tile with the same value
                        // replaces the earlier one.
                        if (name.equals("door")){

                            if(value.equals("main")){
                                doorTileMain=pTMXTile;
                            }
                            if(value.equals("pawn")){
                                doorTilePawn=pTMXTile;
                            }
                            if(value.equals("vegz")){
                                doorTileGroc=pTMXTile;
                            }
                        }
                        // Copies the tile into a Sprite at 0,0 and keeps its depth and global ID
                        // before hideTile overwrites that ID. Calling hideTile first would store
                        // the replacement ID and the replacement texture instead. A value that is
                        // not a whole number makes parseInt throw.
                        if (name.equals("ontop")){
                            tileInfo[tileCol][tileRow].layer3= new Sprite (0, 0,pTMXTile.getTextureRegion(), vbom );
                            tileInfo[tileCol][tileRow].ontopDepth=Integer.parseInt(value);
                            tileInfo[tileCol][tileRow].originalId=pTMXTile.getGlobalTileID();
                            hideTile(pTMXTiledMap, pTMXLayer, pTMXTile);
                        }
                        // Hides the tile unless the database reports the upgrade with this ID as
                        // unlocked, so dbm must already exist. The choice is fixed at load time;
                        // unlocking later does not show the tile until the map is parsed again.
                        if (name.equals("upgrade")){
                            int uppgradeId=Integer.parseInt(value);
                            if(!dbm.haveUnlocked(uppgradeId)) hideTile(pTMXTiledMap, pTMXLayer, pTMXTile);
                        }
                        // loot and sign store the parsed integer for later lookup; a value that is
                        // not numeric makes parseInt throw.
                        if (name.equals("loot")){
                            tileInfo[tileCol][tileRow].loot=Integer.parseInt(value);
                        }
                        if (name.equals("sign")){
                            tileInfo[tileCol][tileRow].sign=Integer.parseInt(value);
                        }

                    }


                }
            });
            // Texture format follows defaultFormat. If this or any listener call throws, the
            // exception is reported through error and tiledMap keeps its previous value.
            tiledMap = tmxLoader.loadFromAsset("City.tmx", defaultFormat);
        }
        catch (Exception e){
            error(e);
        }
    }


    /**
     * Rewrites one tile in place: it replaces the global tile ID with 1, redraws that tile's quad
     * in the layer's vertex buffer with the new texture region, and submits the buffer so the
     * change is drawn.
     */
    private void hideTile(TMXTiledMap pTMXTiledMap, TMXLayer pTMXLayer, TMXTile pTMXTile) {
        pTMXTile.setGlobalTileID(pTMXTiledMap ,1);
        int TileHeight = pTMXTiledMap.getTileHeight();
        int TileWidth= pTMXTiledMap.getTileWidth();
        // Points the layer at the tile's slot, counted row by row: on a map 10 columns wide, row 3
        // column 5 gives 3 * 10 + 5 = 35.
        pTMXLayer.setIndex(pTMXTile.getTileRow() * pTMXTiledMap.getTileColumns() + pTMXTile.getTileColumn());
        // The region is read after the ID change, so the replacement image is what gets drawn at
        // the tile's x and y.
        pTMXLayer.drawWithoutChecks(pTMXTile.getTextureRegion(), pTMXLayer.getTileX(pTMXTile.getTileColumn()), pTMXLayer.getTileY(pTMXTile.getTileRow()), TileHeight, TileWidth, Color.WHITE_ABGR_PACKED_FLOAT);
        // Without submit, the rewritten vertices would not reach the GPU and the old image would
        // still show.
        pTMXLayer.submit();
    }

    /**
     * Unloads the three street atlases, then drops them. After this, isStreetLoaded would throw
     * until loadStreetResources runs again. Nothing here touches the map, tileInfo or driveSpawn.
     */
    public void unloadStreetTextures() {
        streetTextureAtlas2.unload();
        mOnScreenControlTexture.unload();
        streetTextureAtlas.unload();
        streetTextureAtlas2=null;
        mOnScreenControlTexture=null;
        streetTextureAtlas=null;
        // Only asks the runtime for a collection; the texture memory itself is released by the
        // unload calls above.
        System.gc();
    }

    /**
     * Returns false at the first restaurant atlas not yet on the GPU, so a scene can poll it after
     * loadResturantResources. Empty customer slots are skipped, but faceAtlas and the four
     * restaurant atlases must be non-null or the checks throw.
     */
    public boolean isResturantLoaded() {
        for(int i=0;i<customerAtlas.length;i++){
            // A slot that was never filled counts as done; only a slot that holds an atlas still
            // waiting for upload stops the check.
            if(customerAtlas[i]!=null && !customerAtlas[i].isLoadedToHardware()) {
                Debug.e("isRestoaded:Stop at " + i);
                return false;
            }
        }
        if(!faceAtlas.isLoadedToHardware()) return false;
        if(!resturantHudAtlas.isLoadedToHardware()) return false;
        Debug.e("Stop at7");
        if(!resturantRMKAtlas.isLoadedToHardware()) return false;
        Debug.e("Stop at8");
        if(!restTextureAtlas.isLoadedToHardware()) return false;
        Debug.e("Stop at9");
        if(!restTextureAtlas2.isLoadedToHardware()) return false;
        Debug.e("Stop at10");
        if(!restTextureAtlas3.isLoadedToHardware()) return false;
        Debug.e("Stop at11");
        return true;
    }
    /**
     * Performs the same checks as isResturantLoaded without the progress logging, for use after
     * loadDebugResources.
     */
    public boolean isDebugLoaded() {
        for(int i=0;i<customerAtlas.length;i++){
            if(customerAtlas[i]!=null && !customerAtlas[i].isLoadedToHardware()) {
                Debug.e("isDebugLoaded:Stop at " + i);
                return false;
            }
        }
        if(!faceAtlas.isLoadedToHardware()) return false;
        if(!resturantHudAtlas.isLoadedToHardware()) return false;
        if(!resturantRMKAtlas.isLoadedToHardware()) return false;
        if(!restTextureAtlas.isLoadedToHardware()) return false;
        if(!restTextureAtlas2.isLoadedToHardware()) return false;
        if(!restTextureAtlas3.isLoadedToHardware()) return false;
        return true;
    }

    /**
     * Returns true only when every customer slot and the five restaurant atlases are null, which
     * is the state unloadResturantTextures leaves behind. faceAtlas is not part of this check.
     */
    public boolean isResturantUnloaded(){
        Debug.e("Sstop at0");
        for(int i=0;i<customerAtlas.length;i++){
            if(customerAtlas[i]!=null) {
                Debug.e("isRestUnloaded:Stop at " + i);
                return false;
            }
        }
        if(!(resturantHudAtlas==null))return false;
        Debug.e("sStop at7");
        if(!(resturantRMKAtlas==null))return false;
        Debug.e("sStop at8");
        if(!(restTextureAtlas==null))return false;
        Debug.e("sStop at9");
        if(!(restTextureAtlas2==null)) return false;
        Debug.e("Sstop at10");
        if(!(restTextureAtlas3==null)) return false;
        Debug.e("Sstop at11");
        return true;
    }
    /**
     * Loads exactly what the restaurant loads, so isDebugLoaded and isResturantLoaded wait for the
     * same atlases.
     */
    public void loadDebugResources(){
        loadResturantResources();
    }
    /**
     * Loads one character body sheet into slot num with a plain, non-buildable atlas. The image is
     * placed at 0,0, so width and height must be at least the image size. Any atlas already in the
     * slot is replaced without being unloaded.
     */
    public void loadPerson(int num, String filename, int width, int height, int tiledHor, int tiledVer ){
        customerAtlas[num] = new BitmapTextureAtlas(activity.getTextureManager(), width, height, defaultFormat, TextureOptions.BILINEAR);
        // Splits the sheet into tiledHor by tiledVer frames; with the 1316 by 1488 size and a 7 by
        // 6 grid used here, a sheet that fills the atlas gives 42 frames of 188 by 248 pixels.
        customerBody[num] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(customerAtlas[num], activity, filename, 0, 0, tiledHor, tiledVer);
        // A plain atlas needs no build step, so it is queued for upload right away.
        customerAtlas[num].load();
    }
    /**
     * Sets no base path of its own, so callers must first point it at the folder holding the four
     * face images; both callers set the characters folder first.
     */
    public void loadFaces(){
        faceAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 2048, defaultFormat, TextureOptions.BILINEAR);
        // Tiled grids for glasses 2 by 3, hats 3 by 8 and facial hair 2 by 2, giving 6, 24 and 4
        // frames.
        objRegionFaceiemsGlasses = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(faceAtlas, activity, "Briller.png", 2, 3);
        objRegionFaceitemHats = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(faceAtlas, activity, "Hatter.png", 3, 8);
        objRegionFaceitemFacial = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(faceAtlas, activity, "Barter.png", 2, 2);
        customerFace = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(faceAtlas, activity, "hoder.png", 4, 9);
        try {
            // No border spacing, 1 pixel between sources and 1 pixel of padding, packed into 1024
            // by 2048.
            faceAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
            faceAtlas.load();
        }
        catch (Exception e){
            error(e);
        }
    }

    /**
     * Loads restaurant resources in a fixed order: the room background atlas, body sheets 0 to 10,
     * the faces, then the HUD, event, furniture and rating atlases. Each atlas has its own try
     * block, so one failed build does not stop the rest, and isResturantLoaded waits for all of
     * them.
     */
    public void loadResturantResources() {

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
        // Room backgrounds and floors go into a 2048 by 2048 atlas; if they do not fit, build
        // throws and only this atlas is lost.
        restTextureAtlas3 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, defaultFormat, TextureOptions.BILINEAR);
        resturantRegionLayer1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas3, activity, "resturantBackgroundLayer1.png");
        resturantRegionLayer2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas3, activity, "resturantBackgroundLayer2.png");
        resturantRegionLayerDirt = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas3, activity, "skittentGulv.png");
        resturantRegionLayerClean = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas3, activity, "ultraRentGulv.png");
        resturantRegionWCDoorLocked = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas3, activity, "toiletClosed.png");
        resturantRegionWCDoorUnlocked = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas3, activity, "toiletOpen.png");
        resturantRegionPlant = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas3, activity, "planteInGame.png");
        resturantRegionBussign = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas3, activity, "busskilt.png");
        resturantRegionLeaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas3, activity, "bladerInGame.png");
        sideroomRegionLayer1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas3, activity, "siderom.png");
        backroomRegionLayer1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas3, activity, "backroomLayer1.png");
        backroomRegionLayerWall = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas3, activity, "insidewall.png");
        backroomRegionLayerCounter = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas3, activity, "kitchencounter1.png");

        try {
            restTextureAtlas3.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
            restTextureAtlas3.load();

        }
        catch (Exception e){
            error(e);
        }

        // Body sheets and the faces loaded by loadFaces both resolve against this folder.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/characters/");
        // Fills slots 0 to 10 with one body sheet each; slots 8 to 10 are loaded again by
        // loadShopResources.
        loadPerson(0, "bodyBlackCenter.png", 1316, 1488, 7 , 6);
        loadPerson(1, "bodyBlueCenter.png", 1316, 1488, 7, 6);
        loadPerson(2, "bodyRedCenter.png", 1316, 1488, 7, 6);
        loadPerson(3, "bodyRedDottedCenter.png", 1316, 1488, 7, 6);
        loadPerson(4, "bodyYellowcheckeredCenter.png", 1316, 1488, 7, 6);
        loadPerson(5, "bodyYellowCenter.png", 1316, 1488, 7, 6);
        loadPerson(6, "bodySuitsBlackCenter.png", 1316, 1488, 7, 6);
        loadPerson(7, "bodySuitsBlueCenter.png", 1316, 1488, 7, 6);
        loadPerson(8, "bodyTuckerCenter.png", 1316, 1488, 7, 6);
        loadPerson(9, "SuitsFezzinaCenter.png", 1316, 1488, 7, 6);
        loadPerson(10, "bodyGeorgeCenter.png", 1316, 1488, 7, 6);
        loadFaces();


        // Builds the HUD icons from the HUD folder; the path is set after the atlas is created,
        // which works because only region creation reads it.
        resturantHudAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, defaultFormat, TextureOptions.BILINEAR);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/hud/");
        hudRegionInv = BitmapTextureAtlasTextureRegionFactory.createFromAsset(resturantHudAtlas, activity, "hud.png");
        hudNotification = BitmapTextureAtlasTextureRegionFactory.createFromAsset(resturantHudAtlas, activity, "notification.png");
        hudTransfer = BitmapTextureAtlasTextureRegionFactory.createFromAsset(resturantHudAtlas, activity, "transferIcon.png");
        hudOk = BitmapTextureAtlasTextureRegionFactory.createFromAsset(resturantHudAtlas, activity, "ok.png");
        hudCancel = BitmapTextureAtlasTextureRegionFactory.createFromAsset(resturantHudAtlas, activity, "cancel.png");

        try {
            resturantHudAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
            resturantHudAtlas.load();

        }
        catch (Exception e){
            error(e);
        }

        // Both restTextureAtlas2 and restTextureAtlas, created below, read their files from this
        // game folder.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
        restTextureAtlas2 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, defaultFormat, TextureOptions.BILINEAR);
        objRegionHappyHour = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(restTextureAtlas2, activity, "lights.png", 2, 2);
        // The rat runs in three horizontal frames; its field is declared further down the class.
        regionRat = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(restTextureAtlas2, activity, "ratRunning.png",3,1);
        regionRatmeat = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas2, activity, "rottenmeat.png");
        objRegionHappyhourBalloon = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(restTextureAtlas2, activity, "balloons.png", 5, 1);
        objRegionHappyhourSign = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas2, activity, "sign.png");


        try {
            restTextureAtlas2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
            restTextureAtlas2.load();

        }
        catch (Exception e){
            error(e);
        }

        restTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, defaultFormat, TextureOptions.BILINEAR);
        backroomRegionLayerDesk = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas, activity, "desk1.png");
        backroomRegionLayerFridge = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas, activity, "fridge.png");
        backroomRegionLayerFreezer = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas, activity, "freezer.png");
        backroomRegionLayerDisk = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas, activity, "barDisk.png");
        backroomRegionLayerOvn = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas, activity, "ovnBeginner.png");
        backroomRegionLayerHanger = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas, activity, "hanger.png");
        backroomRegionLayerHangerSpade = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas, activity, "spadeHanger.png");
        backroomRegionHudSpade= BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas, activity, "spadeHUD.png");
        regionBroomAnim = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas, activity, "broom.png");
        regionHudBroom = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas, activity, "broomHud.png");
        regionBroomNBucket = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas, activity, "broomNbucket.png");
        regionCarInside= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(restTextureAtlas, activity, "carInside.png",2,1);
        regionBussInside=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(restTextureAtlas, activity, "buss.png",2,1);
        regioKebabbroInside=BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas, activity, "kebabBro.png");
        objRegionCleaner = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(restTextureAtlas, activity, "rombaTop.png", 2, 1);
        objRegionCleanerShadow=BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas, activity, "rombaBunn.png");
        // A 3 by 3 grid gives nine frames.
        objRegionPuke = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(restTextureAtlas, activity, "oppkast.png", 3,3);
        objRegionFlies = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(restTextureAtlas, activity, "flies.png", 4, 1);
        objRegionClock =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas, activity, "klokke.png");
        objRegionClockPointerSmall= BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas, activity, "viserL.png");
        objRegionClockPointerBig= BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas, activity, "viserS.png");
        objRegionLightswitch= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(restTextureAtlas, activity, "Lysbryter.png", 2, 1);
        objRegionRadio= BitmapTextureAtlasTextureRegionFactory.createFromAsset(restTextureAtlas, activity, "radio.png");

        // Changes the path after the last region of this atlas is created, so it affects only
        // later region creation, not the build below.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/characters/");
        try {
            restTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
            restTextureAtlas.load();

        }
        catch (Exception e){
            error(e);
        }

        // The rating-screen images come from their own subfolder and are packed with 1 pixel
        // spacing on every side.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/ratemykebab/");
        resturantRMKAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, defaultFormat, TextureOptions.BILINEAR);
        rmkRegionBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(resturantRMKAtlas, activity, "bakgrunn.png");
        rmkRegionClose = BitmapTextureAtlasTextureRegionFactory.createFromAsset(resturantRMKAtlas, activity, "kryss.png");
        rmkRegionStars = BitmapTextureAtlasTextureRegionFactory.createFromAsset(resturantRMKAtlas, activity, "stjernerStencil.png");
        rmkRegionHighscore = BitmapTextureAtlasTextureRegionFactory.createFromAsset(resturantRMKAtlas, activity, "highScore.png");
        rmkArchievements = BitmapTextureAtlasTextureRegionFactory.createFromAsset(resturantRMKAtlas, activity, "achievments.png");


        try {
            resturantRMKAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
            resturantRMKAtlas.load();
        }
        catch (Exception e){
            error(e);
        }
    }

    /**
     * Releases the body sheets and faces first, then unloads and drops the five restaurant
     * atlases. Afterwards isResturantUnloaded returns true, and isResturantLoaded would throw
     * until the restaurant is loaded again.
     */
    public void unloadResturantTextures() {
        // Must run before the fields below are cleared; it needs faceAtlas to be non-null, because
        // it unloads faceAtlas unconditionally.
        unloadAllPersons();
        restTextureAtlas.unload();
        restTextureAtlas2.unload();
        restTextureAtlas3.unload();
        resturantHudAtlas.unload();
        resturantRMKAtlas.unload();

        // Clearing the references is what isResturantUnloaded checks for; unloading alone would
        // leave it returning false.
        restTextureAtlas=null;
        restTextureAtlas2=null;
        restTextureAtlas3=null;
        resturantHudAtlas=null;
        resturantRMKAtlas=null;
        System.gc();
    }

    /**
     * Creates the database first, because the street map parsing asks it which upgrades are
     * unlocked. Then it loads all audio and starts the music timer, builds every font, and loads
     * the menu, backpack and chat atlases.
     */
    public void loadMenuResources() {
        dbm = new DatabaseManager(activity);

        loadMenuAudio();
        loadMenuFonts();
        loadMenuGraphics();
        loadBackpackMenu();
    }

    private void loadMenuGraphics() {
        // The loading picture gets its own 800 by 480 atlas, held only through loading_region.
        BitmapTextureAtlas loadingTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 800, 480, defaultFormat, TextureOptions.BILINEAR);
        // Resolves against the texture base path left by whatever ran before, for example gfx/
        // after loadSplashScreen; no path is set for it in this method.
        loading_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(loadingTextureAtlas, activity, "loading.png", 0, 0);
        loadingTextureAtlas.load();
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");
        // All menu buttons and both background layers share one 2048 by 2048 atlas, which
        // unloadMenuTextures and loadMenuTextures toggle as a whole.
        menuTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, defaultFormat, TextureOptions.BILINEAR);
        menu_background_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "MenuBack.png");
        menu_background_top = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "MenuFront.png");
        menuPlay  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "play.png");
        menuOptions = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "options.png");
        menuBack = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "back.png");
        menuReset = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "reset.png");
        menuCredits = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "credits.png");
        menuQuit = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "quit.png");
        menuRate = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "rate.png");
        menuContact = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "contact.png");
        googleWhite = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "btn_g+signin_white_normal.9.png");
        googleRed = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "btn_g+signin_normal.9.png");

        try {
            menuTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
            menuTextureAtlas.load(); }
        catch (Exception e)
        { error(e); }
    }



    /**
     * Builds every font from the same asset in different sizes and colours. Each loadFont call
     * sizes its own texture from the last two arguments, so larger sizes such as 34 get 256 by
     * 256.
     */
    private void loadMenuFonts() {
        FontFactory.setAssetBasePath("font/");
        fontNotification = loadFont("BPreplayBold.otf", 24, Color.WHITE_ABGR_PACKED_INT, 256, 128);
        fontHud = loadFont("BPreplayBold.otf", 22, Color.BLACK_ABGR_PACKED_INT, 256, 128);
        fontHudItemDesctiption = loadFont("BPreplayBold.otf", 18, Color.BLACK_ABGR_PACKED_INT, 256, 64);
        fontBuymenuDesc= loadFont("BPreplayBold.otf", 14, Color.BLACK_ABGR_PACKED_INT, 256, 64);
        fontInventory = loadFont("BPreplayBold.otf", 24, Color.BLACK_ABGR_PACKED_INT, 256, 128);
        fontNotificationHeadline = loadFont("BPreplayBold.otf", 32, Color.BLACK_ABGR_PACKED_INT, 256, 64);
        fontNotificationText = loadFont("BPreplayBold.otf", 18, Color.BLACK_ABGR_PACKED_INT, 256, 128);
        fontCrafting= loadFont("BPreplayBold.otf", 26, Color.WHITE_ABGR_PACKED_INT, 256, 64);
        // The only font with an outline: white fill with a 1 pixel black stroke, on a fixed 256 by
        // 64 texture.
        fontInventoryIcon=loadFontStoke("BPreplayBold.otf", 14,Color.WHITE_ABGR_PACKED_INT,1,Color.BLACK_ABGR_PACKED_INT);
        fontDialogSay= loadFont("BPreplayBold.otf",34,Color.BLACK_ABGR_PACKED_INT, 256, 256);
        fontKebabInfoSize= loadFont("BPreplayBold.otf",18,Color.BLACK_ABGR_PACKED_INT, 256, 64);
        fontKebabInfoValue= loadFont("BPreplayBold.otf",16,Color.BLACK_ABGR_PACKED_INT, 256, 64);
        fontOrderSize= loadFont("BPreplayBold.otf",32,Color.BLACK_ABGR_PACKED_INT, 64, 64);
        fontCredit= loadFont("BPreplayBold.otf",24,Color.BLACK_ABGR_PACKED_INT, 256, 256);
        fontRMK= loadFont("BPreplayBold.otf",22,Color.BLACK_ABGR_PACKED_INT, 256, 256);
        fontGoogleOnRed= loadFont("BPreplayBold.otf",22,Color.WHITE_ABGR_PACKED_INT, 64, 64);
        // The colour is passed as a raw packed int instead of one of the Color constants used
        // above.
        fontGoogleOnWhite= loadFont("BPreplayBold.otf",22,0xFFFF0000, 64, 64);




    }


    /**
     * Works like loadFont with a stroke, but the texture size is fixed at 256 by 64, so every
     * glyph at the requested size must fit there.
     */
    private Font loadFontStoke(String fontName,int fontSize,int fillColor, int strokeWidth,int strokeColor){
        ITexture mainFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 64, defaultFormat, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        Font fontToLoad = FontFactory.createStrokeFromAsset(activity.getFontManager(), mainFontTexture, activity.getAssets(), fontName, fontSize, true, fillColor, strokeWidth,strokeColor);
        fontToLoad.load();
        return fontToLoad;
    }

    /**
     * Builds an antialiased font on a new atlas of wdth by hght pixels, using premultiplied-alpha
     * filtering. The atlas is reachable only through the returned Font, and load queues the font's
     * texture for upload.
     */
    private Font loadFont(String fontName,int fontSize,int col,int wdth,int hght){
        ITexture mainFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), wdth, hght, defaultFormat, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        Font fontToLoad = FontFactory.createFromAsset(activity.getFontManager(), mainFontTexture, activity.getAssets(), fontName, fontSize, true, col);
        fontToLoad.load();
        return fontToLoad;
    }

    /**
     * Unloads only the menu atlas; the region objects stay valid for reuse once loadMenuTextures
     * queues the same atlas again.
     */
    public void unloadMenuTextures() {
        menuTextureAtlas.unload();
    }

    /**
     * Can only be used after loadMenuGraphics has created menuTextureAtlas.
     */
    public void loadMenuTextures() {
        menuTextureAtlas.load();
    }

    /**
     * Sets the texture base path to gfx/, which is also where loadMenuGraphics finds loading.png
     * if nothing changes the path in between.
     */
    public void loadSplashScreen() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        splashTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 800, 480, defaultFormat, TextureOptions.BILINEAR);
        splash_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashTextureAtlas, activity, "splash.png", 0, 0);
        splashTextureAtlas.load();
    }

    /**
     * Clears the region as well, so drawing the splash after this fails instead of showing an
     * unloaded texture.
     */
    public void unloadSplashScreen() {
        splashTextureAtlas.unload();
        splash_region = null;
    }

    /**
     * Silences everything through the master volumes while keeping the per-sound volumes such as
     * the flute's 0.2 unchanged. An IllegalStateException from the audio managers is logged rather
     * than thrown.
     */
    public void audioMute() {
        try{
            engine.getMusicManager().setMasterVolume(0f);
            engine.getSoundManager().setMasterVolume(0f);
        }catch (IllegalStateException e){
            Debug.e(e);
        }
    }

    /**
     * Restores both master volumes to full. A NullPointerException, for example when called before
     * prepareManager sets engine, is swallowed.
     */
    public void audioUnmute() {
        try {
            engine.getMusicManager().setMasterVolume(1f);
            engine.getSoundManager().setMasterVolume(1f);
        }
        catch (NullPointerException e){

        }
    }

    /**
     * Stops whatever is playing without starting anything. Within 0.5 seconds the timer from
     * loadMenuAudio finds nothing playing and starts a random track other than the last one.
     */
    public void musicShuffle(){
        if(musicHappy!=null) {
            if (musicHappy.isPlaying()) {
                // Rewinds before pausing, so the next play of this track starts from the beginning
                // instead of resuming.
                musicHappy.seekTo(0);
                musicHappy.pause();
            }
        }
        for(int i=0;i<music.size();i++){
            if(music.get(i).isPlaying()) {
                music.get(i).seekTo(0);
                music.get(i).pause();
            }
        }
    }

    /**
     * Stops the normal tracks first; while the happy track then plays, the timer returns early on
     * each tick, and once it ends, normal shuffling resumes.
     */
    public void musicHappy(){
        musicShuffle();
        if(musicHappy!=null)musicHappy.play();
    }
    /**
     * Set in loadResturantResources from a three-frame sheet.
     */
    public TiledTextureRegion regionRat;

    /**
     * Reloads the backpack and chat atlases, then loads the shop font, a single shop atlas with
     * one region per upgrade, and body sheets 8 to 10 with the faces. unloadShopTextures releases
     * the font, the shop atlas and the people.
     */
    public void loadShopResources(){
        // The four atlases are unloaded before loadBackpackMenu creates new ones, so the old atlas
        // objects do not stay loaded once their regions are replaced.
        backpackMenuAtlas.unload();
        dialogAtlas.unload();
        chatTextureAtlas2.unload();
        chatTextureAtlas.unload();
        loadBackpackMenu();
        FontFactory.setAssetBasePath("font/");
        // Uses the constructor without a format, so this 1024 by 1024 font texture does not follow
        // defaultFormat.
        ITexture mainFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // The stroke width is 0 and the stroke colour matches the fill, so the font renders as
        // plain black text.
        pawnTalkFont = FontFactory.createStrokeFromAsset(activity.getFontManager(), mainFontTexture, activity.getAssets(), "BPreplayBold.otf", 18, true, Color.BLACK_ABGR_PACKED_INT, 0, Color.BLACK_ABGR_PACKED_INT);
        pawnTalkFont.load();
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/shop/");
        // Also created without a format argument, so defaultFormat does not apply here either.
        pawnTextureAtlas= new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 1024, TextureOptions.BILINEAR);
        pawnRegionBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pawnTextureAtlas, activity, "pawnBackground.png");
        pawnRegionBackgroundCounter = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pawnTextureAtlas, activity, "pawnBackgroundCounter.png");
        XMLManagerUpgrades parser= new XMLManagerUpgrades(activity);
        // If the highest upgrade ID is 7, the array gets 8 slots, 0 to 7, each loaded from the
        // file name the parser gives for that ID. The parser is asked again for the bound on every
        // loop pass.
        pawnItemsForSale= new ITextureRegion[parser.UpgradeGetHighestID()+1];
        for(int i=0;i<parser.UpgradeGetHighestID()+1;i++)   {
            // Upgrade image names resolve against gfx/shop/, so every file the parser names must
            // exist there or createFromAsset fails.
            pawnItemsForSale[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pawnTextureAtlas, activity, parser.UpgradeGetFilename(i));
        }
        pawnRegionBuy = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pawnTextureAtlas, activity, "buy.png");
        pawnRegionNew = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pawnTextureAtlas, activity, "new.png");
        grocRegionBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pawnTextureAtlas, activity, "fezShopBackdrop.png");
        grocRegionCounter = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pawnTextureAtlas, activity, "fezShopCounter.png");
        // Overwrites the clock region set by loadResturantResources, so after this call
        // objRegionClock points into the shop atlas and is unloaded with it.
        objRegionClock =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(pawnTextureAtlas, activity, "klokke.png");
        shopRegionBalance = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pawnTextureAtlas, activity, "balance.png");
        shopRegionBuy = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pawnTextureAtlas, activity, "buy.png");
        shopRegionBuyer = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pawnTextureAtlas, activity, "kjoepHUD.png");
        shopRegionFive = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pawnTextureAtlas, activity, "multi5.png");
        shopRegionOne = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pawnTextureAtlas, activity, "multi1.png");
        shopRegionPass = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pawnTextureAtlas,activity,"pass.png");
        shopRegionTen =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(pawnTextureAtlas, activity, "multi10.png");
        // The food item strip is read from the icons folder but still packed into the shop atlas,
        // split into 15 frames.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/icons/");
        grocRegionItems = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pawnTextureAtlas, activity, "foodItems.png", 15, 1);
        try{
            // No border spacing, 1 pixel between sources and no padding.
            pawnTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
            pawnTextureAtlas.load(); }
        catch (Exception e)
        { error(e); }
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/characters/");
        // Loads the same three body sheets the restaurant uses in slots 8 to 10, replacing
        // whatever those slots held.
        loadPerson(8, "bodyTuckerCenter.png", 1316, 1488, 7, 6);
        loadPerson(9, "SuitsFezzinaCenter.png", 1316, 1488, 7, 6);
        loadPerson(10, "bodyGeorgeCenter.png", 1316, 1488, 7, 6);
        loadFaces();

    }



    /**
     * Unloads each loaded body atlas and clears every slot, then releases the faces. It calls
     * faceAtlas.unload without a null check, so loadFaces must have run since the last call.
     */
    public void unloadAllPersons(){
        for(int i=0;i<customerAtlas.length;i++){
           if(customerAtlas[i]!=null)  customerAtlas[i].unload();
            customerAtlas[i]=null;
        }
        faceAtlas.unload();
        faceAtlas=null;
    }

    /**
     * Unloads the shop font and atlas but keeps both references, then releases people and faces
     * through unloadAllPersons.
     */
    public void unloadShopTextures(){
        pawnTalkFont.unload();
        pawnTextureAtlas.unload();
        unloadAllPersons();
    }



    /**
     * Stores the shared engine, activity, camera and vertex buffer manager, and picks the texture
     * format used by most atlases. It returns true when the heap limit allowed full colour depth.
     */
    public static boolean prepareManager(Engine engine, GameActivity activity, SmoothCamera camera, VertexBufferObjectManager vbom) {

        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize=4;
        boolean goodMemory=false;
        getInstance().engine = engine;
        getInstance().activity = activity;
        getInstance().camera = camera;
        getInstance().vbom = vbom;
        getInstance().defaultFormat= BitmapTextureFormat.RGBA_8888;
        // The heap limit is divided into whole millions of bytes: 96,000,000 gives 96, above 80,
        // so RGBA_8888 is used; 64,000,000 gives 64, so the smaller RGBA_4444 is used. Because the
        // division truncates, at least 81,000,000 bytes are needed.
        if(Runtime.getRuntime().maxMemory()/1000000 >80){
            goodMemory=true;
            getInstance().defaultFormat= BitmapTextureFormat.RGBA_8888;
        }
        else {
            getInstance().defaultFormat= BitmapTextureFormat.RGBA_4444;
        }
        return goodMemory;
    }

    /**
     * The only way to reach the instance; every caller, the static prepareManager included, goes
     * through it.
     */
    public static ResourcesManager getInstance() {
        return INSTANCE;
    }


}
