/*
 * Describes a piece's four sides as tab, slot or border and draws them into an alpha mask of the
 * padded tile. The flag constructors fill the sides through setOrientation(0); calling
 * setOrientation again turns the same flags to start at another side. Every constructor also
 * resets the static tabSize and basePadding from PuzzleBuilder.tileSize, so tileSize must be set
 * before shapes are built, and all shapes share the latest values.
 */
package com.cydelin.dolphins.jigsaw.puzzle.modelview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.cydelin.dolphins.jigsaw.puzzle.model.Difficulty;

/**
 * The outline of one piece: a square tile whose sides each have a tab out, a slot in or a
 * straight border. The flags given stand for consecutive sides, going clockwise from the side
 * that setOrientation names (0 top, 1 right, 2 bottom, 3 left); the sides not given are borders.
 * A tab and the slot facing it are the same circle, so joined pieces fit exactly.
 */
public class EdgeShape {

    /**
     * Room around the tile for the tabs, and a tab's radius. Both follow PuzzleBuilder.tileSize.
     */
    public static int basePadding;
    public static int tabSize;

    /**
     * Unit steps from the tile centre toward sides 0 to 3: up, right, down, left.
     */
    private static final int[] SIDE_X = {0, 1, 0, -1};
    private static final int[] SIDE_Y = {-1, 0, 1, 0};

    private final boolean[] flags;
    /**
     * null marks a border, TRUE a tab and FALSE a slot.
     */
    private final Boolean[] sides = new Boolean[4];

    public EdgeShape(Context context, boolean first, boolean second, Difficulty difficulty) {
        this(new boolean[] {first, second});
    }

    public EdgeShape(Context context, boolean first, boolean second, boolean third, Difficulty difficulty) {
        this(new boolean[] {first, second, third});
    }

    public EdgeShape(Context context, boolean first, boolean second, boolean third, boolean fourth, Difficulty difficulty) {
        this(new boolean[] {first, second, third, fourth});
    }

    private EdgeShape(boolean[] flags) {
        this.flags = flags;
        // With tileSize 120: tabSize 20 and basePadding 20 * 8 / 5 + 1 = 33, so a tab, reaching 12
        // + 20 = 32 past the side, stays inside the padding.
        tabSize = PuzzleBuilder.tileSize / 6;
        // a tab's centre lies 3/5 of its radius beyond the side
        basePadding = tabSize * 8 / 5 + 1;
        setOrientation(0);
    }

    public void setOrientation(int firstSide) {
        for (int i = 0; i < 4; i++) {
            sides[i] = null;
        }
        for (int i = 0; i < flags.length; i++) {
            // E.g. three flags with firstSide 3 fill sides 3, 0 and 1, and side 2 stays a border.
            sides[(firstSide + i) % 4] = flags[i];
        }
    }

    public boolean hasRightTab() {
        // A border (null) or a slot counts as no tab.
        return Boolean.TRUE.equals(sides[1]);
    }

    public boolean hasBottomTab() {
        return Boolean.TRUE.equals(sides[2]);
    }

    public int getPadding() {
        return basePadding;
    }

    /**
     * An opaque mask of tileSize + 2 x padding square: the tile, with its tabs added and its slots
     * cut out.
     */
    public Bitmap getMask() {
        int tile = PuzzleBuilder.tileSize;
        Bitmap mask = Bitmap.createBitmap(tile + 2 * basePadding, tile + 2 * basePadding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint cut = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR erases to transparent, so a slot circle removes part of the square already drawn.
        cut.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(basePadding, basePadding, basePadding + tile, basePadding + tile, fill);
        float centre = basePadding + tile / 2f;
        float offset = tabSize * 3 / 5f;
        for (int side = 0; side < 4; side++) {
            if (sides[side] != null) {
                // out of the tile for a tab, into it for a slot
                float shift = tile / 2f + (sides[side] ? offset : -offset);
                // For tile 120 the centre is 33 + 60 = 93; a right tab is centred at 93 + 72 = 165
                // and a right slot at 93 + 48 = 141.
                canvas.drawCircle(centre + SIDE_X[side] * shift, centre + SIDE_Y[side] * shift, tabSize, sides[side] ? fill : cut);
            }
        }
        return mask;
    }
}
