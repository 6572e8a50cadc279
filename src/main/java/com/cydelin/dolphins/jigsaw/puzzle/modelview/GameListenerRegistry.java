/*
 * Holds one piece's bitmaps, position and grid links, and answers what the board asks: whether a
 * point hits the piece, whether a neighbour lies close enough to snap, and what its grid index is.
 * Neighbours are set from outside through the setters, and positions change through setX and setY
 * or a group shift. connectTo moves the group and joins groups; moveTo also tells the static
 * listener. A new piece starts in a PieceGroup of its own.
 */
package com.cydelin.dolphins.jigsaw.puzzle.modelview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * One puzzle piece: its picture, where it lies, the group it is joined to and its neighbours in
 * the grid. x and y are the top-left corner of the padded picture, so a right neighbour in place
 * lies one tile further right.
 */
public class GameListenerRegistry implements Comparable<GameListenerRegistry> {

    /**
     * Static, so one listener serves every piece; notifyPuzzleChanged calls it only when it is
     * set.
     */
    public static OnPuzzleReadyListener listener;

    /**
     * Pixels by which the shadow or highlight is drawn down and right of the piece.
     */
    private static final int SHADOW_OFFSET = 3;

    public Bitmap image;
    public Bitmap shadow;
    public Bitmap highlight;
    private final int padding;
    private final int tileSize;
    private int x;
    private int y;
    private PieceGroup group;
    private GameListenerRegistry top;
    private GameListenerRegistry right;
    private GameListenerRegistry bottom;
    private GameListenerRegistry left;

    public GameListenerRegistry(Context context, Bitmap image, int padding) {
        this.image = image;
        this.padding = padding;
        // The picture includes padding on both sides: a 150 px wide image with padding 25 gives
        // tileSize 100.
        this.tileSize = image.getWidth() - 2 * padding;
        // Both silhouettes are made once, from the picture as it is at construction.
        this.shadow = silhouette(image, 0x80000000);
        this.highlight = silhouette(image, Color.YELLOW);
        this.group = new PieceGroup(this);
    }

    private static Bitmap silhouette(Bitmap image, int color) {
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN keeps the picture's alpha and replaces its colour, so the shadow is the piece's
        // shape in half-transparent black and the highlight the same shape in yellow.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(image, 0, 0, paint);
        return result;
    }

    public static void notifyPuzzleChanged() {
        if (listener != null) {
            listener.onPuzzleChecked();
        }
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public PieceGroup getGroup() {
        return group;
    }

    public void setGroup(PieceGroup group) {
        this.group = group;
    }

    public void setTopNeighbor(GameListenerRegistry piece) {
        top = piece;
    }

    public void setRightNeighbor(GameListenerRegistry piece) {
        right = piece;
    }

    public void setBottomNeighbor(GameListenerRegistry piece) {
        bottom = piece;
    }

    public void setLeftNeighbor(GameListenerRegistry piece) {
        left = piece;
    }

    public GameListenerRegistry getTopNeighbor() {
        return top;
    }

    public GameListenerRegistry getLeftNeighbor() {
        return left;
    }

    public GameListenerRegistry getTop() {
        return top;
    }

    public GameListenerRegistry getRight() {
        return right;
    }

    public GameListenerRegistry getBottom() {
        return bottom;
    }

    public GameListenerRegistry getLeft() {
        return left;
    }

    /**
     * Where the neighbour lies beside this piece when both are in place.
     */
    private int offsetX(GameListenerRegistry neighbor) {
        // Compares by identity with the four links; a piece that is none of them gets offset 0.
        return neighbor == right ? tileSize : neighbor == left ? -tileSize : 0;
    }

    private int offsetY(GameListenerRegistry neighbor) {
        return neighbor == bottom ? tileSize : neighbor == top ? -tileSize : 0;
    }

    /**
     * True while the neighbour lies within a quarter tile of its place beside this piece.
     */
    private boolean isNear(GameListenerRegistry neighbor) {
        // The slack is an integer quarter tile: with tileSize 100 the neighbour may be up to 25 px
        // off on each axis and still count as near; a null neighbour, a border, is never near.
        return neighbor != null
                && Math.abs(neighbor.x - x - offsetX(neighbor)) <= tileSize / 4
                && Math.abs(neighbor.y - y - offsetY(neighbor)) <= tileSize / 4;
    }

    public boolean hasTop() {
        return isNear(top);
    }

    public boolean hasRight() {
        return isNear(right);
    }

    public boolean hasBottom() {
        return isNear(bottom);
    }

    public boolean hasLeft() {
        return isNear(left);
    }

    /**
     * Moves this piece's group into place beside the neighbour and joins the two groups. A null
     * neighbour, a border, is passed over.
     */
    public void connectTo(GameListenerRegistry neighbor) {
        if (neighbor == null) {
            return;
        }
        // The amount passed to PieceGroup.shift is the difference of the two positions plus the
        // in-place offset: with tileSize 100, this piece at x 50 and its right neighbour at x 180
        // give 50 - 180 + 100 = -30.
        group.shift(x - neighbor.x + offsetX(neighbor), y - neighbor.y + offsetY(neighbor));
        // Pieces already in one group are not merged again; otherwise merge is called on the
        // neighbour's group with this one.
        if (neighbor.group != group) {
            neighbor.group.merge(group);
        }
    }

    /**
     * connectTo, then the listener is told.
     */
    public void moveTo(GameListenerRegistry neighbor) {
        connectTo(neighbor);
        notifyPuzzleChanged();
    }

    /**
     * 0 while the piece may snap; a piece whose bitmaps were freed may not.
     */
    public int getState() {
        // The only nonzero state is 1, for a missing or recycled picture.
        return image == null || image.isRecycled() ? 1 : 0;
    }

    /**
     * The piece's place in the grid, row by row, counted along its neighbours. It names the
     * piece's image file and orders the pieces.
     */
    public int getImageId() {
        int column = 0;
        int row = 0;
        int columns = 1;
        // column and row count the links to the left and upward; columns counts this piece and
        // those to its right, so column + columns is the row width. In a 4-wide grid, a piece with
        // 2 to its left, 1 above and 1 to its right gets 1 * (2 + 2) + 2 = 6.
        for (GameListenerRegistry piece = left; piece != null; piece = piece.left) {
            column++;
        }
        for (GameListenerRegistry piece = top; piece != null; piece = piece.top) {
            row++;
        }
        for (GameListenerRegistry piece = right; piece != null; piece = piece.right) {
            columns++;
        }
        return row * (column + columns) + column;
    }

    @Override
    public int compareTo(GameListenerRegistry other) {
        // Each comparison walks the links again, so sorting puts pieces in grid order, row by row.
        return Integer.compare(getImageId(), other.getImageId());
    }

    public Bitmap getBitmap() {
        return image;
    }

    public int getPadding() {
        return padding;
    }

    /**
     * The piece over its shadow, or over its highlight when selected.
     */
    public void draw(Canvas canvas, boolean selected) {
        // The silhouette goes first, so the picture covers it except along the offset edge.
        canvas.drawBitmap(selected ? highlight : shadow, x + SHADOW_OFFSET, y + SHADOW_OFFSET, null);
        canvas.drawBitmap(image, x, y, null);
    }

    /**
     * True on the piece's shape: inside its picture where that is not transparent.
     */
    public boolean contains(int pointX, int pointY) {
        int imageX = pointX - x;
        int imageY = pointY - y;
        // The point is in board coordinates; subtracting x and y gives picture coordinates, and
        // the bounds test comes before getPixel, which throws outside the bitmap.
        return imageX >= 0 && imageY >= 0 && imageX < image.getWidth() && imageY < image.getHeight()
                && Color.alpha(image.getPixel(imageX, imageY)) > 0;
    }
}
