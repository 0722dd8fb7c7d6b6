/*
 * Renders a string as a row of image glyphs, one pooled Image per character, looked up by that
 * character in the supplied map. setText returns the previous glyphs to the pool before laying out
 * new ones, and remove empties the pool.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pool;

import java.util.HashMap;

public class ImageFont extends Group {
	private HashMap<String, TextureRegionDrawable> mCharacterHashMap;
	private ImagePool imagePool;
	private float HorizontalSpace = 1f; //水平字距
	
	public ImageFont(HashMap<String, TextureRegionDrawable> characterHashMap,float hor_space) {
		super();
		mCharacterHashMap = characterHashMap;
		imagePool = new ImagePool();
		setHorizontalSpace(hor_space);
	}

	public ImageFont(HashMap<String, TextureRegionDrawable> characterHashMap,
			int poolCapacity, int poolMax) {
		super();
		mCharacterHashMap = characterHashMap;
		imagePool = new ImagePool(poolCapacity, poolMax);
	}
	
	public ImageFont(HashMap<String, TextureRegionDrawable> characterHashMap,
			int poolCapacity, int poolMax, float hor_space) {
		this(characterHashMap, poolCapacity, poolMax);
		this.setHorizontalSpace(hor_space);
	}
	
	public void setHorizontalSpace(float hor_space){
		HorizontalSpace = hor_space;
	}

	public void setText(String text) {
		this.clearChildrenDeeply();
		int char_x = 0;//记录当前每个字的起始位置
		
		// char_x is an int, so each step is truncated. E.g. 20-pixel glyphs at spacing 0.8 advance
		// 16 each, so "12" ends 32 wide.
		for (int i = 0; i < text.length(); i++) {
			final UnitImage image = imagePool.obtain();
			// A character missing from the map gives a null drawable, and the image keeps whatever
			// size it already had.
			image.setDrawable(mCharacterHashMap.get(text.charAt(i)+""));
			image.setPosition(char_x, 0);
			char_x += image.getWidth()*HorizontalSpace;
			this.addActor(image);
		}
		
		this.setWidth(char_x);
	}
	
	public void clearChildrenDeeply(){
		// Every child must be a UnitImage, since each is cast and freed to the pool before the
		// children are cleared.
		Actor[] children = this.getChildren().begin();
		for (int i =0;i<this.getChildren().size;i++) {
			imagePool.free((UnitImage) children[i]);
		}
		this.getChildren().end();
		this.clearChildren();
	}
	
	@Override
	public boolean remove(){
		imagePool.clear();
		return super.remove();
	}

	public class ImagePool extends Pool<UnitImage> {

		@Override
		protected UnitImage newObject() {
			return new UnitImage();
		}

		public ImagePool() {
			super();
		}

		public ImagePool(int initialCapacity, int max) {
			super(initialCapacity, max);
		}
	}

	public static class UnitImage extends Image implements Pool.Poolable {

		@Override
		public void reset() {
			this.clear();
		}

		@Override
		public void setDrawable(Drawable drawable) {
			super.setDrawable(drawable);
			if (drawable != null) {
				// The drawable's minimum size gives each glyph its natural width, which setText
				// uses for spacing.
				this.setWidth(drawable.getMinWidth());
				this.setHeight(drawable.getMinHeight());
			}
		}
	}

	public static int getAsc(String st) {
		byte[] gc = st.getBytes();
		// Returns the first byte of the string in the platform's default charset.
		return gc[0];
	}

	public static char backchar(int backnum) {
		return (char) backnum;
	}
}
