/*
 * A card that shows one built kebab. Its background tile shows a quality band, and its texts show
 * a size letter and a coin value. Hot and garlic icons show levels, and a plate of layered sprites
 * shows which ingredients were added. The package-level add and set methods update the public
 * counters and the matching visuals together. setAlpha and attachChild keep the card's direct
 * children at the card's alpha.
 */
package com.midetec.kebabpalace.object;

import com.midetec.kebabpalace.manager.ResourcesManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Kebab extends TiledSprite {

	
	ResourcesManager resourcesManager = ResourcesManager.getInstance();
	VertexBufferObjectManager vbom;

	
	TiledSprite iconHot;
	TiledSprite iconGarlic;
	
	public int id;
	//størrelse
	public int size;
	
	public int hot;
	public int garlic;
	public int value;
	public int quality;
	public int pos;
	
	/**
	 * Running sum of every added quality, and the count of addQuality calls. quality is the
	 * integer average of the two.
	 */
	public int calcQuality;
	public int calcNumber;
	
	/**
	 * Record which ingredients were added. The matching sprites are shown at the same time.
	 */
	boolean cMeat;
	boolean cSalad;
	boolean cSauce;
	boolean cTomatoe;
	
	Text txtValue;
	Text txtSize;
	
	Sprite plate;
	Sprite kebab;
	Sprite kebabSizeSmall;
	Sprite kebabSizeMedium;
	Sprite kebabSizeBig;
	Sprite sauce;
	Sprite salad;
	Sprite tomatoe;
	Sprite meat;
	
	public Kebab(float pX, float pY,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, ResourcesManager.getInstance().regionKebabBackground, pVertexBufferObjectManager);
		
		vbom = pVertexBufferObjectManager;
		// Both icons stay hidden until their level becomes positive.
		this.iconHot = new TiledSprite(24,60,resourcesManager.regionCraftingFinishedHot, vbom);
		this.iconHot.setVisible(false);
		this.iconGarlic = new TiledSprite(this.getWidth()-24,60, resourcesManager.regionCraftingFinishedGarlic, vbom);
		this.iconGarlic.setVisible(false);
		
		this.id=-1;
		this.size=0;
		this.hot=0;
		this.garlic=0;
		this.value=0;
		this.quality=0;
		this.cMeat = false;
		this.cSalad = false;
		this.cSauce = false;
		this.cTomatoe = false;
		
		// Held only as a child, so no field keeps it.
		Sprite iconCoin = new Sprite(this.getWidth()-35,37,resourcesManager.regionCraftingFinishedCoin,vbom);
		
		// Created with room for 50 characters, which addValue's text must fit.
		this.txtValue = new Text(this.getWidth()-25, 37,resourcesManager.fontKebabInfoValue,""+this.value,50,vbom);
		this.txtValue.setAnchorCenter(0, 0.5f);
		
		this.txtSize = new Text(20,37,resourcesManager.fontKebabInfoSize, "S",50,vbom);
		this.attachChild(txtSize);
		
		this.attachChild(txtValue);
		this.attachChild(iconHot);
		this.attachChild(iconGarlic);
		this.attachChild(iconCoin);
		
		//tallerkenor
		plate = new Sprite(this.getWidth()/2,4,resourcesManager.regionKebabPlate,vbom);
		// Nesting is plate, then kebab, then the ingredient and size sprites, so moving or scaling
		// the plate carries everything on it.
		kebab = new Sprite(plate.getWidth()/2.0f - 23,plate.getHeight()/2.0f+10,resourcesManager.regionKebabContentBackground,vbom);
		kebabSizeSmall = new Sprite(kebab.getWidth()/2.0f - 6, kebab.getHeight()/2.0f+1,resourcesManager.regionKebabSmall,vbom);
		kebabSizeMedium = new Sprite(kebab.getWidth()/2.0f - 6, kebab.getHeight()/2.0f+2.0f,resourcesManager.regionKebabMedium,vbom);
		kebabSizeBig = new Sprite(kebab.getWidth()/2.0f - 6, kebab.getHeight()/2.0f+2,resourcesManager.regionKebabBig,vbom);
		// A left-middle anchor places each size overlay by its left edge at the same point.
		kebabSizeSmall.setAnchorCenter(0, 0.5f);
		kebabSizeMedium.setAnchorCenter(0, 0.5f);
		kebabSizeBig.setAnchorCenter(0, 0.5f);
		
		sauce = new Sprite(kebab.getWidth()/2.0f,kebab.getHeight()/2.0f,resourcesManager.regionKebabContentSauce,vbom);
		salad = new Sprite(kebab.getWidth()/2.0f,kebab.getHeight()/2.0f,resourcesManager.regionKebabContentSalad,vbom);
		tomatoe = new Sprite(kebab.getWidth()/2.0f,kebab.getHeight()/2.0f,resourcesManager.regionKebabContentTomatoes,vbom);
		meat = new Sprite(kebab.getWidth()/2.0f + 3.0f,kebab.getHeight()/2.0f,resourcesManager.regionKebabContentMeat,vbom);

		
		this.attachChild(plate);
		plate.attachChild(kebab);
		kebab.attachChild(sauce);
		kebab.attachChild(salad);
		kebab.attachChild(tomatoe);
		kebab.attachChild(meat);
		// Attached after the ingredients, so the size overlays draw on top of them.
		kebab.attachChild(kebabSizeSmall);
		kebab.attachChild(kebabSizeMedium);
		kebab.attachChild(kebabSizeBig);
		
		sauce.setVisible(false);
		salad.setVisible(false);
		tomatoe.setVisible(false);
		meat.setVisible(false);
		
		kebabSizeSmall.setVisible(false);
		kebabSizeMedium.setVisible(false);
		kebabSizeBig.setVisible(false);
		

		
		// Re-applies the card's alpha through the override below, which reaches only direct
		// children. Sprites nested under the plate keep their own alpha.
		this.setAlpha(this.getAlpha());
		
		
		
	}
	
	
	void setID(int newId) {
		this.id = newId;
	}
	
	/**
	 * Hides all size overlays and then shows one by band. For example, size 25 shows medium and
	 * "M", and any size from 40 up to 1999 shows big. A negative size, or one of 2000 or more,
	 * shows none.
	 */
	void addSize(int addedSize) {
		this.size+=addedSize;
		kebabSizeSmall.setVisible(false);
		kebabSizeMedium.setVisible(false);
		kebabSizeBig.setVisible(false);
		this.txtSize.setText(getSizeString(size));
		
		if (size==0) {
			// At exactly 0 the kebab content is squashed to 0.8 height around a point near its
			// bottom.
			this.kebab.setScaleCenterY(0.1f);
			this.kebab.setScaleY(0.8f);
		}
		
		if(size>=0&&size<20) {
			kebabSizeSmall.setVisible(true);
		}
		if(size>=20&&size<40) {
			kebabSizeMedium.setVisible(true);
		}
		if(size>=40&&size<60) {
			kebabSizeBig.setVisible(true);
		}
		if(size>=60&&size<80) {
			kebabSizeBig.setVisible(true);
		}
		if(size>=80&&size<2000) {
			kebabSizeBig.setVisible(true);
		}
		
	}
	
	void setMeat() {
		meat.setVisible(true);
		cMeat = true;
	}
	void setSalad() {
		salad.setVisible(true);
		cSalad = true;
	}
	void setSauce() {
		sauce.setVisible(true);
		cSauce = true;
	}

	void setTomatoe() {
		tomatoe.setVisible(true);
		cTomatoe = true;
	}
	
	
	/**
	 * The tile index is hot - 1, capped at 9. So hot 3 shows tile 2 and hot 14 shows tile 9. A
	 * level of 0 or less leaves the tile unchanged.
	 */
	void addHot(int addedHot) {
		this.hot+=addedHot;
		if(this.hot>0) this.iconHot.setVisible(true);
		if(this.hot >= 1 && hot<=9) this.iconHot.setCurrentTileIndex(hot - 1);
		if(this.hot >= 10) this.iconHot.setCurrentTileIndex(9);
		
	}
	
	void addGarlic(int addedGarlic) {
		this.garlic+=addedGarlic;
		
		if(this.garlic>0) this.iconGarlic.setVisible(true);
		if(this.garlic >= 1 && garlic<=9) this.iconGarlic.setCurrentTileIndex(garlic - 1);
		if(this.garlic >= 10) this.iconGarlic.setCurrentTileIndex(9);
		
	}
	
	/**
	 * Accumulates, and the coin text is rewritten with the new total.
	 */
	void addValue(int addedValue) {
		this.value+=addedValue;
		this.txtValue.setText(""+this.value);
	}
	
	/**
	 * Each call adds one sample to the average. Adding 80 and then 40 gives 120 / 2 = 60, which
	 * selects tile 2. A quality outside 0 to 100 leaves the tile unchanged.
	 */
	void addQuality(int addedQuality) {
		calcNumber++;
		calcQuality+=addedQuality;
		this.calculateQuality();
		if(this.quality>=0&&this.quality<25) {
			this.setCurrentTileIndex(0);
		}
		if(this.quality>=25&&this.quality<50) {
			this.setCurrentTileIndex(1);
		}
		if(this.quality>=50&&this.quality<75) {
			this.setCurrentTileIndex(2);
		}
		if(this.quality>=75&&this.quality<=100) {
			this.setCurrentTileIndex(3);
		}
	}
	
	/**
	 * Integer division truncates. This must not run before any addQuality call, because calcNumber
	 * would be 0 and division by zero throws.
	 */
	public int calculateQuality() {
		this.quality = calcQuality / calcNumber;
		return this.quality;
	}
	/**
	 * Sets quality directly without touching the sum and count, so the next addQuality recomputes
	 * from those and replaces this value.
	 */
	public void setQuality(int newQuality) {
		this.quality = newQuality;
		if(this.quality>=0&&this.quality<25) {
			this.setCurrentTileIndex(0);
		}
		if(this.quality>=25&&this.quality<50) {
			this.setCurrentTileIndex(1);
		}
		if(this.quality>=50&&this.quality<75) {
			this.setCurrentTileIndex(2);
		}
		if(this.quality>=75&&this.quality<=100) {
			this.setCurrentTileIndex(3);
		}
	}
	
	/**
	 * Bands run S under 20, M under 40, L under 60, XL under 80, XXL under 120, XXXL under 150,
	 * 4XL under 200, then 5XL. A negative size falls through to "XXL".
	 */
	public static String getSizeString(int size) {
		//TODO: better sizes
		if(size>=0&&size<20) return "S";
		if(size>=20&&size<40) return "M";
		if(size>=40&&size<60) return "L";
		if(size>=60&&size<80) return "XL";
		if(size>=80&&size<120) return "XXL";
		if(size>=120&&size<150) return "XXXL";
		if(size>=150&&size<200) return "4XL";
		if(size>=200&&size<200000000) return "5XL";
		
		return "XXL";
	}
	
	@Override
	public void setAlpha(float pAlpha) {
		super.setAlpha(pAlpha);
		for (int i = 0; i < this.getChildCount(); i++) {
			this.getChildByIndex(i).setAlpha(pAlpha);
		}
	}
	
	  @Override
	    public void attachChild(final IEntity pEntity) throws IllegalStateException {
	        super.attachChild(pEntity);
	        pEntity.setAlpha(this.getAlpha());
	    }
		
}
